/*
 * Stand-in for the platform's part in trying one job: starts a new stand-in database and the web
 * application's Spring context, loads the SQL files given, calls one job the way the platform calls
 * it and prints what came back.
 *
 *   Run [--sql FILE]... [--query SQL]... KIND CLASS [ARGUMENT]...
 *
 *   application CLASS var=value...     an @Application, in a process with these variables
 *   validator CLASS var=value...       a form validator, with the form's variables
 *   action CLASS                       the form action's definition and script
 *   functions CLASS [METHOD [ARG]...]  the form functions and their script; a function called
 *   task CLASS run|rollback            an upgrader task
 *   businesstrip CLASS [--trip-no N] [--spending NAME;COST;CURRENCY;RATE;COST_PLN;DATE]... var=value...
 *                                      a business-trip listener, with the trip's process variables
 *
 * A variable is text unless its name gives a type: sum:float=1.5, count:int=2, done:bool=true.
 * --query prints the rows of a query after the job. Unless nbp.api.url is set, the NBP
 * exchange-rate service is replaced by stubs.NbpRatesServer on this machine.
 */
package stubs;

import com.valdador.businesstrip.database.model.BusinessTrip;
import com.valdador.businesstrip.database.model.BusinessTripSpendings;
import com.valdador.businesstrip.module.BusinessTripListeners;
import com.valdador.pwfl.component.Category;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.component.annotation.Param;
import com.valdador.pwfl.component.definition.DefinitionBuilder;
import com.valdador.pwfl.component.definition.ParameterDefinition;
import com.valdador.pwfl.core.function.annotation.FunctionsScript;
import com.valdador.pwfl.core.type.Type;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.translation.Translator;
import com.valdador.pwfl.translation.Translators;
import com.valdador.pwfl.workflow.activity.ActivityContextMap;
import com.valdador.pwfl.workflow.form.action.ActionDefinitionBuilder;
import com.valdador.pwfl.workflow.form.action.annotation.ActionsScript;
import com.valdador.pwfl.workflow.form.validator.ValidationContext;
import com.valdador.pwfl.workflow.form.validator.annotation.ValidatorsScript;
import com.valdador.pwfl.workflow.form.validator.error.ValidationErrors;
import com.valdador.upgrader.change.task.Task;

import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Parameter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.springframework.beans.SimpleTypeConverter;
import org.springframework.context.support.FileSystemXmlApplicationContext;
import org.springframework.core.io.FileSystemResource;

public final class Run {

	/** The web application's own Spring context. */
	public static final String CONTEXT = "src/main/webapp/WEB-INF/applicationContext.xml";

	private Run() {
	}

	public static void main(String[] args) throws Exception {
		if (!run(System.out, args)) {
			throw new IllegalStateException("The job failed");
		}
	}

	/** Runs the job that the arguments name; false when it failed. */
	public static boolean run(PrintStream out, String... args) throws Exception {
		List<String> rest = new ArrayList<>(Arrays.asList(args));
		List<String> queries = new ArrayList<>();
		StandInDatabase.start();
		while (!rest.isEmpty() && rest.get(0).startsWith("--")) {
			String option = rest.remove(0);
			if (option.equals("--sql")) {
				StandInDatabase.load(new FileSystemResource(rest.remove(0)));
			} else if (option.equals("--query")) {
				queries.add(rest.remove(0));
			} else {
				throw new IllegalArgumentException("Unknown option " + option);
			}
		}
		String kind = rest.remove(0);
		Class<?> job = Class.forName(rest.remove(0));
		NbpRatesServer nbp = System.getProperty("nbp.api.url") == null ? new NbpRatesServer() : null;
		if (nbp != null) {
			System.setProperty("nbp.api.url", nbp.getUrl());
		}
		try (FileSystemXmlApplicationContext context = new FileSystemXmlApplicationContext(CONTEXT)) {
			Object instance = context.getAutowireCapableBeanFactory().createBean(job);
			try {
				call(out, kind, job, instance, rest);
			} catch (InvocationTargetException e) {
				out.println("error: " + e.getCause());
				return false;
			}
			for (String query : queries) {
				out.println(query + ":");
				StandInDatabase.jdbc().queryForList(query).forEach(row -> out.println("  " + row));
			}
			return true;
		} finally {
			if (nbp != null) {
				nbp.stop();
				System.clearProperty("nbp.api.url");
			}
		}
	}

