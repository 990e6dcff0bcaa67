/*
 * Stand-in for the task framework's localizable text (not part of this program).
 */
package com.ibm.hwmca.fw.util;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A text that is resolved from a resource bundle when shown: a key in a bundle with arguments, or
 * a text given as it is. A bundle that is not at hand resolves to "Bundle:KEY" with its arguments.
 */
public class LocalizableText {

	private final String bundle;
	private final String key;
	private final Object[] args;

	/** A text given as it is. */
	public LocalizableText(String text) {
		this(null, text, null);
	}

	public LocalizableText(String bundle, String key) {
		this(bundle, key, null);
	}

	public LocalizableText(String bundle, String key, Object[] args) {
		this.bundle = bundle;
		this.key = key;
		this.args = args;
	}

	public String getKey() {
		return key;
	}

	/** Resolves a key of a bundle with its arguments. */
	public static String resolve(String bundle, String key, Object[] args) {
		if (bundle == null)
			return key;
		try {
			String text = ResourceBundle.getBundle(bundle).getString(key);
			return args == null || args.length == 0 ? text : MessageFormat.format(text, args);
		} catch (MissingResourceException e) {
			String name = bundle.substring(bundle.lastIndexOf('.') + 1);
			return name + ":" + key + (args == null || args.length == 0 ? "" : " " + Arrays.toString(args));
		}
	}

	public boolean equals(Object o) {
		if (!(o instanceof LocalizableText))
			return false;
		LocalizableText t = (LocalizableText) o;
		return String.valueOf(bundle).equals(String.valueOf(t.bundle)) && String.valueOf(key).equals(String.valueOf(t.key));
	}

	public int hashCode() {
		return String.valueOf(key).hashCode();
	}

	public String toString() {
		return resolve(bundle, key, args);
	}
}
