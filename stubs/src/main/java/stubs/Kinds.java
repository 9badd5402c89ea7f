/*
 * Stand-in for the platform's part in trying one job, for the kinds of Run that call a job by the
 * platform's and the container's old interfaces: data choosers, form validators and variable
 * setters with parameters, tool applications with AppParameters and servlets, the parts'
 * overrides of platform beans and their read-file extensions.
 */
package stubs;

import com.talrarex.util.SharkFunctions;
import com.talrarex.util.classLoader.PlusClassLoader;
import com.talrarex.util.scheduledTasks.AbstractAdvancedTask;
import com.talrarex.util.scheduledTasks.annotation.AdvancedTask;
import com.valdador.pwfl.archive.WfFile;
import com.valdador.pwfl.form.acceptance.VariablesSetter;
import com.valdador.pwfl.form.util.object.AcceptanceActivityForm;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.workflow.activity.Activity;
import com.valdador.pwfl.workflow.support.ReadFileEvent;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServlet;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.enhydra.shark.api.SharkTransaction;
import org.enhydra.shark.api.internal.toolagent.AppParameter;
import org.springframework.beans.SimpleTypeConverter;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;

final class Kinds {

	/** The process package and definition of the forms that Run gives to validators and setters. */
	static final String PACKAGE = "package";
	static final String PROCESS = "process";
	/** The criterion of a data chooser that holds the text typed. */
	static final String SEARCH = "GetDataChooserContentServlet_parameter_query";

	private Kinds() {
	}

	/**
	 * Asks the chooser for one page of its rows and their number, as the platform's chooser servlet
	 * does (a chooser made with a text, by Run's --new, is asked itself).
	 */
	static void dataChooser(PrintStream out, Class<?> job, Object chooser, int start, int limit, Map<String, Object> criteria,
			Map<String, Object> keys) throws Exception {
		Object rows = ask(job, chooser, "getDataChooserResult", new Object[] { start, limit, null, null, texts(criteria), texts(keys) },
				int.class, int.class, String.class, String.class, Map.class, Map.class);
		out.println("total: " + ask(job, chooser, "getDataChooserResultSize", new Object[] { texts(criteria), texts(keys) }, Map.class, Map.class));
		if (rows == null) {
			out.println("no rows (null)");
		} else {
			((List<?>) rows).forEach(row -> out.println("  " + new TreeMap<>((Map<?, ?>) row)));
		}
	}

	/** The chooser's method: on the chooser made with a text, else as the platform's class loader calls it (on a new one). */
	private static Object ask(Class<?> job, Object chooser, String method, Object[] arguments, Class<?>... types) throws Exception {
		return Arrays.stream(job.getConstructors()).noneMatch(c -> c.getParameterCount() == 0) ? job.getMethod(method, types).invoke(chooser, arguments)
				: new PlusClassLoader().executeClassMethod(job.getName(), method, arguments, types);
	}

	/** Takes the --param ID[=VALUE] arguments out of the arguments. */
	static List<String> parameters(List<String> arguments) {
		List<String> parameters = new ArrayList<>();
		while (arguments.contains("--param")) {
			parameters.add(arguments.remove(arguments.indexOf("--param") + 1));
			arguments.remove("--param");
		}
		return parameters;
	}

	/**
	 * The form is one of the process given (--process, its definition's; of its activity --activity,
	 * else its last, if any), else of PACKAGE and PROCESS, and of the user given (--user, else admin).
	 */
	static boolean validate(PrintStream out, Object validator, List<String> parameters, Map<String, Object> variables, String processId,
			Map<String, String> options) throws InvocationTargetException {
		ValidationErrors errors = new ValidationErrors();
		String[] definition = definition(processId);
		CustomActivityForm form = new CustomActivityForm(definition[0], definition[1], texts(variables), context(processId, options));
		try {
			((CustomValdadorFormValidator) validator).validate(form, errors, parameters(parameters, variables));
		} catch (RuntimeException e) {
			throw new InvocationTargetException(e);
		}
		errors.getGlobalErrors().forEach(message -> out.println("error: " + message));
		errors.getFieldErrors().forEach(message -> out.println("error: " + message));
		errors.getConfirmations().forEach(message -> out.println("confirmation: " + message));
		if (!errors.hasErrors() && errors.getConfirmations().isEmpty()) {
			out.println("valid");
		}
		return !errors.hasErrors();
	}

