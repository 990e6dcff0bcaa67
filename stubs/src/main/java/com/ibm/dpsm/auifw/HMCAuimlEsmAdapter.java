/*
 * Stand-in for the console's AUIML adapter registry (not part of this program).
 */
package com.ibm.dpsm.auifw;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps the class loaders that bundles attach by name, to load their AUIML resources. */
public class HMCAuimlEsmAdapter {

	private static final Map<String, ClassLoader> loaders = new ConcurrentHashMap<String, ClassLoader>();

	public static void attachClassLoader(String name, ClassLoader loader) {
		loaders.put(name, loader);
	}

	/** @return the class loader attached under the name, or null */
	public static ClassLoader getClassLoader(String name) {
		return loaders.get(name);
	}
}
