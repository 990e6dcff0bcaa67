/*
 * Stand-in for the CIM library's unsigned integer type (not part of this program).
 */
package org.snia.wbem.cim;

/** An unsigned 8-bit CIM integer, 0 to 255. Instances are immutable and compare by value. */
public final class UnsignedInt8 extends UnsignedValue {

	/**
	 * @param value the value, 0 to 255 (a byte argument widens to this constructor)
	 * @throws IllegalArgumentException if the value is outside 0 to 255
	 */
	public UnsignedInt8(short value) {
		super(value, 8);
	}

	/**
	 * @param text a decimal number, 0 to 255, with no surrounding blanks
	 * @throws NumberFormatException if the text is null, not a decimal number or out of range
	 */
	public UnsignedInt8(String text) {
		super(parse(text, 8), 8);
	}

	/** The low 8 bits as a signed byte, so 200 gives -56. */
	public byte byteValue() {
		return (byte) value;
	}

	/** The value, 0 to 255. */
	public short shortValue() {
		return (short) value;
	}

	/** The value, 0 to 255. */
	public int intValue() {
		return (int) value;
	}
}
