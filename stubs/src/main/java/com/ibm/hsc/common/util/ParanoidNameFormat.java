/*
 * Stand-in for the server's strict name check (not part of this program); it does the real check.
 */
package com.ibm.hsc.common.util;

import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.ui.framework.IllegalUserDataException;

/** Accepts only safe names: a letter, then letters, digits or underscores, 15 characters at most. */
public class ParanoidNameFormat {

	private static final String NAME = "[A-Za-z][A-Za-z0-9_]{0,14}";

	/** @return the name when it is safe; otherwise throws */
	public Object parse(String name) throws IllegalUserDataException {
		if (name == null || !name.matches(NAME))
			throw new IllegalUserDataException(HSCResourceBundleUtil.getMessage("CommonBundle", "NAME_NOT_VALID", null,
					new Object[] { name }));
		return name;
	}
}
