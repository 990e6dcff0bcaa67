/*
 * Stand-in for the console API's managed-system state (not part of this program): the server's
 * internal state of a managed system, by its code.
 */
package com.ibm.dpsm.api.data;

public enum CECState {

	OPERATING(0, "Operating"), POWER_OFF(1, "Power Off"), STANDBY(2, "Standby"), INITIALIZING(6, "Initializing");

	private final int code;
	private final String text;

	CECState(int code, String text) {
		this.code = code;
		this.text = text;
	}

	public int getCode() {
		return code;
	}

	/** @return the state of that code, or null */
	public static CECState fromCode(int code) {
		for (CECState s : values())
			if (s.code == code)
				return s;
		return null;
	}

	/** @return the state whose text (as the model holds it) is that, or null */
	public static CECState fromText(String text) {
		for (CECState s : values())
			if (s.text.equals(text))
				return s;
		return null;
	}

	public String getText() {
		return text;
	}
}
