/*
 * Stand-in for the console runtime's web application activator (not part of this program; no
 * registry serves this package).
 */
package org.osgi.service.webapplication;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/** Base activator of a console web bundle; the runtime's web container setup is not part of it. */
public class WebApplicationActivator implements BundleActivator {

	public void start(BundleContext context) throws Exception {
	}

	public void stop(BundleContext context) throws Exception {
	}
}
