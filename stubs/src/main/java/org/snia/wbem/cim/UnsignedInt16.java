/*
 * Stand-in for the CIM library's unsigned integer type (not part of this program).
 */
package org.snia.wbem.cim;

/** An unsigned 16-bit CIM integer, 0 to 65535. Instances are immutable and compare by value. */
public final class UnsignedInt16 extends UnsignedValue implements Comparable<UnsignedInt16> {

	/**
	 * @param value the value, 0 to 65535 (byte and short arguments widen to this constructor)
	 * @throws IllegalArgumentException if the value is outside 0 to 65535
	 */
	public UnsignedInt16(int value) {
		super(value, 16);
	}

	/**
	 * @param text a decimal number, 0 to 65535, with no surrounding blanks
	 * @throws NumberFormatException if the text is null, not a decimal number or out of range
	 */
	public UnsignedInt16(String text) {
		super(parse(text, 16), 16);
	}

	/** The low 16 bits as a signed short, so 40000 gives -25536. */
	public short shortValue() {
		return (short) value;
	}

	/** The value, 0 to 65535. */
	public int intValue() {
		return (int) value;
	}

	/** The value, 0 to 65535. */
	public long longValue() {
		return value;
	}

	/** The value, 0 to 65535. */
	public double doubleValue() {
		return value;
	}

	/** Orders by value, smallest first. */
	@Override
	public int compareTo(UnsignedInt16 other) {
		return Long.compare(value, other.value);
	}
}
