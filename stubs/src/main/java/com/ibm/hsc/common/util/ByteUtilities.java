/*
 * Replacement for the managed-system server's byte helpers (not part of this program).
 */
package com.ibm.hsc.common.util;

import java.util.BitSet;

public class ByteUtilities {

	/** @return the bits of the bytes, bit 0 the high bit of the first byte */
	public static BitSet byteArrayToBitSet(byte[] bytes) {
		BitSet bits = new BitSet(bytes.length * 8);
		for (int i = 0; i < bytes.length * 8; i++)
			if ((bytes[i >> 3] & (0x80 >> (i & 7))) != 0)
				bits.set(i);
		return bits;
	}

	// I/O slot properties

	/** @return the value in hexadecimal, four digits, e.g. 0x1014 gives "1014" */
	public static String toHexString(org.snia.wbem.cim.UnsignedInt16 value) {
		return String.format("%04X", value.intValue());
	}

	/** @return the value in hexadecimal, with at least that many digits */
	public static String toHexString(org.snia.wbem.cim.UnsignedInt8 value, int digits) {
		return String.format("%0" + digits + "X", value.intValue());
	}
}
