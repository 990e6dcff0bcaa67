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
}
