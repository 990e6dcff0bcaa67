/*
 * Stand-in for the portal's help launcher (not part of this program).
 */
package com.ibm.portal.help;

import java.io.IOException;
import java.io.PrintWriter;

import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;

/** Writes the link that opens a help topic in the console's help window. */
public class EclipseHelp {

	public static void portletHelp(RenderRequest request, RenderResponse response, String launchId) throws IOException {
		PrintWriter out = response.getWriter();
		out.print("<a href=\"/help/index.jsp?topic=/" + launchId + "\" target=\"help\">Help: " + launchId + "</a>");
		out.flush();
	}
}