	private static void call(PrintStream out, String kind, Class<?> job, Object instance, List<String> rest) throws Exception {
		switch (kind) {
		case "application": {
			DefinitionBuilder<?> definition = define(out, job, instance);
			ActivityContextMap process = new ActivityContextMap();
			process.putAll(variables(rest));
			invoke(job, instance, "execute", definition, process, process);
			out.println("done");
			print(out, "variables", process);
			break;
		}
		case "validator": {
			DefinitionBuilder<?> definition = define(out, job, instance);
			script(out, job.getAnnotation(ValidatorsScript.class).value());
			Map<String, Object> form = variables(rest);
			ValidationErrors errors = new ValidationErrors();
			invoke(job, instance, "validate", definition, form, new ValidationContext(form), errors, Translators.get(job));
			out.println(errors.getCallbacks().isEmpty() ? "valid" : "callback: " + errors.getCallbacks());
			break;
		}
		case "action":
			define(out, job, instance);
			script(out, job.getAnnotation(ActionsScript.class).value());
			break;
		case "functions":
			script(out, job.getAnnotation(FunctionsScript.class).value());
			for (Method function : job.getDeclaredMethods()) {
				if (Modifier.isPublic(function.getModifiers())) {
					out.println("function " + function.getName() + Arrays.toString(function.getParameterTypes()) + ": "
							+ function.getReturnType().getSimpleName());
					if (!rest.isEmpty() && rest.get(0).equals(function.getName())) {
						Object[] arguments = new Object[function.getParameterCount()];
						for (int i = 0; i < arguments.length; i++) {
							arguments[i] = new SimpleTypeConverter().convertIfNecessary(rest.get(i + 1), function.getParameterTypes()[i]);
						}
						out.println("  = " + text(function.invoke(instance, arguments)));
					}
				}
			}
			break;
		case "task":
			if (rest.get(0).equals("rollback")) {
				((Task) instance).rollback();
			} else {
				((Task) instance).run();
			}
			out.println("done");
			break;
		case "businesstrip": {
			BusinessTrip trip = new BusinessTrip();
			while (!rest.isEmpty() && rest.get(0).startsWith("--")) {
				String option = rest.remove(0);
				String value = rest.remove(0);
				if (option.equals("--trip-no")) {
					trip.setNr_delegacji(value);
				} else {
					String[] s = value.split(";", -1);
					trip.getWydatki().add(new BusinessTripSpendings(s[0], Double.valueOf(s[1]), s[2], Double.valueOf(s[3]),
							Double.valueOf(s[4]), s[5]));
				}
			}
			print(out, "variables", ((BusinessTripListeners) instance).beforeWriteToProcess(variables(rest), trip));
			break;
		}
		default:
			throw new IllegalArgumentException("Unknown kind " + kind);
		}
	}

	/** Builds and prints the component's definition as the platform registers it. */
	private static DefinitionBuilder<?> define(PrintStream out, Class<?> job, Object instance) throws Exception {
		for (Method method : job.getMethods()) {
			if (method.isAnnotationPresent(Define.class)) {
				DefinitionBuilder<?> definition = (DefinitionBuilder<?>) method.getParameterTypes()[0].getDeclaredConstructor().newInstance();
				method.invoke(instance, definition);
				Translator translator = Translators.get(job);
				out.println("id: " + definition.getId());
				out.println("name: " + translator.getMessage(definition.getName()));
				out.println("description: " + translator.getMessage(definition.getDescription()));
				out.println("icon: " + definition.getIcon());
				definition.getCategories().stream().map(Category::getName).forEach(c -> out.println("category: " + c));
				if (definition instanceof ActionDefinitionBuilder) {
					out.println("destination: " + ((ActionDefinitionBuilder) definition).getDestination());
				}
				for (ParameterDefinition parameter : definition.getParameters()) {
					out.println("parameter " + parameter.id() + " (" + parameter.type() + (parameter.optional() ? ", optional" : "")
							+ "): " + translator.getMessage(parameter.name()));
				}
				return definition;
			}
		}
		throw new IllegalArgumentException(job + " has no @Define method");
	}

	private static void script(PrintStream out, String script) {
		URL found = Run.class.getClassLoader().getResource(script.startsWith("/") ? script.substring(1) : script);
		if (found == null) {
			throw new IllegalStateException("No script " + script);
		}
		out.println("script: " + script);
	}

	/** Calls the component's method, its @Param arguments taken from the variables of the same name. */
	private static void invoke(Class<?> job, Object instance, String name, DefinitionBuilder<?> definition,
			Map<String, Object> variables, Object... provided) throws Exception {
		Method method = Arrays.stream(job.getMethods()).filter(m -> m.getName().equals(name)).findFirst()
				.orElseThrow(() -> new IllegalArgumentException(job + " has no method " + name));
		Object[] arguments = new Object[method.getParameterCount()];
		for (int i = 0; i < arguments.length; i++) {
			Parameter parameter = method.getParameters()[i];
			if (parameter.isAnnotationPresent(Param.class)) {
				Object value = variables.get(parameter.getName());
				Type<?> type = definition.getParameters().stream().filter(p -> p.id().equals(parameter.getName()))
						.map(ParameterDefinition::type).findFirst().orElse(Types.STRING);
				arguments[i] = value instanceof String && !parameter.getType().isInstance(value) ? type.parse((String) value) : value;
			} else {
				for (Object candidate : provided) {
					if (parameter.getType().isInstance(candidate)) {
						arguments[i] = candidate;
					}
				}
			}
		}
		method.invoke(instance, arguments);
	}

	/** name=value, name:float=value, name:int=value or name:bool=value. */
	private static Map<String, Object> variables(List<String> given) {
		Map<String, Object> variables = new LinkedHashMap<>();
		for (String variable : given) {
			String[] nameValue = variable.split("=", 2);
			String[] nameType = nameValue[0].split(":", 2);
			String type = nameType.length > 1 ? nameType[1] : "";
			variables.put(nameType[0], type.equals("float") ? Double.valueOf(nameValue[1])
					: type.equals("int") ? Long.valueOf(nameValue[1])
					: type.equals("bool") ? Boolean.valueOf(nameValue[1]) : nameValue[1]);
		}
		return variables;
	}

	private static void print(PrintStream out, String title, Map<String, Object> values) {
		out.println(title + ":");
		new TreeMap<>(values).forEach((name, value) -> out.println("  " + name + " = " + text(value)));
	}

	private static String text(Object value) {
		return value instanceof Object[] ? Arrays.toString((Object[]) value) : String.valueOf(value);
	}
}
