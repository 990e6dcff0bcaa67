/*
 * Stand-in for the problem analysis service's reference code recommendations (not part of this
 * program), which the reference code tasks load by name: it gives the page of a reference code
 * on the console's help, at the console URL set by the system property console.url.
 */
package com.ibm.dpsm.sfp.pa.problemanalysis_open;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class DPSMProblemRecommendations {

	/**
	 * @return the page that describes the reference code for the platform version, or null when
	 *         the code is not a reference code (eight hexadecimal digits)
	 */
	public URL getSRCRecommendations(String version, String refCode, Locale locale) throws MalformedURLException {
		if (refCode == null || !refCode.matches("[0-9A-Fa-f]{8}"))
			return null;
		return new URL(new URL(System.getProperty("console.url", "http://localhost/")),
				"help/src/" + version + "/" + refCode.toUpperCase() + ".html?lang=" + locale);
	}
}
