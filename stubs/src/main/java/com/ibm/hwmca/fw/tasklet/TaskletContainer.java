/*
 * Stand-in for the task framework's tasklet container and the panel renderer (not part of this
 * program). It runs one task: it hands the tasklet its requests, carries out its responses, keeps
 * the open panels (the main panel and its modal children), shows each panel by reading its bean's
 * getters (getX, getXList with getXSelection, getXRowCount with getXRowAt), stores values through
 * the setters and delivers pressed elements to the bean. Tasklet and bean code runs on the
 * container's own thread, so that a message box can wait for the user's answer.
 */
package com.ibm.hwmca.fw.tasklet;

import com.ibm.hwmca.fw.managed.ObjectId;
import com.ibm.hwmca.fw.msgpanel.CommonMsgInterface;
import com.ibm.hwmca.fw.task.PresentationTaskParms;
import com.ibm.hwmca.fw.util.LocalizableText;
import com.ibm.hwmca.fw.util.MessageText;
import com.ibm.hwmca.fw.util.MsgType;
import com.ibm.ui.framework.ActionDescriptor;
import com.ibm.ui.framework.IllegalUserDataException;
import com.ibm.ui.framework.ItemDescriptor;
import com.ibm.ui.framework.StateMachine;
import com.ibm.ui.framework.TaskActionEvent;
import com.ibm.ui.framework.TreeTableNodeDescriptor;
import com.ibm.ui.framework.UserTaskManager;
import com.ibm.ui.framework.ValueDescriptor;

