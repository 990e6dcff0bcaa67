/*
 * Stand-in for the managed-system server's reader of utilization data (not part of this
 * program). It reads a managed system's recorded events from the model ("utilization" of the
 * system): samples, configuration and state changes and utility CoD usage, and makes their
 * records. A sample has a record for the system, its physical processor pool, each shared
 * processor pool, its shared memory pool and each partition sampled, all with the sample's
 * record id; the configuration of the system, pools and partitions that a sample does not hold
 * is their configuration in the model.
 */
package com.ibm.hsc.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ibm.dpsm.api.data.CECState;
import com.ibm.dpsm.api.data.PartitionState;
import com.ibm.hsc.common.exceptions.PIHscClientException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import server.Model;

public class UtilizationDataReader {

	/** Event types of the records. */
	private static final int STATE = 1;
	private static final int CONFIG = 2;
	private static final int SAMPLE = 4;
	private static final int UTILITY_COD = 8;

	/**
	 * Reads a page of a managed system's events, newest first: the first count events when
	 * recordId is 0, else count events from the event of that id on (backward false) or up to it
	 * (backward true), both inclusive.
	 * 
	 * @param cecName the managed system's name
	 * @param eventTypes the event types wanted, null for all
	 * @param sampleRate for samples: 0 every sample, 1 hourly, 2 daily, 3 monthly
	 * @param begin the earliest time wanted
	 * @param end the latest time wanted
	 * @param count the number of events
	 * @return the records of the events, the records of a sample together
	 */
	public Vector getUtilizationDataBean(String cecName, Object lparNames, Integer[] eventTypes, Object poolNames,
			Object procPoolNames, Object memPoolNames, Object hmcNames, Integer sampleRate, Calendar begin, Calendar end,
			int count, boolean all, int recordId, boolean backward) throws PIHscClientException {
		JsonObject system = Model.get().system(cecName);
		if (system == null)
			throw new PIHscClientException("CECBundle", "CEC_NOT_FOUND", new Object[] { cecName });
		JsonObject utilization = system.getAsJsonObject("utilization");
		List<Integer> ids = new ArrayList<Integer>();
		JsonArray events = utilization == null ? new JsonArray() : utilization.getAsJsonArray("events");
		for (int id = 1; id <= events.size(); id++) {
			JsonObject event = events.get(id - 1).getAsJsonObject();
			long time = time(event);
			if (time >= begin.getTimeInMillis() && time <= end.getTimeInMillis() && wanted(event, eventTypes, sampleRate))
				ids.add(Integer.valueOf(id));
		}
		Collections.reverse(ids);
		int from = 0;
		if (recordId != 0) {
			int at = Math.max(0, ids.indexOf(Integer.valueOf(recordId)));
			from = backward ? Math.max(0, at - count + 1) : at;
		}
		Vector records = new Vector();
		for (Integer id : ids.subList(from, Math.min(ids.size(), from + count)))
			records.addAll(records(system, id.intValue(), events.get(id.intValue() - 1).getAsJsonObject()));
		return records;
	}

	private static int type(JsonObject event) {
		if (event.has("sample"))
			return SAMPLE;
		String change = event.get("change").getAsString();
		return change.equals("config") ? CONFIG : change.equals("state") ? STATE : UTILITY_COD;
	}

