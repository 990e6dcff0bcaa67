/*
 * Stand-in for the console's AUIML adapter registry (not part of this program).
 */
package com.ibm.dpsm.auifw;

import javax.portlet.PortletRequest;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps the class loaders that bundles attach by name, to load their AUIML resources. */
public class HMCAuimlEsmAdapter {

	private static final Map<String, ClassLoader> loaders = new ConcurrentHashMap<String, ClassLoader>();

	public static void attachClassLoader(String name, ClassLoader loader) {
		loaders.put(name, loader);
	}

	/**
	 * @return the base URL of the console that the portal request came to; without a request,
	 *         the console's own, set by the system property console.url
	 */
	public static URL getBaseRequestURL(PortletRequest request, boolean secure) throws MalformedURLException {
		return new URL(System.getProperty("console.url", "http://localhost/"));
	}

	/** @return the class loader attached under the name, or null */
	public static ClassLoader getClassLoader(String name) {
		return loaders.get(name);
	}
}
