/*
 * Stand-in for the server's file name check (not part of this program); it does the real check.
 */
package com.ibm.hsc.common.util;

import com.ibm.hsc.common.bundles.HSCResourceBundleUtil;
import com.ibm.ui.framework.IllegalUserDataException;

/** Accepts an absolute file path without blanks, shell characters or parent references. */
public class FileNameFormat {

	private static final String PATH = "(/[A-Za-z0-9_.+-]+)+";

	/** @return the file name when it is acceptable; otherwise throws */
	public Object parse(String fileName) throws IllegalUserDataException {
		if (fileName == null || !fileName.matches(PATH) || fileName.contains("/../") || fileName.endsWith("/.."))
			throw new IllegalUserDataException(HSCResourceBundleUtil.getMessage("CommonBundle", "FILE_NAME_NOT_VALID",
					null, new Object[] { fileName }));
		return fileName;
	}
}
