/*
 * Stand-in for the CIM library's unsigned integer types (not part of this program): the range
 * check, parsing, equality and printing that UnsignedInt8, 16 and 32 share; like the library's,
 * they are Numbers, so number formats take them.
 */
package org.snia.wbem.cim;

/** An unsigned integer of a fixed width, held as a long. Instances are immutable and compare by value. */
abstract class UnsignedValue extends Number {

	final long value;

	/**
	 * @throws IllegalArgumentException if the value is outside 0 to 2^bits - 1
	 */
	UnsignedValue(long value, int bits) {
		if (value < 0 || value >= 1L << bits) {
			throw new IllegalArgumentException("not an unsigned " + bits + "-bit value: " + value);
		}
		this.value = value;
	}

	/**
	 * @param text a decimal number with no surrounding blanks
	 * @throws NumberFormatException if the text is null, not a decimal number or outside 0 to 2^bits - 1
	 */
	static long parse(String text, int bits) {
		long parsed = Long.parseLong(text);
		if (parsed < 0 || parsed >= 1L << bits) {
			throw new NumberFormatException("not an unsigned " + bits + "-bit value: \"" + text + "\"");
		}
		return parsed;
	}

	/** The value in decimal, e.g. "255". */
	@Override
	public String toString() {
		return Long.toString(value);
	}

	/** True only for another value of the same type with the same value. */
	@Override
	public boolean equals(Object other) {
		return other != null && other.getClass() == getClass() && ((UnsignedValue) other).value == value;
	}

	@Override
	public int hashCode() {
		return Long.hashCode(value);
	}

	@Override
	public int intValue() {
		return (int) value;
	}

	@Override
	public long longValue() {
		return value;
	}

	@Override
	public float floatValue() {
		return value;
	}

	@Override
	public double doubleValue() {
		return value;
	}
}
