/*
 * Stand-in for the CIM library's unsigned integer type (not part of this program).
 */
package org.snia.wbem.cim;

/** An unsigned 32-bit CIM integer, 0 to 4294967295. Instances are immutable and compare by value. */
public final class UnsignedInt32 {

	private static final long MAX = 0xFFFFFFFFL;

	private final long value;

	/**
	 * @param value the value, 0 to 4294967295 (int arguments widen to this constructor)
	 * @throws IllegalArgumentException if the value is outside 0 to 4294967295
	 */
	public UnsignedInt32(long value) {
		if (value < 0 || value > MAX) {
			throw new IllegalArgumentException("not an unsigned 32-bit value: " + value);
		}
		this.value = value;
	}

	/**
	 * @param text a decimal number, 0 to 4294967295, with no surrounding blanks
	 * @throws NumberFormatException if the text is null, not a decimal number or out of range
	 */
	public UnsignedInt32(String text) {
		this(parse(text));
	}

	private static long parse(String text) {
		long parsed = Long.parseLong(text);
		if (parsed < 0 || parsed > MAX) {
			throw new NumberFormatException("not an unsigned 32-bit value: \"" + text + "\"");
		}
		return parsed;
	}

	/** The low 32 bits as a signed int, so 4294967295 gives -1. */
	public int intValue() {
		return (int) value;
	}

	/** The value, 0 to 4294967295. */
	public long longValue() {
		return value;
	}

	/** The value, 0 to 4294967295. */
	public double doubleValue() {
		return value;
	}

	/** The value in decimal, e.g. "4294967295". */
	@Override
	public String toString() {
		return Long.toString(value);
	}

	/** True only for another UnsignedInt32 with the same value. */
	@Override
	public boolean equals(Object other) {
		return other instanceof UnsignedInt32 && ((UnsignedInt32) other).value == value;
	}

	@Override
	public int hashCode() {
		return Long.hashCode(value);
	}
}