import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskletContainer {

	/** An open panel: its main area, its pages, and the renderer's handle on it. */
	static class Panel {
		final DisplayAreaDescriptorData main;
		final List<DisplayAreaDescriptorData> areas = new ArrayList<DisplayAreaDescriptorData>();
		final UserTaskManager userTaskManager;
		/** The page a wizard shows, an index of its pages, and the pages it came from. */
		int page;
		final Deque<Integer> visited = new ArrayDeque<Integer>();

		Panel(DisplayAreaDescriptorData main, DisplayAreaDescriptor[] pages) {
			this.main = main;
			areas.add(main);
			if (pages != null)
				for (DisplayAreaDescriptor page : pages)
					areas.add((DisplayAreaDescriptorData) page);
			List<Object> beans = new ArrayList<Object>();
			for (DisplayAreaDescriptorData area : areas)
				beans.add(area.bean);
			userTaskManager = new UserTaskManager(beans.toArray());
		}
	}

	private final PrintStream out;
	private final ObjectId[] targets;
	/** The task's threads: its own, and those its code starts, such as the worker of a progress. */
	private final ThreadGroup group = new ThreadGroup("task");
	private Thread workerThread;
	private final ThreadPoolExecutor worker = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
			new LinkedBlockingQueue<Runnable>(), r -> {
				Thread t = new Thread(group, r, "tasklet");
				workerThread = t;
				t.setDaemon(true);
				return t;
			});
	/** The running tasklets: the task's own, and above it those opened as modal children. */
	private final Deque<PanelTasklet> tasklets = new ArrayDeque<PanelTasklet>();
	private LocalizableText[] boxButtons;
	private LocalizableText boxAnswer;
	/** How many times a panel was shown, so that a press can tell whether it showed one. */
	private int panelsShown;
	/** How many message boxes were shown, so that a close can tell whether it asked the user. */
	private int boxesShown;
	private Future<Object> running;
	private boolean ended;

	/** The container whose thread runs the tasklet code that calls. */
	private static final ThreadLocal<TaskletContainer> CURRENT = new ThreadLocal<TaskletContainer>();

	public TaskletContainer(PrintStream out, ObjectId[] targets) {
		this.out = out;
		this.targets = targets;
		worker.submit(() -> CURRENT.set(this));
	}

	/**
	 * Shows a message box for the panel code that runs on a container's thread and waits for the
	 * answer.
	 * 
	 * @return the button chosen
	 */
	public static LocalizableText showMessageBox(LocalizableText title, MessageText[] messages, MsgType type,
			LocalizableText[] buttons) {
		TaskletContainer container = CURRENT.get();
		if (container == null)
			throw new IllegalStateException("No panel shows on this thread");
		return container.messageBox(title, messages, type, buttons);
	}

	/**
	 * Prints a line of what the console shows for the panel code that runs on a container's
	 * thread, such as a window that it opens.
	 */
	public static void println(String line) {
		TaskletContainer container = CURRENT.get();
		if (container != null)
			container.print(line);
	}

	/** Starts the tasklet class on the targets and waits until it shows something. */
	public void start(final String taskletClass) {
		call(() -> {
			PanelTasklet tasklet = begin(taskletClass, null);
			if (tasklet == null) {
				ended = true;
				return null;
			}
			tasklets.push(tasklet);
			start(tasklet);
			return null;
		});
	}

	/** @return the tasklet class whose panel is open now */
	public String getTaskletName() {
		return tasklets.isEmpty() ? null : tasklets.peek().name;
	}

	/** @return true when the task has ended */
	public boolean isEnded() {
		return ended;
	}

	/**
	 * Stores the values through the setter of the element, setX or setXSelection; PAGE/X names the
	 * element of one page of the panel.
	 */
	public void set(final String element, final String[] values) {
		call(() -> {
			Panel panel = top();
			if (values.length == 3 && editCell(panel, element, values))
				return null;
			for (DisplayAreaDescriptorData area : shown(panel)) {
				String x = element.startsWith(area.panel + "/") ? element.substring(area.panel.length() + 1) : element;
				for (String name : new String[] { "set" + x, "set" + x + "Selection" })
					for (Method m : area.bean.getClass().getMethods())
						if (m.getName().equals(name) && m.getParameterCount() == 1 && typed(m.getParameterTypes()[0])) {
							Map<String, Object> before = new HashMap<String, Object>(panel.userTaskManager.getValues());
							Object value = convert(values, m.getParameterTypes()[0]);
							if (value instanceof int[] && !select(panel, area.bean, x, (int[]) value))
								return null;
							Object[] choices = name.equals("set" + x) && value instanceof String ? choices(area.bean, x) : null;
							value = choices == null ? value : choiceText(choices, (String) value, false);
							m.invoke(area.bean, value);
							Method get = method(area.bean, "get" + x);
							// a list that takes the text of a choice, given the choice's name
							if (choices != null && get != null && !value.equals(get.invoke(area.bean))
									&& !value.equals(choiceText(choices, (String) value, true)))
								m.invoke(area.bean, choiceText(choices, (String) value, true));
							print(element + " set.");
							printChanged(panel, before);
							return null;
						}
			}
			print("No element " + element + " on this panel.");
			return null;
		});
	}

	/**
	 * Presses a button, link or menu item: the panel's bean gets it in panelAction; PAGE/X goes to
	 * the bean of that page of the panel. Values the bean sets on the panel are shown when the
	 * panel is not shown anew. On a wizard, Next asks its state machine for the next page, Back
	 * goes back to the page before and Finish hands the bean the wizard's COMPLETE.
	 * A link of a table cell (its name, or the end of its name) goes to the bean that listens to it.
	 */
	public void press(final String element) {
		call(() -> {
			Panel panel = top();
			PanelBean bean = panel.main.bean;
			String name = element;
			for (DisplayAreaDescriptorData area : panel.areas)
				if (element.startsWith(area.panel + "/")) {
					bean = area.bean;
					name = element.substring(area.panel.length() + 1);
				}
			if (!panel.userTaskManager.isEnabled(name) || !panel.userTaskManager.isEnabled(bean.getMountPrefix() + name)) {
				print(element + " is disabled.");
				return null;
			}
			Map<String, Object> before = new HashMap<String, Object>(panel.userTaskManager.getValues());
			int shown = panelsShown;
			StateMachine wizard = wizard(panel);
			if (wizard != null && element.equals("Next")) {
				int next = panel.page < panel.areas.size() - 2 ? wizard.getNextGroup(panel.page) : panel.page;
				if (next != panel.page && next >= 0 && next < panel.areas.size() - 1) {
					panel.visited.push(panel.page);
					panel.page = next;
				}
				if (!tasklets.isEmpty() && !tasklets.peek().panels.isEmpty())
					printPanel(top());
			} else if (wizard != null && element.equals("Back")) {
				if (!panel.visited.isEmpty())
					panel.page = panel.visited.pop();
				printPanel(panel);
			} else if (wizard != null && element.equals("Finish")) {
				panel.main.bean.panelAction(new TaskActionEvent(panel.userTaskManager, element, "COMPLETE"));
			} else if (!pressLink(panel, element)) {
				if (element.equals(panel.main.panel))
					storeWindow(panel);
				bean.panelAction(new TaskActionEvent(panel.userTaskManager, name));
			}
			if (shown == panelsShown)
				printChanged(panel, before);
			return null;
		});
	}

	/**
	 * Closes the window: its bean gets the renderer's CANCEL event; when that leaves the window
	 * open and asks nothing, the tasklet gets a canceled request with the panel's bean and the event.
	 */
	public void cancel() {
		call(() -> {
			Panel panel = top();
			int shown = panelsShown, boxes = boxesShown;
			TaskActionEvent event = new TaskActionEvent(panel.userTaskManager, panel.main.panel, "CANCEL");
			panel.main.bean.panelAction(event);
			if (tasklets.isEmpty() || tasklets.peek().panels.peek() != panel || shown != panelsShown || boxes != boxesShown)
				return null;
			PanelTaskletRequest request = new PanelTaskletRequest();
			request.setCanceled();
			request.setData("HMCTaskletData_Bean", panel.main.bean);
			request.setData("HMCTaskletData_Event", event);
			post(tasklets.peek(), request);
			return null;
		});
	}

	/** Answers the open message box with the button of that text. */
	public void answer(String button) {
		synchronized (this) {
			if (boxButtons == null) {
				print("No message box is open.");
				return;
			}
			for (LocalizableText b : boxButtons)
				if (b.toString().equalsIgnoreCase(button))
					boxAnswer = b;
			if (boxAnswer == null) {
				print("The message box has no button " + button + ".");
				return;
			}
			notifyAll();
		}
		call(null);
	}

	/** Shows the current panel again. */
	public void show() {
		call(() -> {
			printPanel(top());
			return null;
		});
	}

	/** Ends the task: the tasklet's thread stops. */
	public void close() {
		worker.shutdownNow();
	}

	void print(String line) {
		out.println(line);
	}

	private Panel top() {
		if (tasklets.isEmpty() || tasklets.peek().panels.isEmpty())
			throw new IllegalStateException("No panel is open.");
		return tasklets.peek().panels.peek();
	}

	/** Creates a tasklet on the targets, with the data handed to it; null when it cannot be made. */
	private PanelTasklet begin(String taskletClass, Object data) {
		PanelTasklet tasklet;
		try {
			tasklet = (PanelTasklet) Class.forName(taskletClass).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | ClassCastException e) {
			print("Tasklet error: cannot start " + taskletClass + ": " + e);
			return null;
		}
		tasklet.container = this;
		tasklet.name = taskletClass;
		tasklet.parms = new PresentationTaskParms(taskletClass, targets);
		tasklet.redirectData = data;
		return tasklet;
	}

	/** Serves a request that the tasklet's own thread posts later, such as from a worker of its. */
	void postLater(final PanelTasklet tasklet, final PanelTaskletRequest request) {
		worker.submit(() -> post(tasklet, request));
	}

	/** Serves one request of the tasklet and carries out the response. */
	void post(PanelTasklet tasklet, PanelTaskletRequest request) {
		PanelTaskletResponse response = new PanelTaskletResponse();
		try {
			tasklet.service(request, response);
		} catch (TaskletException e) {
			print("Tasklet error: " + e.getMessage());
			return;
		}
		Deque<Panel> panels = tasklet.panels;
		for (PanelTaskletResponse.Action action : response.actions) {
			if (action.kind.equals("delegate")) {
				PanelTasklet child = begin(action.target, action.data);
				if (child != null) {
					tasklets.push(child);
					start(child);
				}
			} else if (action.kind.equals("replace") || action.kind.equals("modal")) {
				if (action.kind.equals("replace") && !panels.isEmpty())
					panels.pop();
				Panel panel = new Panel(action.main, action.pages);
				for (DisplayAreaDescriptorData area : panel.areas) {
					area.bean.tasklet = tasklet;
					area.bean.mountPrefix = area == panel.main ? "" : area.panel + ".";
					area.bean.userTaskManager = panel.userTaskManager;
					area.bean.load();
					area.bean.prepare();
				}
				panels.push(panel);
				printPanel(panel);
			} else if (action.kind.equals("redirect")) {
				print("[redirect to " + action.target + "]");
				PanelTasklet next = begin(action.target, action.data);
				if (next == null)
					return;
				tasklets.remove(tasklet);
				tasklets.push(next);
				start(next);
				return;
			} else if (action.kind.equals("update") && !panels.isEmpty()) {
				printPanel(panels.peek());
			} else if (action.kind.equals("dispose") || action.kind.equals("terminate")) {
				if (!panels.isEmpty())
					panels.pop();
				if (action.kind.equals("terminate"))
					panels.clear();
				if (panels.isEmpty())
					end(tasklet);
				else
					printPanel(panels.peek());
			}
		}
	}

	/** Serves the initial request of a tasklet; one that shows nothing ends at once. */
	private void start(PanelTasklet tasklet) {
		post(tasklet, new PanelTaskletRequest(true));
		if (tasklet.panels.isEmpty() && tasklets.contains(tasklet))
			end(tasklet);
	}

	/** A tasklet whose last panel closed ends; a modal child hands back to the tasklet below it. */
	private void end(PanelTasklet tasklet) {
		if (!tasklets.remove(tasklet))
			return;
		if (tasklets.isEmpty()) {
			ended = true;
			print("[task ended]");
		} else {
			print("[" + tasklet.name + " closed]");
			if (!tasklets.peek().panels.isEmpty())
				printPanel(tasklets.peek().panels.peek());
		}
	}

	/**
	 * Runs the work on the tasklet's thread and waits until it and the requests posted meanwhile
	 * are done, or a message box waits.
	 */
	private void call(Callable<Object> work) {
		synchronized (this) {
			if (work != null && boxButtons != null) {
				print("A message box is open: answer it first.");
				return;
			}
			if (work != null)
				running = worker.submit(work);
			try {
				while ((!running.isDone() || busy() || boxAnswer != null) && !(boxButtons != null && boxAnswer == null))
					wait(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		if (running.isDone()) {
			try {
				running.get();
			} catch (ExecutionException e) {
				Throwable cause = e.getCause();
				if (cause instanceof InvocationTargetException)
					cause = cause.getCause();
				if (cause instanceof IllegalUserDataException)
					print("Not valid: " + cause.getMessage());
				else if (cause instanceof IllegalStateException)
					print(cause.getMessage());
				else
					print("Error: " + cause);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** Shows a message box on the tasklet's thread and waits for the answer. */
	LocalizableText messageBox(LocalizableText title, MessageText[] messages, MsgType type, LocalizableText[] buttons) {
		if (buttons == null || buttons.length == 0)
			buttons = new LocalizableText[] { CommonMsgInterface.OK_BUTTON };
		boxesShown++;
		print("[message box] " + title + (type == null ? "" : " (" + type + ")"));
		for (MessageText m : messages)
			print("  " + m);
		StringBuilder sb = new StringBuilder("  buttons:");
		for (LocalizableText b : buttons)
			sb.append(" [").append(b).append(']');
		print(sb.toString());
		synchronized (this) {
			boxAnswer = null;
			boxButtons = buttons;
			notifyAll();
			try {
				while (boxAnswer == null)
					wait();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			LocalizableText answer = boxAnswer;
			boxButtons = null;
			boxAnswer = null;
			notifyAll();
			return answer;
		}
	}

	/** @return the state machine of a wizard: a panel with pages whose bean set one */
	private static StateMachine wizard(Panel panel) {
		return panel.areas.size() > 1 ? panel.userTaskManager.getStateMachine() : null;
	}

	/** @return the areas a panel shows: all of them, or a wizard's frame and its current page */
	private static List<DisplayAreaDescriptorData> shown(Panel panel) {
		if (wizard(panel) == null)
			return panel.areas;
		return Arrays.asList(panel.main, panel.areas.get(1 + panel.page));
	}

	private void printPanel(Panel panel) {
		panelsShown++;
		if (wizard(panel) != null)
			print("[page " + (panel.page + 1) + " of " + (panel.areas.size() - 1) + "; press Next, Back or Finish]");
		for (DisplayAreaDescriptorData area : shown(panel)) {
			Object title = area.title != null ? area.title : panel.userTaskManager.getCaptionText(area.panel);
			print((area == panel.main ? "== " : "-- ") + area.panel + (title == null ? "" : " \"" + title + "\"")
					+ "  [" + area.file + ", " + area.bean.getClass().getSimpleName() + "]");
			printBean(area.bean, panel.userTaskManager);
		}
		for (Map.Entry<String, Object> value : panel.userTaskManager.getValues().entrySet())
			printValue(panel.userTaskManager, value.getKey(), value.getValue());
		if (!panel.userTaskManager.getDisabledElements().isEmpty())
			print("  disabled: " + String.join(", ", panel.userTaskManager.getDisabledElements()));
	}

	/** Prints the texts that the panel's beans set anew since the values given. */
	private void printChanged(Panel panel, Map<String, Object> before) {
		for (Map.Entry<String, Object> value : panel.userTaskManager.getValues().entrySet())
			if (!value.getValue().equals(before.get(value.getKey())))
				printValue(panel.userTaskManager, value.getKey(), value.getValue());
	}

	/** Prints a text that the bean set on a shown element, such as a message, without its markup. */
	private void printValue(UserTaskManager utm, String element, Object value) {
		String text = String.valueOf(value).replaceAll("<br ?/?>", "; ").replaceAll("<[^>]*>", " ")
				.replace("&nbsp;", " ").replaceAll("\\s+", " ").trim();
		if (!text.isEmpty() && utm.isShown(element))
			print("  " + element + ": " + text);
	}

	/** Prints the elements that the bean's getters show. */
	private void printBean(PanelBean bean, UserTaskManager utm) {
		Method[] methods = bean.getClass().getMethods();
		Arrays.sort(methods, Comparator.comparing(Method::getName));
		for (Method m : methods) {
			String name = m.getName();
			if (m.getParameterCount() != 0 || m.getDeclaringClass() == PanelBean.class
					|| m.getDeclaringClass() == Object.class)
				continue;
			if (PanelBean.class.isAssignableFrom(m.getReturnType()))
				continue; // another panel's bean, such as a wizard's next step, is no element of this one
			String element;
			if (name.startsWith("get"))
				element = name.substring(3);
			else if (name.startsWith("is") && m.getReturnType() == boolean.class)
				element = name.substring(2);
			else
				continue;
			if (element.endsWith("List") && method(bean, "get" + element.substring(0, element.length() - 4) + "Selection") != null)
				continue;
			// the renderer's own getters of a table's rows and of the bean
			if (element.endsWith("RowStatus") || element.endsWith("RowStructure") || element.equals("Capabilities"))
				continue;
			try {
				String line;
				if (element.equals("Selection")) {
					continue; // the bean's own answer of what is selected, no element
				} else if (element.endsWith("Selection")) {
					element = element.substring(0, element.length() - 9);
					Object selection = m.invoke(bean);
					if (selection == null && element.equals(onlyTable(bean)))
						selection = pageRows(utm, bean, element);
					line = element + ": " + choices(bean, element, selection);
				} else if (element.endsWith("RowCount")) {
					element = element.substring(0, element.length() - 8);
					line = element + ": " + rows(bean, element, ((Number) m.invoke(bean)).intValue());
				} else {
					line = element + " = " + text(m.invoke(bean));
				}
				String prefixed = bean.getMountPrefix() + element;
				if (!utm.isShown(element) || !utm.isShown(prefixed))
					continue;
				print("  " + line + (utm.isEnabled(element) && utm.isEnabled(prefixed) ? "" : "  (disabled)"));
			} catch (ReflectiveOperationException | RuntimeException e) {
				// a getter that cannot answer yet is no element of the panel
			}
		}
		printTrees(bean, utm);
	}

	private static Method method(Object bean, String name, Class<?>... types) {
		try {
			return bean.getClass().getMethod(name, types);
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	/** The choices of a list or radio group, the selected ones marked (*). */
	private static String choices(Object bean, String element, Object selection) throws ReflectiveOperationException {
		if (selection instanceof int[])
			return "selected rows " + Arrays.toString((int[]) selection);
		List<String> selected = selection instanceof Object[] ? Arrays.asList(Arrays.copyOf((Object[]) selection,
				((Object[]) selection).length, String[].class)) : Arrays.asList(String.valueOf(selection));
		Method list = method(bean, "get" + element + "List");
		if (list == null)
			return selected.toString();
		StringBuilder sb = new StringBuilder();
		for (Object choice : (Object[]) list.invoke(bean)) {
			String name = choice instanceof ValueDescriptor ? ((ValueDescriptor) choice).getName()
					: choice instanceof ItemDescriptor ? ((ItemDescriptor) choice).getName() : String.valueOf(choice);
			boolean on = false;
			for (String s : selected)
				on |= s != null && (s.equals(name) || s.endsWith("." + name));
			sb.append(on ? " (*) " : " ( ) ").append(name);
			if (!name.equals(String.valueOf(choice)))
				sb.append(" \"").append(choice).append('"');
		}
		return sb.toString().trim();
	}

	/** The rows of a table, one a line, numbered from 0. */
	private static String rows(Object bean, String element, int count) throws ReflectiveOperationException {
		Method rowAt = method(bean, "get" + element + "RowAt", int.class);
		StringBuilder sb = new StringBuilder(count + " rows");
		for (int i = 0; rowAt != null && i < count; i++)
			sb.append("\n    ").append(i).append(": ").append(text(rowAt.invoke(bean, i)));
		return sb.toString();
	}

	private static String text(Object value) {
		if (value instanceof Object[]) {
			StringBuilder sb = new StringBuilder();
			for (Object o : (Object[]) value)
				sb.append(sb.length() == 0 ? "" : " | ").append(text(o));
			return sb.toString();
		}
		if (value instanceof Calendar)
			return new SimpleDateFormat(DATE_TIME).format(((Calendar) value).getTime());
		String link = link(value);
		return link == null ? String.valueOf(value) : value + " [link " + link + "]";
	}

	/** @return the choices of a drop-down list (getXList without getXSelection), or null */
	private static Object[] choices(Object bean, String element) throws ReflectiveOperationException {
		Method list = method(bean, "get" + element + "List");
		if (list == null || method(bean, "get" + element + "Selection") != null)
			return null;
		Object choices = list.invoke(bean);
		return choices instanceof Object[] ? (Object[]) choices : null;
	}

	/**
	 * @return the text of the choice that the value shows on one line (a text with line breaks
	 *         typed on one line) or, byName, that the value names; else the value
	 */
	private static String choiceText(Object[] choices, String value, boolean byName) {
		for (Object choice : choices) {
			String name = choice instanceof ValueDescriptor ? ((ValueDescriptor) choice).getName()
					: choice instanceof ItemDescriptor ? ((ItemDescriptor) choice).getName() : null;
			String text = String.valueOf(choice);
			if (byName ? value.equals(name) : value.equals(text.replaceAll("\\s+", " ")))
				return text;
		}
		return value;
	}

	/** @return true for the types that a typed value converts to */
	private static boolean typed(Class<?> type) {
		return type == String.class || type == String[].class || type == int[].class || type == int.class
				|| type == Integer.class || type == long.class || type == Long.class || type == double.class
				|| type == Double.class || type == boolean.class || type == Boolean.class || type == Object.class
				|| type == short.class || type == Short.class || type == Calendar.class;
	}

	private static Object convert(String[] values, Class<?> type) {
		String joined = String.join(" ", values);
		if (type == String[].class)
			return values;
		if (type == int.class || type == Integer.class)
			return Integer.valueOf(joined);
		if (type == long.class || type == Long.class)
			return Long.valueOf(joined);
		if (type == double.class || type == Double.class)
			return Double.valueOf(joined);
		if (type == short.class || type == Short.class)
			return Short.valueOf(joined);
		if (type == double.class || type == Double.class)
			return Double.valueOf(joined);
		if (type == Calendar.class)
			return calendar(joined);
		if (type == boolean.class || type == Boolean.class)
			return Boolean.valueOf(joined);
		if (type == int[].class) {
			int[] rows = new int[values.length];
			for (int i = 0; i < values.length; i++)
				rows[i] = Integer.parseInt(values[i]);
			return rows;
		}
		return joined;
	}

	// system plans and install resources

	/**
	 * @return true while the tasklet's thread serves a request, such as one posted meanwhile, or a
	 *         thread that the task's code started runs on, such as the worker of a progress
	 */
	private boolean busy() {
		if (handOffs.get() > 0 || !worker.getQueue().isEmpty() || worker.getActiveCount() > 0)
			return true;
		Thread[] threads = new Thread[group.activeCount() + 8];
		int n = group.enumerate(threads);
		for (int i = 0; i < n; i++) {
			Thread.State state = threads[i].getState();
			if (threads[i] != workerThread
					&& (state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED || state == Thread.State.NEW))
				return true;
		}
		return false;
	}

	/**
	 * Edits a cell of a table ("set TABLE ROW COLUMN VALUE"), as the renderer does when the user
	 * changes a cell such as a check box: the row, with the cell's new text, goes to setXRowAt.
	 * 
	 * @return false when no bean of the panel has such a table
	 */
	private boolean editCell(Panel panel, String table, String[] values) throws ReflectiveOperationException {
		for (DisplayAreaDescriptorData area : panel.areas) {
			Method get = method(area.bean, "get" + table + "RowAt", int.class);
			Method set = method(area.bean, "set" + table + "RowAt", int.class, ItemDescriptor[].class);
			if (get == null || set == null || !values[0].matches("\\d+") || !values[1].matches("\\d+"))
				continue;
			int row = Integer.parseInt(values[0]);
			int column = Integer.parseInt(values[1]);
			ItemDescriptor[] cells = ((ItemDescriptor[]) get.invoke(area.bean, row)).clone();
			ItemDescriptor cell = new ItemDescriptor(cells[column].getName(), values[2]);
			cell.setUserObject(cells[column].getUserObject());
			cells[column] = cell;
			if (!panel.userTaskManager.isEnabled(cell.getName())) {
				print("The cell is read-only.");
				return true;
			}
			set.invoke(area.bean, row, cells);
			print(table + " row " + row + " set.");
			return true;
		}
		return false;
	}

	/**
	 * Serves a request that a bean posts; one that another thread of the task posts, such as the
	 * worker of a progress, is served on the tasklet's thread (see onTaskThread).
	 */
	void serve(final PanelTasklet tasklet, final PanelTaskletRequest request) {
		if (Thread.currentThread() == workerThread)
			post(tasklet, request);
		else
			onTaskThread(() -> {
				post(tasklet, request);
				return null;
			});
	}

	/**
	 * Runs work of another thread of the task on the tasklet's thread once that is free, so that the
	 * tasklet serves one request at a time and the console prints in order. It waits for the work,
	 * unless the tasklet's thread stays held, such as by a join on the calling thread; then the
	 * work runs when it is free.
	 */
	void onTaskThread(Callable<Object> work) {
		if (Thread.currentThread() == workerThread) {
			try {
				work.call();
			} catch (Exception e) {
				print("Error: " + e);
			}
			return;
		}
		handOffs.incrementAndGet();
		Future<Object> done = worker.submit(work);
		try {
			done.get(5, java.util.concurrent.TimeUnit.SECONDS);
		} catch (java.util.concurrent.TimeoutException e) {
			// the tasklet's thread is held: the work runs later
		} catch (ExecutionException e) {
			print("Error: " + e.getCause());
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} finally {
			handOffs.decrementAndGet();
		}
	}

	/** The other threads of the task that wait for work they handed to the tasklet's thread. */
	private final java.util.concurrent.atomic.AtomicInteger handOffs = new java.util.concurrent.atomic.AtomicInteger();

	// dates and links of table cells

	/** How a date is shown and typed; the time may be left out when typed. */
	private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

	private static Calendar calendar(String text) {
		for (String format : new String[] { DATE_TIME, "yyyy-MM-dd HH:mm", "yyyy-MM-dd" })
			try {
				SimpleDateFormat f = new SimpleDateFormat(format);
				f.setLenient(false);
				Calendar c = Calendar.getInstance();
				c.setTime(f.parse(text));
				return c;
			} catch (ParseException e) {
				// try the next format
			}
		throw new IllegalUserDataException("Not a date: " + text + " (" + DATE_TIME + ")");
	}

	/** @return the link of a table cell: its action's name without the cell's, or null */
	private static String link(Object cell) {
		if (!(cell instanceof ItemDescriptor) || ((ItemDescriptor) cell).getAction() == null
				|| ((ItemDescriptor) cell).getAction().getSubactions() == null)
			return null;
		String name = ((ItemDescriptor) cell).getName();
		String action = ((ItemDescriptor) cell).getAction().getSubactions()[0].getName();
		return name != null && action.startsWith(name) ? action.substring(name.length()) : action;
	}

	/**
	 * Presses the link of that name (or name ending) of a table cell: the one in the selected
	 * row of its table, else the only one.
	 * 
	 * @return false when no cell of the panel has the link
	 */
	private boolean pressLink(Panel panel, String element) throws ReflectiveOperationException {
		List<Object[]> found = new ArrayList<Object[]>();
		List<Object[]> selected = new ArrayList<Object[]>();
		for (DisplayAreaDescriptorData area : panel.areas)
			for (Method m : area.bean.getClass().getMethods()) {
				String name = m.getName();
				if (!name.startsWith("get") || !name.endsWith("RowCount") || m.getParameterCount() != 0)
					continue;
				String table = name.substring(3, name.length() - 8);
				Method rowAt = method(area.bean, "get" + table + "RowAt", int.class);
				Method selection = method(area.bean, "get" + table + "Selection");
				Object rows = selection == null ? null : selection.invoke(area.bean);
				List<Integer> selectedRows = new ArrayList<Integer>();
				if (rows instanceof int[])
					for (int r : (int[]) rows)
						selectedRows.add(r);
				int count = ((Number) m.invoke(area.bean)).intValue();
				for (int i = 0; rowAt != null && i < count; i++)
					for (Object cell : (Object[]) rowAt.invoke(area.bean, i)) {
						String link = link(cell);
						if (link == null || !(link.equals(element) || ((ItemDescriptor) cell).getAction().getSubactions()[0]
								.getName().endsWith(element)))
							continue;
						Object[] hit = { area.bean, cell };
						found.add(hit);
						if (selectedRows.contains(i))
							selected.add(hit);
					}
			}
		if (found.isEmpty())
			return false;
		List<Object[]> hits = selected.isEmpty() ? found : selected;
		if (hits.size() > 1) {
			print("Rows of several links " + element + ": select the row of the one to press (set TABLE ROW).");
			return true;
		}
		ItemDescriptor cell = (ItemDescriptor) hits.get(0)[1];
		ActionDescriptor action = cell.getAction().getSubactions()[0];
		Object listener = cell.getAction().getTaskActionListener();
		PanelBean bean = listener instanceof PanelBean ? (PanelBean) listener : (PanelBean) hits.get(0)[0];
		bean.panelAction(new TaskActionEvent(panel.userTaskManager, action.getName(), action.getName(), cell.getName()));
		return true;
	}


	// table selections

	/**
	 * Selects rows of a table, as the user clicks them: only rows that the table has
	 * (getXRowCount, or getXList), and the renderer keeps them for the table that the bean's
	 * getXSelection reads.
	 * 
	 * @return false when the table has no such row
	 */
	private boolean select(Panel panel, PanelBean bean, String x, int[] rows) throws ReflectiveOperationException {
		Method count = method(bean, "get" + x + "RowCount");
		Method list = method(bean, "get" + x + "List");
		Object choices = count == null && list != null ? list.invoke(bean) : null;
		int n = count != null ? ((Number) count.invoke(bean)).intValue()
				: choices instanceof Object[] ? ((Object[]) choices).length : Integer.MAX_VALUE;
		for (int row : rows)
			if (row < 0 || row >= n) {
				print("No row " + row + " in " + x + ".");
				return false;
			}
		UserTaskManager utm = panel.userTaskManager;
		utm.setSelectedRows(bean.getMountPrefix() + x, rows);
		Method get = method(bean, "get" + x + "Selection");
		String asked = get == null ? null : utm.tableAsked(() -> get.invoke(bean));
		if (asked != null)
			utm.setSelectedRows(asked, rows);
		return true;
	}

	// tree tables

	/**
	 * Prints the tree tables of the bean (getXChildren(TreeTableNodeDescriptor)): each node under
	 * its parent, indented, with the values of its row.
	 */
	private void printTrees(PanelBean bean, UserTaskManager utm) {
		for (Method m : bean.getClass().getMethods()) {
			String name = m.getName();
			if (!name.startsWith("get") || !name.endsWith("Children") || m.getParameterCount() != 1
					|| m.getParameterTypes()[0] != TreeTableNodeDescriptor.class)
				continue;
			String element = name.substring(3, name.length() - 8);
			if (!utm.isShown(element))
				continue;
			print("  " + element + " (tree):");
			try {
				printNodes(bean, m, null, "    ");
			} catch (ReflectiveOperationException | RuntimeException e) {
				// a tree that cannot answer yet is no element of the panel
			}
		}
	}

	private void printNodes(PanelBean bean, Method children, TreeTableNodeDescriptor parent, String indent)
			throws ReflectiveOperationException {
		for (TreeTableNodeDescriptor node : (TreeTableNodeDescriptor[]) children.invoke(bean, parent)) {
			StringBuilder sb = new StringBuilder(indent).append(node.getTitle());
			for (Object value : node.getColumnValues())
				sb.append(" | ").append(value == null ? "" : value);
			print(sb.toString());
			if (!node.isLeaf())
				printNodes(bean, children, node, indent + "  ");
		}
	}

	// profile properties and virtual adapters
	/**
	 * The OK of a window (its own name pressed): each of its beans verifies its values, a refusal
	 * stops the OK, and then each stores them, before the window's bean gets the event.
	 */
	private void storeWindow(Panel panel) throws ReflectiveOperationException {
		for (DisplayAreaDescriptorData area : panel.areas)
			area.bean.verifyChanges();
		for (DisplayAreaDescriptorData area : panel.areas)
			storeSelection(panel.userTaskManager, area.bean);
		panel.userTaskManager.storeAllElements();
	}

	/**
	 * Stores the rows that a page's bean selected in the renderer's table of the page, such as the
	 * rows of what a profile holds, through the setXSelection of the page's only table, unless the
	 * bean holds a selection of it already.
	 */
	private static void storeSelection(UserTaskManager utm, PanelBean bean) throws ReflectiveOperationException {
		String table = onlyTable(bean);
		int[] rows = table == null ? null : pageRows(utm, bean, table);
		if (rows != null)
			method(bean, "set" + table + "Selection", int[].class).invoke(bean, rows);
	}

	/** @return the page's only table that takes a selection (getXRowCount with setXSelection), or null */
	private static String onlyTable(PanelBean bean) {
		String table = null;
		for (Method m : bean.getClass().getMethods()) {
			String name = m.getName();
			if (name.startsWith("get") && name.endsWith("RowCount") && m.getParameterCount() == 0
					&& method(bean, "set" + name.substring(3, name.length() - 8) + "Selection", int[].class) != null) {
				if (table != null)
					return null;
				table = name.substring(3, name.length() - 8);
			}
		}
		return table;
	}

	/**
	 * @return the rows that the bean selected in the renderer's table of its page, when the page has
	 *         one such table and the bean's selection getter of the table holds none; else null
	 */
	private static int[] pageRows(UserTaskManager utm, PanelBean bean, String table) throws ReflectiveOperationException {
		Method get = method(bean, "get" + table + "Selection");
		List<String> tables = utm.getSelectedTables(bean.getMountPrefix());
		if (get == null || tables.size() != 1 || get.invoke(bean) != null)
			return null;
		return utm.getSelectedRows(tables.get(0));
	}

	// manage profiles and create partitions
	/** @return the container whose thread runs the code that calls, or null */
	static TaskletContainer current() {
		return CURRENT.get();
	}
}
