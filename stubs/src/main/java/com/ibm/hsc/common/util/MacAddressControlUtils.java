/*
 * Stand-in for the server's MAC address helpers (not part of this program), doing their real
 * work: a MAC address is twelve hexadecimal digits, shown with a colon between each pair.
 */
package com.ibm.hsc.common.util;

import com.ibm.hsc.common.exceptions.PIHscClientException;

import java.math.BigInteger;

import org.snia.wbem.cim.UnsignedInt64;

public class MacAddressControlUtils {

	/** @return the address as "aa:bb:cc:dd:ee:ff" */
	public static String getMacAddressStr(UnsignedInt64 mac) {
		String hex = String.format("%012x", new BigInteger(mac.toString()));
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < hex.length(); i += 2)
			text.append(i == 0 ? "" : ":").append(hex, i, i + 2);
		return text.toString();
	}

	/**
	 * @param mac twelve hexadecimal digits, without colons
	 * @throws PIHscClientException when it is not a valid unicast address
	 */
	public static void validateMacAddress(String mac) throws PIHscClientException {
		if (mac == null || !mac.matches("[0-9a-fA-F]{12}") || (Integer.parseInt(mac.substring(0, 2), 16) & 1) != 0)
			throw new PIHscClientException("PIDLPARBundle", "INVALID_MAC_ADDRESS", new Object[] { mac });
	}
}
