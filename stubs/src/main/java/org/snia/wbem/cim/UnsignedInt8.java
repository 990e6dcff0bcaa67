/*
 * Stand-in for the CIM library's unsigned integer type (not part of this program).
 */
package org.snia.wbem.cim;

/** An unsigned 8-bit CIM integer, 0 to 255. Instances are immutable and compare by value. */
public final class UnsignedInt8 {

	private static final short MAX = 255;

	private final short value;

	/**
	 * @param value the value, 0 to 255 (a byte argument widens to this constructor)
	 * @throws IllegalArgumentException if the value is outside 0 to 255
	 */
	public UnsignedInt8(short value) {
		if (value < 0 || value > MAX) {
			throw new IllegalArgumentException("not an unsigned 8-bit value: " + value);
		}
		this.value = value;
	}

	/**
	 * @param text a decimal number, 0 to 255, with no surrounding blanks
	 * @throws NumberFormatException if the text is null, not a decimal number or out of range
	 */
	public UnsignedInt8(String text) {
		this(parse(text));
	}

	private static short parse(String text) {
		int parsed = Integer.parseInt(text);
		if (parsed < 0 || parsed > MAX) {
			throw new NumberFormatException("not an unsigned 8-bit value: \"" + text + "\"");
		}
		return (short) parsed;
	}

	/** The low 8 bits as a signed byte, so 200 gives -56. */
	public byte byteValue() {
		return (byte) value;
	}

	/** The value, 0 to 255. */
	public short shortValue() {
		return value;
	}

	/** The value, 0 to 255. */
	public int intValue() {
		return value;
	}

	/** The value in decimal, e.g. "255". */
	@Override
	public String toString() {
		return Short.toString(value);
	}

	/** True only for another UnsignedInt8 with the same value. */
	@Override
	public boolean equals(Object other) {
		return other instanceof UnsignedInt8 && ((UnsignedInt8) other).value == value;
	}

	@Override
	public int hashCode() {
		return value;
	}
}
