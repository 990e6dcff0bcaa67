/*
 * Console host stand-in: the part of the systems-management console that starts this program. It
 * starts an embedded OSGi framework with the console's services and the bundle's activator, and
 * reads commands from standard input, one a line.
 */
package console;

import com.ibm.dpsm.console.auiml.DPSMConsoleAuimlBundleActivator;
import com.ibm.dpsm.console.auiml.DPSMSharedPortlet;
import com.ibm.hwmca.fw.managed.ObjectId;
import com.ibm.hwmca.fw.tasklet.TaskletContainer;
import com.ibm.usmi.console.navigator.model.NavHelpIdService;
import com.ibm.usmi.services.group.IGroupService;
import com.ibm.usmi.services.manageableelement.IManageableElementService;
import com.ibm.usmi.services.task.ITaskService;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.portlet.PortletMode;

import org.apache.felix.framework.Felix;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.springframework.mock.web.portlet.MockPortletPreferences;
import org.springframework.mock.web.portlet.MockRenderRequest;
import org.springframework.mock.web.portlet.MockRenderResponse;

import com.google.gson.JsonObject;

import server.Model;

public class Console {

	private final PrintStream out;
	private final TaskService taskService;
	private final BundleActivator bundleActivator;
	private final Model model;
	private Felix framework;
	/** The task that runs now, with its open panels. */
	private TaskletContainer task;

	/** A console on the model file, or on the model that ships with it when the path is null. */
	public Console(String modelPath, PrintStream out) throws Exception {
		this.out = out;
		model = Model.load(modelPath);
		model.setSink(out);
		taskService = new TaskService();
		bundleActivator = (BundleActivator) Class.forName(taskService.activators.get(0)).getDeclaredConstructor()
				.newInstance();
	}

	/** Starts the framework: the console's services first, then the bundle's activator. */
	public void start() throws Exception {
		BundleActivator services = new BundleActivator() {
			public void start(BundleContext context) {
				context.registerService(ITaskService.class.getName(), taskService, null);
				context.registerService(IGroupService.class.getName(), new TaskService.GroupService(), null);
				context.registerService(IManageableElementService.class.getName(),
						new TaskService.ManagedElementService(), null);
			}

			public void stop(BundleContext context) {
			}
		};
		List<BundleActivator> activators = new ArrayList<BundleActivator>();
		activators.add(services);
		activators.add(bundleActivator);
		File storage = Files.createTempDirectory("console-osgi").toFile();
		storage.deleteOnExit();
		Map<String, Object> config = new HashMap<String, Object>();
		config.put(Constants.FRAMEWORK_STORAGE, storage.getAbsolutePath());
		config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
		config.put("felix.systembundle.activators", activators);
		framework = new Felix(config);
		framework.start();
	}

	/** Stops the framework, which stops the bundle's activator. */
	public void stop() throws Exception {
		if (task != null)
			task.close();
		if (framework != null) {
			framework.stop();
			framework.waitForStop(10000);
			framework = null;
		}
	}

	/**
	 * Runs one command line.
	 * 
	 * @return false when the command was quit
	 */
	public boolean execute(String line) throws Exception {
		String[] words = line.trim().split("\\s+");
		String cmd = words[0];
		if (cmd.length() == 0 || cmd.startsWith("#")) {
			return true;
		} else if (cmd.equals("quit")) {
			stop();
			return false;
		} else if (cmd.equals("tasks")) {
			ITaskService service = DPSMConsoleAuimlBundleActivator.getTaskService();
			if (service == null)
				out.println("The task service is not available.");
			else
				((TaskService) service).print(out, Locale.getDefault());
		} else if (cmd.equals("help") && words.length == 2) {
			help(words[1]);
		} else if (cmd.equals("systems")) {
			systems();
		} else if (cmd.equals("run") && words.length >= 3) {
			ObjectId[] targets = new ObjectId[words.length - 2];
			for (int i = 0; i < targets.length; i++)
				if ((targets[i] = target(words[i + 2])) == null) {
					out.println("No target " + words[i + 2] + ": see systems.");
					return true;
				}
			Class<?> tasklet = taskletClass(words[1]);
			if (tasklet == null) {
				out.println("No tasklet " + words[1] + ".");
				return true;
			}
			if (task != null)
				task.close();
			NavHelpIdService.getInstance().register(tasklet.getName(), TaskService.helpTopic(tasklet));
			task = new TaskletContainer(out, targets);
			task.start(tasklet.getName());
		} else if (cmd.matches("set|press|answer|show|cancel") && task == null) {
			out.println("No task runs: start one with run.");
		} else if (cmd.equals("set") && words.length >= 3) {
			task.set(words[1], Arrays.copyOfRange(words, 2, words.length));
		} else if (cmd.equals("press") && words.length == 2) {
			task.press(words[1]);
		} else if (cmd.equals("answer") && words.length == 2) {
			task.answer(words[1]);
		} else if (cmd.equals("show")) {
			task.show();
		} else if (cmd.equals("cancel")) {
			task.cancel();
		} else {
			out.println("Commands: tasks | help TASKID | systems | run TASKLET TARGET... | set ELEMENT VALUE... |"
					+ " press ELEMENT | answer BUTTON | show | cancel | quit");
		}
		return true;
	}

