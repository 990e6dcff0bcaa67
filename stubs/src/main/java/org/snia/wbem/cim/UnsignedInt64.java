/*
 * Stand-in for the CIM library's unsigned integer type (not part of this program).
 */
package org.snia.wbem.cim;

import java.math.BigInteger;

/**
 * An unsigned 64-bit CIM integer, 0 to 18446744073709551615 (2^64 - 1), held as a BigInteger.
 * Instances are immutable.
 */
public final class UnsignedInt64 {

	private static final BigInteger MAX = BigInteger.ONE.shiftLeft(64).subtract(BigInteger.ONE);

	private final BigInteger value;

	/**
	 * @param value the value, 0 to 2^64 - 1
	 * @throws NullPointerException if the value is null
	 * @throws IllegalArgumentException if the value is outside 0 to 2^64 - 1
	 */
	public UnsignedInt64(BigInteger value) {
		if (value == null) {
			throw new NullPointerException("value");
		}
		if (value.signum() < 0 || value.compareTo(MAX) > 0) {
			throw new IllegalArgumentException("not an unsigned 64-bit value: " + value);
		}
		this.value = value;
	}

	/**
	 * @param text a decimal number, 0 to 2^64 - 1, with no surrounding blanks
	 * @throws NumberFormatException if the text is null, not a decimal number or out of range
	 */
	public UnsignedInt64(String text) {
		this(parse(text));
	}

	private static BigInteger parse(String text) {
		if (text == null) {
			throw new NumberFormatException("null");
		}
		BigInteger parsed = new BigInteger(text);
		if (parsed.signum() < 0 || parsed.compareTo(MAX) > 0) {
			throw new NumberFormatException("not an unsigned 64-bit value: \"" + text + "\"");
		}
		return parsed;
	}

	/**
	 * The low 64 bits as a signed long, so values from 2^63 up come out negative; the bits are
	 * kept, e.g. for Long.toHexString.
	 */
	public long longValue() {
		return value.longValue();
	}

	/** The value as the nearest double. */
	public double doubleValue() {
		return value.doubleValue();
	}

	/** The value in decimal, e.g. "18446744073709551615". */
	@Override
	public String toString() {
		return value.toString();
	}
}
