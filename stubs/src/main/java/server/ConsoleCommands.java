/*
 * Managed-system server stand-in: the console's command line, carried out on the model. It knows
 * the system plan commands (mksysplan, rmsysplan, cpsysplan, deploysysplan and the install
 * resources of plans: defsysplanres, rmsysplanres, lssysplanres), the operating system install
 * command OS_install with kill_OS_install, and mount, chown and umount; it refuses any other.
 * Each change writes one line to the server log.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConsoleCommands {

	/** A running command's output, input and state. */
	public interface Io {
		void out(String text);

		void err(String text);

		/** @return the next line written to the command's input, or null when none was written */
		String readLine();

		/** @return the command line */
		String line();

		boolean killed();

		void kill();
	}

	private static final List<Io> running = new ArrayList<Io>();

	/** Runs the command; the result is its exit value. */
	public static int run(String[] words, Io io) {
		synchronized (running) {
			running.add(io);
		}
		try {
			return dispatch(words, io);
		} finally {
			synchronized (running) {
				running.remove(io);
			}
		}
	}

	/** @return the system plan of that name, or null */
	public static JsonObject plan(String name) {
		return find(Model.get().list("systemPlans"), name);
	}

	/** @return the install resource of that name, or null */
	public static JsonObject resource(String name) {
		return find(Model.get().list("installResources"), name);
	}

	/** @return why the plan cannot be deployed on the system, or null when it can */
	public static String fits(String planName, String systemName) {
		JsonObject plan = plan(planName);
		JsonObject system = Model.get().system(systemName);
		if (plan == null)
			return "There is no system plan " + planName + ".";
		if (system == null)
			return "There is no managed system " + systemName + ".";
		if (!plan.get("machineType").getAsString().equals(system.get("machineType").getAsString()))
			return "The system plan " + planName + " is for machine type " + plan.get("machineType").getAsString()
					+ ", not for " + systemName + ".";
		return null;
	}

	private static int dispatch(String[] w, Io io) {
		String program = w[0].substring(w[0].lastIndexOf('/') + 1);
		Map<String, String> o = options(w);
		String last = w[w.length - 1];
		switch (program) {
		case "OS_install":
			return osInstall(o, last, io);
		case "kill_OS_install":
			return kill(String.join(" ", Arrays.copyOfRange(w, Math.min(2, w.length), w.length)), io);
		case "defsysplanres":
		case "rmsysplanres":
		case "lssysplanres":
			return planResource(program, o, io);
		case "mksysplan":
			return make(o, io);
		case "rmsysplan":
			if (plan(o.get("-f")) == null)
				return fail(io, 1, "There is no system plan " + o.get("-f") + ".");
			Model.get().list("systemPlans").remove(plan(o.get("-f")));
			Model.get().log("rmsysplan " + o.get("-f"));
			return 0;
		case "cpsysplan":
			return copy(o, io);
		case "deploysysplan":
			return deploy(o, io);
		case "mount":
		case "umount":
		case "chown":
			return media(program, w, io);
		default:
			return fail(io, 127, program + ": command not supported on this console");
		}
	}

	/** "-x value" pairs, and "-a key=value" as key and value; a value runs on to the next option. */
	private static Map<String, String> options(String[] w) {
		Map<String, String> o = new HashMap<String, String>();
		for (int i = 1; i + 1 < w.length; i++) {
			if (!w[i].startsWith("-"))
				continue;
			String flag = w[i];
			StringBuilder v = new StringBuilder(w[++i]);
			while (i + 2 < w.length && !w[i + 1].startsWith("-"))
				v.append(' ').append(w[++i]);
			int eq = v.indexOf("=");
			if (flag.equals("-a") && eq > 0)
				o.put(v.substring(0, eq), v.substring(eq + 1));
			else
				o.put(flag, v.toString());
		}
		return o;
	}

	private static int osInstall(Map<String, String> o, String name, Io io) {
		String op = String.valueOf(o.get("-o"));
		JsonObject res = resource(name);
		if (op.equals("remove")) {
			if (res == null || !res.get("defined").getAsBoolean())
				return fail(io, 1, "EMsgNO_RESOURCE: There is no install resource " + name + ".");
			res.addProperty("defined", false);
			if (!res.get("sysplan").getAsBoolean())
				Model.get().list("installResources").remove(res);
			Model.get().log("OS_install remove " + name);
			io.out("IMsgRESOURCE_REMOVED: The install resource " + name + " is removed.");
			return 0;
		}
		if (!op.equals("define_resource") && !op.equals("define_remote_resource"))
			return fail(io, 2, "OS_install: operation " + op + " not supported");
		if (res != null && res.get("defined").getAsBoolean())
			return fail(io, 1, "EMsgRESOURCE_EXISTS: The install resource " + name + " is defined already.");
		boolean remote = op.equals("define_remote_resource");
		if (remote && !Model.get().list("nimServers").contains(new JsonPrimitive(String.valueOf(o.get("server")))))
			return fail(io, 1, "EMsgNIM_SERVER: The install server " + o.get("server") + " cannot be reached.");
		if (!remote) {
			io.out("IMsgINSERT_DISK: Insert volume 1 of " + o.get("type") + " " + o.get("version") + " in "
					+ o.get("source") + ".\nIMsgPRESS_ENTER_OR_EXIT: Press Enter to go on, or type exit.");
			String answer = io.readLine();
			if (io.killed() || answer == null || answer.trim().equalsIgnoreCase("exit"))
				return fail(io, 1, "EMsgSTOPPED: The definition of " + name + " was stopped.");
			io.out("IMsgPERCENT_COMPLETE: 50% complete");
			io.out("IMsgPERCENT_COMPLETE: 100% complete");
		}
		if (res == null) {
			res = new JsonObject();
			res.addProperty("name", name);
			res.addProperty("sysplan", false);
			Model.get().list("installResources").add(res);
		}
		res.addProperty("type", o.get("type"));
		res.addProperty("version", remote ? "" : o.get("version"));
		res.addProperty("location", remote ? o.get("server") + ":" + o.get("remote_identifier") : o.get("location"));
		res.addProperty("defined", true);
		Model.get().log("OS_install " + op + " " + name + " at " + res.get("location").getAsString());
		io.out("IMsgRESOURCE_DEFINED: The install resource " + name + " is defined.");
		return 0;
	}

	private static int kill(String commandLine, Io io) {
		synchronized (running) {
			for (Io r : running)
				if (r.line().equals(commandLine)) {
					r.kill();
					Model.get().log("kill_OS_install " + commandLine);
					return 0;
				}
		}
		return fail(io, 1, "kill_OS_install: no such command runs");
	}

	private static int planResource(String program, Map<String, String> o, Io io) {
		if (!"osinstall".equals(o.get("-r")))
			return fail(io, 1, program + ": resource type " + o.get("-r") + " not supported");
		if (program.equals("lssysplanres")) {
			for (JsonElement e : Model.get().list("installResources")) {
				JsonObject r = e.getAsJsonObject();
				if (r.get("sysplan").getAsBoolean())
					io.out(r.get("name").getAsString() + "," + r.get("type").getAsString() + ","
							+ r.get("version").getAsString() + "," + r.get("location").getAsString());
			}
			return 0;
		}
		String name = o.get("-n");
		JsonObject res = resource(program.equals("defsysplanres") ? o.get("-v") : name);
		if (program.equals("defsysplanres")) {
			if (res == null || !res.get("defined").getAsBoolean())
				return fail(io, 1, "There is no install resource " + o.get("-v") + " to define " + name + " on.");
			res.addProperty("sysplan", true);
		} else {
			if (res == null || !res.get("sysplan").getAsBoolean())
				return fail(io, 1, "There is no system plan resource " + name + ".");
			res.addProperty("sysplan", false);
			if (!res.get("defined").getAsBoolean())
				Model.get().list("installResources").remove(res);
		}
		Model.get().log(program + " osinstall " + name);
		return 0;
	}

	/** mksysplan: a plan of the system's partitions, each with its default profile. */
	private static int make(Map<String, String> o, Io io) {
		JsonObject system = Model.get().system(String.valueOf(o.get("-m")));
		String file = o.get("-f");
		if (system == null)
			return fail(io, 1, "There is no managed system " + o.get("-m") + ".");
		if (plan(file) != null)
			return fail(io, 1, "A system plan " + file + " exists already.");
		JsonObject plan = new JsonObject();
		plan.addProperty("name", file);
		plan.addProperty("description", o.containsKey("-d") ? o.get("-d") : "");
		plan.addProperty("source", system.get("name").getAsString());
		plan.addProperty("version", "1.0");
		plan.addProperty("date", String.valueOf(System.currentTimeMillis()));
		plan.addProperty("machineType", system.get("machineType").getAsString());
		JsonArray partitions = new JsonArray();
		for (JsonObject p : Model.get().partitions(system)) {
			JsonObject pp = new JsonObject();
			pp.addProperty("name", p.get("name").getAsString());
			pp.addProperty("type", p.get("type").getAsString());
			pp.add("profile", Model.get().profile(p, p.get("defaultProfile").getAsString()).deepCopy());
			if (p.has("os"))
				pp.addProperty("os", p.get("os").getAsString());
			partitions.add(pp);
		}
		plan.add("partitions", partitions);
		Model.get().list("systemPlans").add(plan);
		Model.get().log("mksysplan " + file + " from " + system.get("name").getAsString());
		return 0;
	}

	/** cpsysplan -o export writes the plan to a file in the directory; -o import reads one under the name. */
	private static int copy(Map<String, String> o, Io io) {
		String file = o.get("-f");
		File path = new File(String.valueOf(o.get("-d")));
		try {
			if ("export".equals(o.get("-o"))) {
				if (plan(file) == null)
					return fail(io, 1, "There is no system plan " + file + ".");
				if (!path.isDirectory())
					return fail(io, 1, "There is no directory " + path + ".");
				Files.write(new File(path, file).toPath(), plan(file).toString().getBytes(StandardCharsets.UTF_8));
				Model.get().log("cpsysplan export " + file + " to " + new File(path, file));
			} else if ("import".equals(o.get("-o"))) {
				if (plan(file) != null)
					return fail(io, 1, "A system plan " + file + " exists already.");
				if (!path.isFile())
					return fail(io, 1, "There is no file " + path + ".");
				JsonObject plan = JsonParser.parseString(new String(Files.readAllBytes(path.toPath()),
						StandardCharsets.UTF_8)).getAsJsonObject();
				plan.addProperty("name", file);
				Model.get().list("systemPlans").add(plan);
				Model.get().log("cpsysplan import " + path + " as " + file);
			} else {
				return fail(io, 1, "cpsysplan: operation " + o.get("-o") + " not supported");
			}
		} catch (IOException | RuntimeException e) {
			return fail(io, 1, "cpsysplan: " + e.getMessage());
		}
		return 0;
	}

	/** deploysysplan -i: carries out the plan's items in the order given; stops at the first that fails. */
	private static int deploy(Map<String, String> o, Io io) {
		String file = o.get("-f");
		String refusal = fits(file, String.valueOf(o.get("-m")));
		if (refusal != null)
			return fail(io, 1, refusal);
		JsonObject system = Model.get().system(o.get("-m"));
		for (String id : String.valueOf(o.get("-i")).split(",")) {
			String name = id.substring(id.indexOf('_') + 1);
			JsonObject planned = find(plan(file).getAsJsonArray("partitions"), name);
			JsonObject partition = Model.get().partition(system, name);
			if (planned == null)
				return fail(io, 1, "The system plan " + file + " has no item " + id + ".");
			if (id.startsWith("lpar_") && partition == null) {
				int next = 1;
				for (JsonObject p : Model.get().partitions(system))
					next = Math.max(next, p.get("id").getAsInt() + 1);
				partition = new JsonObject();
				partition.addProperty("id", next);
				partition.addProperty("name", name);
				partition.addProperty("type", planned.get("type").getAsString());
				partition.addProperty("state", "Not Activated");
				partition.addProperty("defaultProfile", planned.getAsJsonObject("profile").get("name").getAsString());
				partition.add("profiles", new JsonArray());
				system.getAsJsonArray("partitions").add(partition);
				Model.get().log("deploysysplan " + file + ": partition " + name + " created on " + o.get("-m"));
			} else if (id.startsWith("profile_") && partition != null) {
				partition.getAsJsonArray("profiles").add(planned.getAsJsonObject("profile").deepCopy());
				Model.get().log("deploysysplan " + file + ": profile "
						+ planned.getAsJsonObject("profile").get("name").getAsString() + " of " + name + " created");
			} else if (id.startsWith("os_") && partition != null && resource(planned.get("os").getAsString()) != null) {
				partition.addProperty("os", planned.get("os").getAsString());
				Model.get().log("deploysysplan " + file + ": " + planned.get("os").getAsString() + " installed on " + name);
			} else {
				return fail(io, 1, "The item " + id + " of " + file + " cannot be deployed on " + o.get("-m") + ".");
			}
		}
		return 0;
	}

	/** mount and umount a removable medium that the model lists under "media"; chown an existing file. */
	private static int media(String program, String[] w, Io io) {
		String path = w[w.length - 1];
		JsonArray mounted = Model.get().list("mounted");
		if (program.equals("chown")) {
			if (w.length != 3 || !new File(path).exists())
				return fail(io, 1, "chown: cannot access " + path);
		} else if (!Model.get().list("media").contains(new JsonPrimitive(path))) {
			return fail(io, 32, program + ": " + path + " is no removable medium");
		} else if (mounted.contains(new JsonPrimitive(path)) == program.equals("mount")) {
			return fail(io, 32, program + ": " + path + (program.equals("mount") ? " is mounted already" : " is not mounted"));
		} else if (program.equals("mount")) {
			mounted.add(path);
		} else {
			mounted.remove(new JsonPrimitive(path));
		}
		Model.get().log(String.join(" ", w).substring(w[0].lastIndexOf('/') + 1));
		return 0;
	}

	private static int fail(Io io, int rc, String message) {
		io.err(message);
		return rc;
	}

	private static JsonObject find(JsonArray list, String name) {
		for (JsonElement e : list)
			if (e.getAsJsonObject().get("name").getAsString().equals(name))
				return e.getAsJsonObject();
		return null;
	}
}