	/** Prints the model's systems and their partitions, with the target names that run takes. */
	private void systems() {
		for (JsonObject system : model.systems()) {
			String name = system.get("name").getAsString();
			out.println(name + "  " + system.get("state").getAsString() + "  " + system.get("machineType").getAsString()
					+ "*" + system.get("serial").getAsString());
			for (JsonObject p : model.partitions(system))
				out.println("  " + name + "/" + p.get("name").getAsString() + "  id " + p.get("id").getAsInt() + "  "
						+ p.get("type").getAsString() + "  " + p.get("state").getAsString());
		}
	}

	/** @return the id of a system (NAME) or partition (SYSTEM/NAME) of the model, or null */
	private ObjectId target(String name) {
		String[] parts = name.split("/");
		JsonObject system = model.system(parts[0]);
		if (system == null || parts.length > 2)
			return null;
		if (parts.length == 1)
			return new ObjectId("Class=CEC,Name=" + parts[0]);
		JsonObject partition = model.partition(system, parts[1]);
		if (partition == null)
			return null;
		return new ObjectId("Class=LPAR,System=" + parts[0] + ",Name=" + Model.internalName(system, partition));
	}

	/** @return the tasklet class of a full or simple class name, or null */
	private static Class<?> taskletClass(String name) throws Exception {
		String className = name;
		URL root = Console.class.getClassLoader().getResource("com/ibm/hmc/ui");
		if (name.indexOf('.') < 0 && root != null && root.getProtocol().equals("file")) {
			Path base = Paths.get(root.toURI()).getParent().getParent().getParent().getParent();
			try (java.util.stream.Stream<Path> files = Files.walk(Paths.get(root.toURI()))) {
				className = files.filter(f -> f.getFileName().toString().equals(name + ".class")).findFirst()
						.map(f -> base.relativize(f).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", ""))
						.orElse(name);
			}
		}
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	/** Asks the help portlet for help in the portal's session, with the task id as its preference. */
	private void help(String taskId) throws Exception {
		MockRenderRequest request = new MockRenderRequest(PortletMode.HELP);
		MockPortletPreferences preferences = new MockPortletPreferences();
		preferences.setValue(DPSMSharedPortlet.TASK_ID, taskId);
		request.setPreferences(preferences);
		if (task != null && !task.isEnded())
			request.getPortletSession().setAttribute("PANNEL_TASKLET_NAME", task.getTaskletName());
		MockRenderResponse response = new MockRenderResponse();
		new DPSMSharedPortlet().doHelp(request, response);
		String content = response.getContentAsString();
		out.println(content.length() == 0 ? "No help for " + taskId + "." : content);
	}

	public static void main(String[] args) throws Exception {
		Console console = new Console(args.length > 0 ? args[0] : null, System.out);
		console.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		try {
			System.out.print("> ");
			System.out.flush();
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				try {
					if (!console.execute(line))
						return;
				} catch (Exception e) {
					System.out.println("Error: " + e);
				}
				System.out.print("> ");
				System.out.flush();
			}
		} finally {
			console.stop();
		}
	}
}
