/*
 * Managed-system server stand-in: the in-memory model that the server's stand-in classes read and
 * change. It is read from a JSON file (model.json beside this class's resources, or a path given
 * to the console), and every change is written to the server log, one line a change.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class Model {

	private static Model current;

	private final JsonObject root;
	private final List<String> log = new ArrayList<String>();
	private PrintStream sink;

	private Model(Reader reader) {
		root = JsonParser.parseReader(reader).getAsJsonObject();
	}

	/** Reads the model from a file, or the model that ships with the console when path is null. */
	public static Model load(String path) throws IOException {
		InputStream in = path == null ? Model.class.getClassLoader().getResourceAsStream("model.json")
				: Files.newInputStream(Paths.get(path));
		if (in == null)
			throw new IOException("model.json not found");
		try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			current = new Model(reader);
		}
		return current;
	}

	/** @return the model the server works on */
	public static Model get() {
		return current;
	}

	/** Prints each server log line to the stream as it is written. */
	public void setSink(PrintStream sink) {
		this.sink = sink;
	}

	/** Writes a line to the server log. */
	public synchronized void log(String line) {
		log.add(line);
		if (sink != null)
			sink.println("server: " + line);
	}

	/** @return the server log lines written so far */
	public synchronized List<String> getLog() {
		return new ArrayList<String>(log);
	}

	/** @return the managed systems */
	public List<JsonObject> systems() {
		return objects(root.getAsJsonArray("systems"));
	}

	/** @return the managed system of that name, or null */
	public JsonObject system(String name) {
		return find(systems(), name);
	}

	/** @return the partitions of a managed system */
	public List<JsonObject> partitions(JsonObject system) {
		return objects(system.getAsJsonArray("partitions"));
	}

	/** @return the partition of that name on the system, or null */
	public JsonObject partition(JsonObject system, String name) {
		return find(partitions(system), name);
	}

	/** @return the profiles of a partition */
	public List<JsonObject> profiles(JsonObject partition) {
		return objects(partition.getAsJsonArray("profiles"));
	}

	/** @return the partition's profile of that name, or null */
	public JsonObject profile(JsonObject partition, String name) {
		return find(profiles(partition), name);
	}

	/** @return the system of that user-defined or internal ("TYPE-MODEL*SERIAL") name, or null */
	public JsonObject findSystem(String name) {
		for (JsonObject system : systems())
			if (system.get("name").getAsString().equals(name) || internalName(system).equals(name))
				return system;
		return null;
	}

	/** @return the partition of that name or internal ("ID*TYPE-MODEL*SERIAL") name on the system, or null */
	public JsonObject findPartition(JsonObject system, String name) {
		for (JsonObject p : partitions(system))
			if (p.get("name").getAsString().equals(name) || internalName(system, p).equals(name))
				return p;
		return null;
	}

	/** @return the system that holds the partition */
	public JsonObject systemOf(JsonObject partition) {
		for (JsonObject system : systems())
			if (partitions(system).contains(partition))
				return system;
		return null;
	}

	/** @return the internal name of a system: its machine type and serial number */
	public static String internalName(JsonObject system) {
		return system.get("machineType").getAsString() + "*" + system.get("serial").getAsString();
	}

	/** @return the internal name of a partition: its id and its system's internal name */
	public static String internalName(JsonObject system, JsonObject partition) {
		return partition.get("id").getAsInt() + "*" + internalName(system);
	}

	/** @return the memory of the system, in MB, that no running partition uses, nor a pool has taken */
	public int freeMemory(JsonObject system) {
		int free = system.get("memory").getAsInt();
		for (JsonObject p : partitions(system))
			if (p.has("memory"))
				free -= p.get("memory").getAsInt();
		// shared memory pool: the memory its changes of size took from the system
		JsonObject pool = system.getAsJsonObject("memoryPool");
		if (pool != null && pool.has("taken"))
			free -= pool.get("taken").getAsInt();
		return free;
	}

	static List<JsonObject> objects(JsonArray array) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		if (array != null)
			for (JsonElement e : array)
				list.add(e.getAsJsonObject());
		return list;
	}

	private static JsonObject find(List<JsonObject> list, String name) {
		for (JsonObject o : list)
			if (o.get("name").getAsString().equals(name))
				return o;
		return null;
	}

	// system plans and install resources

	/** @return the model's top-level list of that key, such as "systemPlans"; made empty when missing */
	public synchronized JsonArray list(String key) {
		if (!root.has(key))
			root.add(key, new JsonArray());
		return root.getAsJsonArray(key);
	}

	// access control
	/** @return the permissions the model denies the console's user ("denied": [permissions]), none by default */
	public List<String> denied(String user) {
		List<String> denied = new ArrayList<String>();
		for (JsonElement permission : list("denied"))
			denied.add(permission.getAsString());
		return denied;
	}

	// access control

	/** @return the model's root object, for what is not a system's: the users' denied permissions */
	public JsonObject root() {
		return root;
	}
}