	private static boolean wanted(JsonObject event, Integer[] eventTypes, Integer sampleRate) {
		boolean typeWanted = eventTypes == null;
		for (int i = 0; eventTypes != null && i < eventTypes.length; i++)
			typeWanted |= eventTypes[i].intValue() == type(event);
		if (!typeWanted || type(event) != SAMPLE || sampleRate == null || sampleRate.intValue() == 0)
			return typeWanted;
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time(event));
		boolean hour = c.get(Calendar.MINUTE) == 0 && c.get(Calendar.SECOND) == 0;
		boolean day = hour && c.get(Calendar.HOUR_OF_DAY) == 0;
		return sampleRate.intValue() == 1 ? hour : sampleRate.intValue() == 2 ? day : day && c.get(Calendar.DAY_OF_MONTH) == 1;
	}

	private static long time(JsonObject event) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(event.get("time").getAsString()).getTime();
		} catch (ParseException e) {
			throw new IllegalArgumentException("utilization event time " + event.get("time"), e);
		}
	}

	/** The records of one event. */
	private static List<PIUtilEventDataBean> records(JsonObject system, int id, JsonObject event) {
		String t = event.get("time").getAsString();
		long time = time(event);
		JsonObject utilization = system.getAsJsonObject("utilization");
		List<PIUtilEventDataBean> records = new ArrayList<PIUtilEventDataBean>();
		int type = type(event);
		if (type == SAMPLE) {
			JsonObject sample = event.getAsJsonObject("sample");
			records.add(new PISysUtilEventDataBean(id, type, t, time, systemValues(system, new JsonObject(), t)));
			JsonArray pool = sample.getAsJsonArray("pool");
			JsonObject values = new JsonObject();
			values.addProperty("cfgProcUnits", hundredths(utilization.getAsJsonObject("system").get("procUnits")));
			values.addProperty("borrowedProcUnits", 0);
			cycles(values, pool, "totalCycles", "utilizedCycles", "timeCycles");
			records.add(new PIPoolUtilEventDataBean(id, type, t, time, values));
			JsonArray sharedPools = sample.getAsJsonArray("sharedPools");
			for (int i = 0; sharedPools != null && i < sharedPools.size(); i++) {
				values = sharedPoolValues(utilization, i, new JsonObject());
				cycles(values, sharedPools.get(i).getAsJsonArray(), "totalCycles", "utilizedCycles", "timeCycles");
				records.add(new PISppUtilEventDataBean(id, type, t, time, values));
			}
			if (sample.has("memoryPool")) {
				values = memoryPoolValues(system, new JsonObject());
				cycles(values, sample.getAsJsonArray("memoryPool"), "pageFaults", "pageInDelay");
				records.add(new PIMemoryPoolUtilEventDataBean(id, type, t, time, values));
			}
			for (Map.Entry<String, JsonElement> lpar : sample.getAsJsonObject("lpars").entrySet()) {
				JsonObject partition = Model.get().partition(system, lpar.getKey());
				if (partition == null)
					continue;
				values = lparValues(system, partition, new JsonObject());
				cycles(values, lpar.getValue().getAsJsonArray(), "entitledCycles", "cappedCycles", "uncappedCycles",
						"idleCycles", "timeCycles");
				records.add(new PILparUtilEventDataBean(id, type, t, time, values));
			}
			return records;
		}
		String resource = event.has("resource") ? event.get("resource").getAsString() : "sys";
		if (type == UTILITY_COD || resource.equals("sys")) {
			records.add(new PISysUtilEventDataBean(id, type, t, time, systemValues(system, event, t)));
		} else if (resource.equals("lpar")) {
			JsonObject partition = Model.get().partition(system, event.get("name").getAsString());
			JsonObject values = partition == null ? event.deepCopy() : lparValues(system, partition, event);
			if (event.has("state"))
				values.addProperty("state", PartitionState.fromText(event.get("state").getAsString()).getCode());
			records.add(new PILparUtilEventDataBean(id, type, t, time, values));
		} else if (resource.equals("procpool")) {
			records.add(new PISppUtilEventDataBean(id, type, t, time, sharedPoolValues(utilization, event.get("id").getAsInt(), event)));
		} else if (resource.equals("mempool")) {
			records.add(new PIMemoryPoolUtilEventDataBean(id, type, t, time, memoryPoolValues(system, event)));
		} else {
			records.add(new PIHmcUtilEventDataBean(id, type, t, time, event.deepCopy()));
		}
		return records;
	}

	private static long hundredths(JsonElement units) {
		return Math.round(units.getAsDouble() * 100);
	}

	/** Puts the counters of a sample under their names. */
	private static void cycles(JsonObject values, JsonArray counters, String... names) {
		for (int i = 0; i < names.length; i++)
			values.add(names[i], counters.get(i));
	}

	/** The system's figures, from the model's, the event's own taking their place. */
	private static JsonObject systemValues(JsonObject system, JsonObject event, String time) {
		JsonObject config = system.getAsJsonObject("utilization").getAsJsonObject("system").deepCopy();
		for (Map.Entry<String, JsonElement> e : event.entrySet())
			config.add(e.getKey(), e.getValue());
		JsonObject values = new JsonObject();
		String state = config.has("state") ? config.get("state").getAsString() : system.get("state").getAsString();
		values.addProperty("state", CECState.fromText(state).getCode());
		values.addProperty("cfgProcUnits", hundredths(config.get("procUnits")));
		values.addProperty("cfgMem", config.get("memory").getAsLong());
		values.addProperty("availProcUnits", hundredths(config.get("availProcUnits")));
		values.addProperty("avail5250", hundredths(config.get("avail5250")));
		values.addProperty("availMem", config.get("availMemory").getAsLong());
		values.addProperty("phypMem", config.get("firmwareMemory").getAsLong());
		values.addProperty("cyclesPerSecond", config.get("cyclesPerSecond").getAsLong());
		values.addProperty("sysTime", time);
		if (config.has("minutesUsed")) {
			values.addProperty("codMinutesUsed", config.get("minutesUsed").getAsLong());
			values.addProperty("codUnreported", config.get("unreported").getAsLong());
		}
		return values;
	}

	/** A shared processor pool's figures, from the model's, the event's own taking their place. */
	private static JsonObject sharedPoolValues(JsonObject utilization, int poolId, JsonObject event) {
		JsonObject config = new JsonObject();
		for (JsonElement pool : utilization.getAsJsonArray("sharedPools"))
			if (pool.getAsJsonObject().get("id").getAsInt() == poolId)
				config = pool.getAsJsonObject().deepCopy();
		for (Map.Entry<String, JsonElement> e : event.entrySet())
			config.add(e.getKey(), e.getValue());
		JsonObject values = new JsonObject();
		values.addProperty("id", poolId);
		values.add("name", config.get("name"));
		values.addProperty("maxProcUnits", hundredths(config.get("maxProcUnits")));
		values.addProperty("reservedProcUnits", hundredths(config.get("reservedProcUnits")));
		return values;
	}

	/**
	 * The shared memory pool's figures, from the model's, the event's own taking their place; the
	 * memory of its partitions (those paged by a paging partition) is their memory.
	 */
	private static JsonObject memoryPoolValues(JsonObject system, JsonObject event) {
		JsonObject config = system.getAsJsonObject("utilization").getAsJsonObject("memoryPool").deepCopy();
		for (Map.Entry<String, JsonElement> e : event.entrySet())
			config.add(e.getKey(), e.getValue());
		long partitionMemory = 0;
		for (JsonObject p : Model.get().partitions(system))
			if (p.has("pagingVios") && p.has("memory"))
				partitionMemory += p.get("memory").getAsLong();
		JsonObject values = new JsonObject();
		values.addProperty("id", config.get("id").getAsInt());
		values.addProperty("size", config.get("size").getAsLong());
		values.addProperty("maxSize", config.get("maxSize").getAsLong());
		values.addProperty("phypMem", config.get("firmwareMemory").getAsLong());
		values.addProperty("entitledMem", partitionMemory);
		values.addProperty("mappedMem", partitionMemory);
		values.addProperty("physicalMem", partitionMemory);
		values.addProperty("deduplication", 0);
		return values;
	}

	/**
	 * A partition's figures, from the partition in the model, the event's own taking their place.
	 * A shared partition runs uncapped with weight 128 in pool 0; a dedicated one lends its idle
	 * processors when inactive; a partition that a paging partition pages has shared memory.
	 */
	private static JsonObject lparValues(JsonObject system, JsonObject partition, JsonObject event) {
		JsonObject config = partition.deepCopy();
		config.remove("profiles");
		config.remove("srcs");
		for (Map.Entry<String, JsonElement> e : event.entrySet())
			if (!e.getKey().equals("state"))
				config.add(e.getKey(), e.getValue());
		boolean dedicated = config.has("procMode") && config.get("procMode").getAsString().equals("dedicated");
		long memory = config.has("memory") ? config.get("memory").getAsLong() : 0;
		JsonObject values = new JsonObject();
		values.add("id", partition.get("id"));
		values.add("name", partition.get("name"));
		values.addProperty("state", PartitionState.fromText(partition.get("state").getAsString()).getCode());
		values.addProperty("procMode", dedicated ? 255 : 0);
		values.addProperty("procUnits", config.has("procUnits") ? hundredths(config.get("procUnits")) : 0);
		values.addProperty("procs", config.has("procs") ? config.get("procs").getAsInt() : 0);
		values.addProperty("sharingMode", 1);
		values.addProperty("donorMode", 1);
		values.addProperty("uncappedWeight", 128);
		values.addProperty("cpw5250", 0);
		values.addProperty("mem", memory);
		if (!dedicated) {
			values.addProperty("sppId", 0);
			values.add("sppName", sharedPoolValues(system.getAsJsonObject("utilization"), 0, new JsonObject()).get("name"));
		}
		values.addProperty("memMode", config.has("pagingVios") ? 0 : 255);
		values.addProperty("entitledMem", memory);
		values.addProperty("mappedMem", memory);
		values.addProperty("physicalMem", memory);
		values.addProperty("overage", 0);
		values.addProperty("memWeight", 0);
		return values;
	}
}
