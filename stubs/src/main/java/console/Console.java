/*
 * Console host stand-in: the part of the systems-management console that starts this program. It
 * starts an embedded OSGi framework with the console's services and the bundle's activator, and
 * reads commands from standard input, one a line.
 */
package console;

import com.ibm.dpsm.console.auiml.DPSMConsoleAuimlBundleActivator;
import com.ibm.dpsm.console.auiml.DPSMSharedPortlet;
import com.ibm.usmi.services.group.IGroupService;
import com.ibm.usmi.services.manageableelement.IManageableElementService;
import com.ibm.usmi.services.task.ITaskService;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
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

public class Console {

	private final PrintStream out;
	private final TaskService taskService;
	private final BundleActivator bundleActivator;
	private Felix framework;
	/** The name of the tasklet whose panel is open, which the portal keeps in the session. */
	String openTaskletName;

	public Console(PrintStream out) throws Exception {
		this.out = out;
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
		} else {
			out.println("Commands: tasks | help TASKID | quit");
		}
		return true;
	}

	/** Asks the help portlet for help in the portal's session, with the task id as its preference. */
	private void help(String taskId) throws Exception {
		MockRenderRequest request = new MockRenderRequest(PortletMode.HELP);
		MockPortletPreferences preferences = new MockPortletPreferences();
		preferences.setValue(DPSMSharedPortlet.TASK_ID, taskId);
		request.setPreferences(preferences);
		if (openTaskletName != null)
			request.getPortletSession().setAttribute("PANNEL_TASKLET_NAME", openTaskletName);
		MockRenderResponse response = new MockRenderResponse();
		new DPSMSharedPortlet().doHelp(request, response);
		String content = response.getContentAsString();
		out.println(content.length() == 0 ? "No help for " + taskId + "." : content);
	}

	public static void main(String[] args) throws Exception {
		Console console = new Console(System.out);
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
