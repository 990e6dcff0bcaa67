/*
 * Stand-in for the managed-system server's message bundles (not part of this program). The
 * server's bundles are not at hand: a key resolves to its default text, or to "Bundle:KEY" with
 * its arguments.
 */
package com.ibm.hsc.common.bundles;

import com.ibm.hwmca.fw.util.LocalizableText;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class HSCResourceBundleUtil {

	private static final String PACKAGE = "com.ibm.hsc.common.bundles.";

	public static String getMessage(String bundle, String key) {
		return getMessage(bundle, key, null, null);
	}

	public static String getMessage(String bundle, String key, String defaultText) {
		return getMessage(bundle, key, defaultText, null);
	}

	/** @return the text of the key with the arguments, or the default text when the bundle has none */
	public static String getMessage(String bundle, String key, String defaultText, Object[] args) {
		String name = bundle == null || bundle.indexOf('.') >= 0 ? bundle : PACKAGE + bundle;
		if (defaultText != null) {
			try {
				ResourceBundle.getBundle(name).getString(key);
			} catch (MissingResourceException e) {
				return args == null ? defaultText : MessageFormat.format(defaultText, args);
			}
		}
		return LocalizableText.resolve(name, key, args);
	}

	// system plans and install resources

	/** @return the charset of the locale's messages: the console's are UTF-8 */
	public static String getEncoding(java.util.Locale locale) {
		return "UTF-8";
	}

	// managed-system properties

	/** @return the locale of the server's messages: the console user's */
	public static java.util.Locale getLocale() {
		return com.ibm.hwmca.fw.task.UserContext.getCurrentUserContext().getLocale();
	}

	public static String getMessage(java.util.Locale locale, String bundle, String key) {
		return getMessage(bundle, key, null, null);
	}
}