	/** The variables that the setter gives back (null for none), the form accepted by the user in the process. */
	static Map<String, Object> set(Object setter, List<String> parameters, Map<String, Object> variables, String processId,
			Map<String, String> options) {
		String[] definition = definition(processId);
		return ((VariablesSetter) setter).set(new AcceptanceActivityForm(definition[0], definition[1], texts(variables),
				new LinkedHashMap<>(variables), context(processId, options)), parameters(parameters, variables));
	}

	/**
	 * The form's process, its activity (the one given, else the process's last) and the activity's
	 * definition, the user who accepts it (Run's --user, else admin) and the button (--action).
	 */
	private static String[] context(String processId, Map<String, String> options) {
		String activityId = options.get("--activity");
		if (activityId == null && processId != null) {
			Activity last = FinderFactory.getActivityFinder().findLastActivity(processId);
			activityId = last == null ? null : last.getActivityId();
		}
		return new String[] { processId, activityId, SharkFunctions.getActivityDefId(null, processId, activityId),
				options.getOrDefault("--user", "admin"), options.get("--action") };
	}

	/** The package and definition of the process given, else (none, or Run's own process "run") PACKAGE and PROCESS. */
	private static String[] definition(String processId) {
		if (processId == null || processId.equals("run")) {
			return new String[] { PACKAGE, PROCESS };
		}
		Map<String, Object> process = StandInDatabase.jdbc().queryForMap("SELECT p.process_definition_id, d.package_id FROM pm_processes p"
				+ " LEFT JOIN pm_process_definitions d ON d.process_definition_id = p.process_definition_id WHERE p.process_id = ?", processId);
		return new String[] { (String) process.get("package_id"), (String) process.get("process_definition_id") };
	}

	/**
	 * The static execute(AppParameter...) of a tool application: each parameter takes the process
	 * variable of its name, trans the engine's transaction, ProcessId and ActivityId (any case) the
	 * ids; of several, the one that takes most of the variables given (the fewest parameters on a
	 * tie); prints the parameters after.
	 */
	static void application(PrintStream out, Class<?> job, Map<String, Object> variables, String[] ids) throws Exception {
		Method execute = Arrays.stream(job.getMethods()).filter(m -> m.getName().equals("execute"))
				.min(Comparator.comparingLong((Method m) -> -Arrays.stream(m.getParameters()).filter(p -> variables.containsKey(p.getName())).count())
						.thenComparingInt(Method::getParameterCount))
				.orElseThrow(() -> new IllegalArgumentException(job + " has no execute"));
		AppParameter[] parameters = new AppParameter[execute.getParameterCount()];
		for (int i = 0; i < parameters.length; i++) {
			String name = execute.getParameters()[i].getName();
			parameters[i] = new AppParameter(name, name.equals("trans") ? new SharkTransaction() {
			} : name.equalsIgnoreCase("ProcessId") ? ids[0] : name.equalsIgnoreCase("ActivityId") ? ids[1] : variables.get(name));
		}
		try {
			execute.invoke(null, (Object[]) parameters);
		} finally {
			out.println("parameters:");
			for (AppParameter parameter : parameters) {
				out.println("  " + parameter.the_formal_name + " = "
						+ (parameter.the_value instanceof SharkTransaction ? "(transaction)" : parameter.the_value));
			}
		}
	}

