/*
 * Stand-in for the CIM library's unsigned integer type (not part of this program).
 */
package org.snia.wbem.cim;

/** An unsigned 16-bit CIM integer, 0 to 65535. Instances are immutable and compare by value. */
public final class UnsignedInt16 implements Comparable<UnsignedInt16> {

	private static final int MAX = 0xFFFF;

	private final int value;

	/**
	 * @param value the value, 0 to 65535 (byte and short arguments widen to this constructor)
	 * @throws IllegalArgumentException if the value is outside 0 to 65535
	 */
	public UnsignedInt16(int value) {
		if (value < 0 || value > MAX) {
			throw new IllegalArgumentException("not an unsigned 16-bit value: " + value);
		}
		this.value = value;
	}

	/**
	 * @param text a decimal number, 0 to 65535, with no surrounding blanks
	 * @throws NumberFormatException if the text is null, not a decimal number or out of range
	 */
	public UnsignedInt16(String text) {
		this(parse(text));
	}

	private static int parse(String text) {
		int parsed = Integer.parseInt(text);
		if (parsed < 0 || parsed > MAX) {
			throw new NumberFormatException("not an unsigned 16-bit value: \"" + text + "\"");
		}
		return parsed;
	}

	/** The low 16 bits as a signed short, so 40000 gives -25536. */
	public short shortValue() {
		return (short) value;
	}

	/** The value, 0 to 65535. */
	public int intValue() {
		return value;
	}

	/** The value, 0 to 65535. */
	public long longValue() {
		return value;
	}

	/** The value, 0 to 65535. */
	public double doubleValue() {
		return value;
	}

	/** The value in decimal, e.g. "65535". */
	@Override
	public String toString() {
		return Integer.toString(value);
	}

	/** True only for another UnsignedInt16 with the same value. */
	@Override
	public boolean equals(Object other) {
		return other instanceof UnsignedInt16 && ((UnsignedInt16) other).value == value;
	}

	@Override
	public int hashCode() {
		return value;
	}

	/** Orders by value, smallest first. */
	@Override
	public int compareTo(UnsignedInt16 other) {
		return Integer.compare(value, other.value);
	}
}
