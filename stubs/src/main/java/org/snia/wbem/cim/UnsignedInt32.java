/*
 * Stand-in for the CIM library's unsigned integer type (not part of this program).
 */
package org.snia.wbem.cim;

/** An unsigned 32-bit CIM integer, 0 to 4294967295. Instances are immutable and compare by value. */
public final class UnsignedInt32 extends UnsignedValue {

	/**
	 * @param value the value, 0 to 4294967295 (int arguments widen to this constructor)
	 * @throws IllegalArgumentException if the value is outside 0 to 4294967295
	 */
	public UnsignedInt32(long value) {
		super(value, 32);
	}

	/**
	 * @param text a decimal number, 0 to 4294967295, with no surrounding blanks
	 * @throws NumberFormatException if the text is null, not a decimal number or out of range
	 */
	public UnsignedInt32(String text) {
		super(parse(text, 32), 32);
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
}