	/**
	 * The method of an advanced task (@AdvancedTask; the one named, when the class has several), its
	 * parameters the values of their names (an AppParameter holding it); prints the task's log.
	 */
	static void advancedTask(PrintStream out, Class<?> job, Object task, String name, Map<String, Object> values) throws Exception {
		Method method = Arrays.stream(job.getMethods())
				.filter(m -> m.isAnnotationPresent(AdvancedTask.class) && (name == null || m.getName().equals(name))).findFirst()
				.orElseThrow(() -> new IllegalArgumentException(job + " has no @AdvancedTask method " + (name == null ? "" : name)));
		Object[] arguments = new Object[method.getParameterCount()];
		for (int i = 0; i < arguments.length; i++) {
			String parameter = method.getParameters()[i].getName();
			arguments[i] = method.getParameterTypes()[i] == AppParameter.class ? new AppParameter(parameter, values.get(parameter))
					: new SimpleTypeConverter().convertIfNecessary(values.get(parameter), method.getParameterTypes()[i]);
		}
		Logger log = Logger.getLogger("taskLog");
		WriterAppender appender = new WriterAppender(new PatternLayout("log %p %m%n"), out);
		log.addAppender(appender);
		log.setLevel(Level.DEBUG);
		try {
			method.invoke(task, arguments);
		} finally {
			log.removeAppender(appender);
		}
		Double progress = task instanceof AbstractAdvancedTask ? ((AbstractAdvancedTask) task).getProgress() : null;
		out.println(progress == null ? "done" : "done, progress " + progress);
	}

	/** A planned task's static method, with its text arguments (converted to the parameters' types). */
	static void plannedTask(PrintStream out, Class<?> job, List<String> arguments) throws Exception {
		Method method = Arrays.stream(job.getMethods())
				.filter(m -> m.getName().equals(arguments.get(0)) && m.getParameterCount() == arguments.size() - 1).findFirst()
				.orElseThrow(() -> new IllegalArgumentException(job + " has no method " + arguments));
		Object[] values = new Object[method.getParameterCount()];
		for (int i = 0; i < values.length; i++) {
			values[i] = new SimpleTypeConverter().convertIfNecessary(arguments.get(i + 1), method.getParameterTypes()[i]);
		}
		method.invoke(null, values);
		out.println("done");
	}

	/**
	 * A servlet's service for requests parted by --then, each METHOD PATH[?QUERY] [name=value]...
	 * [--body FILE] [--content-type TYPE]; prints the status, the headers and the body of each.
	 */
	static void servlet(PrintStream out, Object servlet, List<String> arguments, String user) throws Exception {
		((HttpServlet) servlet).init(new MockServletConfig());
		List<String> rest = arguments;
		for (int then = rest.indexOf("--then"); then >= 0; then = rest.indexOf("--then")) {
			MockHttpServletResponse response = new MockHttpServletResponse();
			((HttpServlet) servlet).service(request(rest.subList(0, then), user), response);
			print(out, response);
			rest = rest.subList(then + 1, rest.size());
		}
		MockHttpServletResponse response = new MockHttpServletResponse();
		((HttpServlet) servlet).service(request(rest, user), response);
		print(out, response);
	}

	/** The status, the headers, where the request was forwarded to (if it was) and the body. */
	static void print(PrintStream out, MockHttpServletResponse response) throws Exception {
		out.println("status: " + response.getStatus());
		response.getHeaderNames().forEach(name -> out.println(name + ": " + response.getHeader(name)));
		if (response.getForwardedUrl() != null) {
			out.println("forward: " + response.getForwardedUrl());
		}
		out.println(response.getContentAsString(StandardCharsets.UTF_8));
	}

	/**
	 * The request METHOD PATH[?QUERY] [name=value]... [--body FILE] [--content-type TYPE], in the
	 * session of the user logged in (none when null).
	 */
	static MockHttpServletRequest request(List<String> arguments, String user) throws Exception {
		String[] pathQuery = arguments.get(1).split("\\?", 2);
		MockHttpServletRequest request = new MockHttpServletRequest(arguments.get(0), pathQuery[0]);
		request.setServletPath(pathQuery[0]);
		if (pathQuery.length > 1) {
			request.setQueryString(pathQuery[1]);
			parameters(request, Arrays.asList(pathQuery[1].split("&")));
		}
		List<String> rest = new ArrayList<>(arguments.subList(2, arguments.size()));
		while (rest.contains("--body") || rest.contains("--content-type")) {
			int option = rest.contains("--body") ? rest.indexOf("--body") : rest.indexOf("--content-type");
			String value = rest.remove(option + 1);
			if (rest.remove(option).equals("--body")) {
				request.setContent(Files.readAllBytes(Paths.get(value)));
			} else {
				request.setContentType(value);
			}
		}
		parameters(request, rest);
		if (user != null) {
			request.getSession().setAttribute("username", user);
		}
		return request;
	}

