/*
 * Console host stand-in: the task service that the console registers in the OSGi framework. It
 * reads the bundle's plugin.list (what the host's extension registry would read) and keeps the
 * categories, task definitions and AUIML adapters it names.
 */
package console;

import com.ibm.usmi.console.navigator.model.NavHelpIdService;
import com.ibm.usmi.console.portlet.auiml.AuimlEsmAdapter;
import com.ibm.usmi.kernel.task.DefaultTaskCategory;
import com.ibm.usmi.services.group.IGroupService;
import com.ibm.usmi.services.manageableelement.IManageableElementService;
import com.ibm.usmi.services.task.ITask;
import com.ibm.usmi.services.task.ITaskDisplayInfo;
import com.ibm.usmi.services.task.ITaskService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.osgi.framework.BundleActivator;

public class TaskService implements ITaskService {

	public static final String PLUGIN_LIST = "com/ibm/dpsm/console/auiml/plugin.list";

	/** The console's group service; the bundle only tracks it. */
	public static class GroupService implements IGroupService {
	}

	/** The console's managed-element service; the bundle only tracks it. */
	public static class ManagedElementService implements IManageableElementService {
	}

	final List<DefaultTaskCategory> categories = new ArrayList<DefaultTaskCategory>();
	final List<ITask> tasks = new ArrayList<ITask>();
	final List<AuimlEsmAdapter> adapters = new ArrayList<AuimlEsmAdapter>();
	final List<String> activators = new ArrayList<String>();

	/** Instantiates every class the list names and files it by kind. */
	public TaskService() throws IOException, ReflectiveOperationException {
		InputStream in = TaskService.class.getClassLoader().getResourceAsStream(PLUGIN_LIST);
		if (in == null)
			throw new IOException(PLUGIN_LIST + " not found");
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		try {
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#"))
					continue;
				Class<?> c = Class.forName(line);
				if (BundleActivator.class.isAssignableFrom(c)) {
					activators.add(line);
				} else if (DefaultTaskCategory.class.isAssignableFrom(c)) {
					categories.add((DefaultTaskCategory) c.getDeclaredConstructor().newInstance());
				} else if (ITask.class.isAssignableFrom(c)) {
					ITask task = (ITask) c.getDeclaredConstructor().newInstance();
					tasks.add(task);
					NavHelpIdService.getInstance().register(task.getTaskID(), helpTopic(c));
				} else if (AuimlEsmAdapter.class.isAssignableFrom(c)) {
					adapters.add((AuimlEsmAdapter) c.getDeclaredConstructor().newInstance());
				}
			}
		} finally {
			reader.close();
		}
	}

	/** The help topic of a task or tasklet class: its page in its package's help plug-in. */
	static String helpTopic(Class<?> c) {
		return c.getPackage().getName() + ".help/" + c.getSimpleName() + ".html";
	}

	public List<ITask> getTasks() {
		return tasks;
	}

	/** @return the task with that id, or null */
	public ITask getTask(String taskId) {
		for (ITask task : tasks)
			if (task.getTaskID().equals(taskId))
				return task;
		return null;
	}

	/** Prints the menu: categories, task definitions and AUIML adapters. */
	public void print(PrintStream out, Locale locale) {
		out.println("Categories (" + categories.size() + "):");
		for (DefaultTaskCategory c : categories)
			out.println("  " + c.getID() + "  label=" + c.getLabel(locale) + "  parent=" + c.getParent()
					+ "  (" + c.getClass().getSimpleName() + ")");
		out.println("Tasks (" + tasks.size() + "):");
		for (ITask t : tasks) {
			ITaskDisplayInfo info = t.getDisplayInfo();
			out.println("  " + t.getTaskID());
			out.println("    title: " + info.getTitle(locale));
			out.println("    description: " + info.getDescription(locale));
			out.println("    chooser: " + info.getContextChooserDescription(locale));
			out.println("    category=" + t.getCategory() + "  permission=" + t.getPermissionId() + "  isTargeted="
					+ t.isTargeted() + "  isMultiTargeted=" + t.isMultiTargeted() + "  launchType=" + t.getLaunchType());
			out.println("    targets: " + t.getTargetSpec());
		}
		out.println("AUIML adapters (" + adapters.size() + "):");
		for (AuimlEsmAdapter a : adapters)
			out.println("  " + a.getClass().getName() + "  file=" + a.getAUIMLFileName() + "  panel="
					+ a.getAUIMLPanelName());
	}
}
