/*
 * Part of the stand-ins for the managed-system server's SR-IOV data (not part of this program):
 * reads the typed values of an adapter's or port's object in the model.
 */
package com.ibm.hsc.client.sriov;

import com.google.gson.JsonObject;

import java.math.BigInteger;

import org.snia.wbem.cim.UnsignedInt16;
import org.snia.wbem.cim.UnsignedInt32;
import org.snia.wbem.cim.UnsignedInt64;
import org.snia.wbem.cim.UnsignedInt8;

final class Values {

	private Values() {
	}

	static UnsignedInt8 u8(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? new UnsignedInt8(o.get(key).getAsShort()) : null;
	}

	static UnsignedInt16 u16(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? new UnsignedInt16(o.get(key).getAsInt()) : null;
	}

	static UnsignedInt32 u32(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? new UnsignedInt32(o.get(key).getAsLong()) : null;
	}

	/** @return the counter of that key, 0 when the model has none */
	static UnsignedInt64 counter(JsonObject o, String key) {
		return new UnsignedInt64(BigInteger.valueOf(o != null && o.has(key) ? o.get(key).getAsLong() : 0));
	}

	static String string(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
	}
}