	private static void parameters(MockHttpServletRequest request, List<String> parameters) {
		for (String parameter : parameters) {
			String[] nameValue = parameter.split("=", 2);
			request.addParameter(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
					nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
		}
	}

	private static CustomParameter[] parameters(List<String> given, Map<String, Object> variables) {
		return given.stream().map(p -> p.split("=", 2))
				.map(p -> new CustomParameter(p[0], p.length > 1 ? p[1] : text(variables.get(p[0])))).toArray(CustomParameter[]::new);
	}

	private static Map<String, String> texts(Map<String, Object> variables) {
		Map<String, String> texts = new LinkedHashMap<>();
		variables.forEach((name, value) -> texts.put(name, text(value)));
		return texts;
	}

	private static String text(Object value) {
		return value == null ? null : String.valueOf(value);
	}

	/**
	 * Calls the bean's public methods in turn (--then between them), each with its arguments (the
	 * last ones making a String..., name=value ones a Map).
	 */
	static void override(PrintStream out, Object bean, List<String> arguments) throws Exception {
		while (!arguments.isEmpty()) {
			int end = arguments.contains("--then") ? arguments.indexOf("--then") : arguments.size();
			call(out, bean, arguments.get(0), new ArrayList<>(arguments.subList(1, end)));
			arguments = arguments.subList(Math.min(end + 1, arguments.size()), arguments.size());
		}
	}

	private static void call(PrintStream out, Object bean, String name, List<String> given) throws Exception {
		List<String> variables = given.stream().filter(a -> a.contains("=")).toList();
		given.removeAll(variables);
		int count = given.size() + (variables.isEmpty() ? 0 : 1);
		Method method = Arrays.stream(bean.getClass().getMethods()).filter(m -> m.getName().equals(name)
				&& (m.isVarArgs() ? count >= m.getParameterCount() - 1 : count == m.getParameterCount())).findFirst()
				.orElseThrow(() -> new IllegalArgumentException("No method " + name + " of " + count + " arguments"));
		Object[] values = new Object[method.getParameterCount()];
		for (int i = 0; i < values.length; i++) {
			Object value = Map.class.isAssignableFrom(method.getParameterTypes()[i]) ? Run.variables(variables)
					: method.isVarArgs() && i == values.length - 1 ? given.subList(i, given.size()).toArray(new String[0]) : given.get(i);
			values[i] = new SimpleTypeConverter().convertIfNecessary(value, method.getParameterTypes()[i]);
		}
		Object result = method.invoke(bean, values);
		out.println("result:");
		for (Object element : result instanceof List ? (List<?>) result : Arrays.asList(result)) {
			out.println("  " + element);
		}
	}

	/**
	 * A read-file extension, as the platform calls it when a user (admin) reads the archive's file
	 * of that id in the process given: with the stored content; prints the content it gives.
	 */
	static void readFile(PrintStream out, ReadFileEvent event, long fileId, String processId, String activityId) throws Exception {
		WfFile file = StandInDatabase.inSession(session -> session.get(WfFile.class, fileId));
		byte[] stored = StandInDatabase.jdbc().queryForObject("SELECT content FROM pm_files WHERE id = ?", byte[].class, fileId);
		try (InputStream read = event.execute(new ByteArrayInputStream(stored), file, URLConnection.guessContentTypeFromName(file.getFileName()),
				processId, activityId, "admin")) {
			out.println("content: " + new String(read.readAllBytes(), StandardCharsets.UTF_8));
		}
	}
}
