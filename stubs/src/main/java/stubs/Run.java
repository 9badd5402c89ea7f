/*
 * Stand-in for the platform's part in trying one job: starts a new stand-in database and the web
 * application's Spring context, loads the SQL files given, calls one job the way the platform calls
 * it and prints what came back.
 *
 *   Run [--sql FILE]... [--movex-sql FILE]... [--query SQL]... [--process ID [--activity ID]] [--user NAME]
 *       [--action ID] [--ftp DIR] [--db NAME [--sql FILE]... [--query SQL]...]... [--ldif FILE] KIND [CLASS]
 *       [--new TEXT] [ARGUMENT]...
 *
 *   application CLASS var=value...     an @Application, in a process with these variables
 *   validator CLASS var=value...       a form validator, with the form's variables
 *   setter CLASS var=value...          a variable setter, as a form with these variables is accepted
 *   datachooser CLASS [--search TEXT] [--start N] [--limit N] var=value...
 *                                      a data chooser: one page of its rows for the text typed
 *   scheduledtask CLASS param=value... a scheduled task, with its parameters; prints its log
 *   controller GET|POST PATH name=value...
 *                                      a request to the DispatcherServlet of spring-servlet.xml
 *   extension CLASS [name=value&name=value...]...
 *                                      a PZ module record saver, with the records to save
 *   advancedtask CLASS[#METHOD] name=value...
 *                                      an advanced task's method (@AdvancedTask, the one named when
 *                                      it has several), its parameters by name, as --user (when
 *                                      given); prints the task's log
 *   extension CLASS METHOD [ARG]... [--then METHOD [ARG]...]...
 *                                      a part's override of a platform bean (the bean of the
 *                                      class's interface, or a new one when that bean is not it):
 *                                      its methods in turn, the last arguments making a String...
 *                                      parameter, name=value ones a map
 *   extension CLASS [FILE]             a BeanPostProcessor of spring-servlet.xml: the DispatcherServlet's
 *                                      mappings and message converters it set up; FILE is written
 *                                      as a download by them
 *   extension CLASS FILE_ID            a read-file extension, as a user reads the archive's file
 *                                      (in the --process given); prints the content it gives
 *   action CLASS                       the form action's definition and scripts
 *   functions CLASS [METHOD [ARG]...]  the form functions and their script; a function called
 *   task CLASS run|rollback            an upgrader task
 *   businesstrip CLASS [--trip-no N] [--spending NAME;COST;CURRENCY;RATE;COST_PLN;DATE]... var=value...
 *                                      a business-trip listener, with the trip's process variables
 *   appparameter CLASS var=value...    a tool application (static execute(AppParameter...)) in the
 *                                      process: each parameter takes the variable of its name
 *   event CLASS [--new TEXT] FILE_ID  a document event handler, for the archived file of that id
 *   servlet CLASS GET|POST|PUT PATH[?QUERY] [name=value]... [--body FILE] [--content-type TYPE]
 *                                      a servlet, for one request (in the session of --user, when given)
 *   filter CLASS GET|POST PATH [name=value]... [--header NAME=VALUE]... [--init NAME=VALUE]...
 *                                      a servlet filter, for one request (in the session of --user)
 *   extension CLASS name=value...      an event audit of the engine (emailNotification) with its
 *                                      properties: it sends its mails
 *   plannedtask CLASS METHOD [ARG]...  a planned task's static method, with text arguments (run as
 *                                      --user when given)
 *   struts PATH[?QUERY] [name=value]... [--then PATH...]...
 *                                      requests to the Struts actions of struts-config.xml in the
 *                                      session of --user (admin; '' for none); prints the forward
 *                                      with the stand-in view (messages, request attributes)
 *   extension CLASS ...                an AuthenticationInterceptor or a PlusEFaktura (stubs.OtherJobs)
 *
 * Data choosers, validators and setters of the platform's older interfaces (DataChooser,
 * CustomValdadorFormValidator, VariablesSetter) run by these: a validator or setter takes
 * [--param ID[=VALUE]]... before the variables, a parameter being the form variable ID or the
 * constant VALUE; the form is that of --process and --user. A data chooser takes its criteria as
 * the variables, the text typed (--search) as its criterion GetDataChooserContentServlet_parameter_query
 * and its custom keys as [--key NAME=VALUE]... . The form is accepted with the button --action, in
 * --activity (else the process's last). --new TEXT makes the job with its constructor of one text,
 * as the platform makes those that have one. A setter's --validator CLASS is a validator of the form
 * that runs first, as the platform's acceptance runs it; the setter runs when it finds no error.
 *
 * A variable is text unless its name gives a type: sum:float=1.5, count:int=2, done:bool=true,
 * day:date=2024-01-15, or a table column: names:string[]=a;b, sums:float[]=1;2. Components run
 * in the process and activity given (--sql data), or else in a new process "run" with one open
 * activity; the variables given are kept in the process, and after the job the
 * process's variables are printed. A parameter of variables (an array) is given the variables'
 * names separated by ';'. --user is the user the form is accepted by (admin).
 * --query prints the rows of a query after the job (also after one that failed). Unless nbp.api.url is set, the NBP
 * exchange-rate service is replaced by stubs.NbpRatesServer on this machine; --ftp serves a
 * directory by stubs.FtpServerStandIn (settings shreder.ftp.host and shreder.ftp.port). Unless
 * saldeo.url is set, the SALDEO service is replaced by stubs.SaldeoServer; ${name} in an argument
 * is that system property. The workflow engine's mail handlers on localhost send to
 * stubs.MailServer, and the mails sent are printed. After --db NAME, --sql and --query go to the
 * external database NAME of the engine's settings (NAME.JdbcUrl), or to the one bound as NAME
 * (java:comp/env/...), kept open for the run. --ldif
 * starts stubs.LdapServer with these entries and points the login domains on localhost at it.
 * --movex-sql loads data into the replacement Movex database (stubs.MovexDatabase). The ERP's Oracle
 * database is replaced by stubs.EgeriaDatabase (java:comp/env/JASExternal).
 * Unless sew.url and evault.url are set, Selvalor's SEW service and e-Vault's document service are
 * replaced by stubs.SewServer and stubs.EVaultServer on this machine (Shark.conf names them).
 */
package stubs;

import com.talrarex.PlusEFaktura.util.form.PlusEFaktura;
import com.talrarex.email.emailNotification;
import com.talrarex.security.authentication.AuthenticationInterceptor;
import com.talrarex.enhydra.shark.transaction.WfActivityTransaction;
import com.talrarex.util.DocumentData;
import com.talrarex.util.documents.DocumentEvent;
import com.talrarex.util.documents.handlers.DocumentEventHandler;
import com.valdador.businesstrip.database.model.BusinessTrip;
import com.valdador.businesstrip.database.model.BusinessTripSpendings;
import com.valdador.businesstrip.module.BusinessTripListeners;
import com.valdador.plugin.pzmodule.api.dto.configuration.ConfigurationDto;
import com.valdador.plugin.pzmodule.api.info.SaveInfo;
import com.valdador.plugin.pzmodule.api.record.Record;
import com.valdador.plugin.pzmodule.api.result.CustomSaveResult;
import com.valdador.plugin.pzmodule.api.saver.record.CustomRecordSaver;
import com.valdador.pwfl.administration.scheduledtask.context.CancelationHandler;
import com.valdador.pwfl.administration.scheduledtask.context.ProgressHolder;
import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.administration.user.UserContext;
import com.valdador.pwfl.component.Category;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.component.annotation.Param;
import com.valdador.pwfl.component.definition.DefinitionBuilder;
import com.valdador.pwfl.component.definition.ParameterDefinition;
import com.valdador.pwfl.core.function.annotation.FunctionsScript;
import com.valdador.pwfl.core.type.Type;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.form.acceptance.VariablesSetter;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;
import com.valdador.pwfl.translation.Translator;
import com.valdador.pwfl.translation.Translators;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.workflow.AcceptanceContext;
import com.valdador.pwfl.workflow.activity.ActivityContextMap;
import com.valdador.pwfl.workflow.application.ApplicationContext;
import com.valdador.pwfl.workflow.component.ComponentQueryData;
import com.valdador.pwfl.workflow.form.action.ActionDefinitionBuilder;
import com.valdador.pwfl.workflow.form.action.annotation.ActionsScript;
import com.valdador.pwfl.workflow.form.component.annotation.ComponentsFormScript;
import com.valdador.pwfl.workflow.form.datachooser.DataChooserDefinitionBuilder;
import com.valdador.pwfl.workflow.form.datachooser.DataChooserResult;
import com.valdador.pwfl.workflow.form.validator.ValidationContext;
import com.valdador.pwfl.workflow.form.validator.annotation.ValidatorsScript;
import com.valdador.pwfl.workflow.form.validator.error.ValidationErrors;
import com.valdador.pwfl.workflow.support.ReadFileEvent;
import com.valdador.pwfl.workflow.variable.Variable;
import com.valdador.upgrader.change.task.Task;

import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.TreeMap;

import javax.naming.InitialContext;
import javax.servlet.Filter;
import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.enhydra.shark.Shark;
import org.enhydra.shark.api.SharkTransaction;
import org.springframework.aop.support.AopUtils;
import org.springframework.beans.SimpleTypeConverter;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.context.support.FileSystemXmlApplicationContext;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.support.EncodedResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.SingleConnectionDataSource;
import org.springframework.jdbc.datasource.init.ScriptUtils;
import org.springframework.util.SystemPropertyUtils;

public final class Run {

	/** The web application's own Spring context. */
	public static final String CONTEXT = "src/main/webapp/WEB-INF/applicationContext.xml";
	/** The workflow engine's settings, as web.xml names them. */
	public static final String SHARK_CONF = "src/main/webapp/conf/Shark.conf";

	private Run() {
	}

	public static void main(String[] args) throws Exception {
		try {
			if (!run(System.out, args)) {
				throw new IllegalStateException("The job failed");
			}
		} finally {
			SewServer.stop();
			EVaultServer.stop();
		}
	}

	/** Runs the job that the arguments name; false when it failed. */
	public static boolean run(PrintStream out, String... args) throws Exception {
		List<String> rest = new ArrayList<>(Arrays.asList(args));
		Map<String, List<String>> queries = new LinkedHashMap<>();
		Map<String, String> options = new HashMap<>();
		Map<String, Connection> external = new LinkedHashMap<>();
		String database = "";
		StandInDatabase.start();
		if (System.getProperty("sew.url") == null) {
			System.setProperty("sew.url", SewServer.start());
		}
		if (System.getProperty("evault.url") == null) {
			System.setProperty("evault.url", EVaultServer.start());
		}
		Shark.configure(new File(SHARK_CONF));
		MovexDatabase.start();
		EgeriaDatabase.start();
		LdapServer ldap = null;
		while (!rest.isEmpty() && rest.get(0).startsWith("--")) {
			String option = rest.remove(0);
			if (option.equals("--sql") && database.isEmpty()) {
				StandInDatabase.load(new FileSystemResource(rest.remove(0)));
			} else if (option.equals("--sql")) {
				ScriptUtils.executeSqlScript(external.get(database), new EncodedResource(new FileSystemResource(rest.remove(0)), StandardCharsets.UTF_8));
			} else if (option.equals("--movex-sql")) {
				MovexDatabase.load(new FileSystemResource(rest.remove(0)));
			} else if (option.equals("--query")) {
				queries.computeIfAbsent(database, d -> new ArrayList<>()).add(rest.remove(0));
			} else if (option.equals("--db")) {
				database = rest.remove(0);
				Properties settings = Shark.getInstance().getProperties();
				external.put(database, database.startsWith("java:") ? ((DataSource) new InitialContext().lookup(database)).getConnection()
						: DriverManager.getConnection(settings.getProperty(database + ".JdbcUrl"), settings.getProperty(database + ".User"),
								settings.getProperty(database + ".Password")));
			} else if (option.equals("--ldif")) {
				ldap = new LdapServer(rest.remove(0));
			} else if (option.equals("--user") && rest.get(0).equals("-")) {
				rest.remove(0);
				options.put(option, ""); // no user: "-", as Maven's exec:java drops an empty argument
			} else if (Arrays.asList("--process", "--activity", "--user", "--action", "--ftp").contains(option)) {
				options.put(option, rest.remove(0));
			} else {
				throw new IllegalArgumentException("Unknown option " + option);
			}
		}
		String kind = rest.remove(0);
		String[] classMethod = kind.equals("controller") || kind.equals("struts") ? null : rest.remove(0).split("#");
		Class<?> job = classMethod == null ? null : Class.forName(classMethod[0], false, Run.class.getClassLoader());
		options.put("method", classMethod != null && classMethod.length > 1 ? classMethod[1] : null);
		MailServer mail = new MailServer(Shark.getInstance().getProperties());
		NbpRatesServer nbp = System.getProperty("nbp.api.url") == null ? new NbpRatesServer() : null;
		if (nbp != null) {
			System.setProperty("nbp.api.url", nbp.getUrl());
		}
		SaldeoServer saldeo = System.getProperty("saldeo.url") == null ? new SaldeoServer() : null;
		if (saldeo != null) {
			System.setProperty("saldeo.url", saldeo.getUrl());
		}
		rest.replaceAll(SystemPropertyUtils::resolvePlaceholders);
		FtpServerStandIn ftp = options.containsKey("--ftp") ? new FtpServerStandIn(options.get("--ftp")) : null;
		try (FileSystemXmlApplicationContext context = new FileSystemXmlApplicationContext(CONTEXT)) {
			boolean done = true;
			try {
				if (kind.equals("struts")) {
					Struts.call(out, rest, options.getOrDefault("--user", "admin"));
				} else if (job == null) {
					out.println(Dispatcher.call(context, rest));
				} else if (kind.equals("extension") && BeanPostProcessor.class.isAssignableFrom(job)) {
					Dispatcher.mvc(out, context, rest);
				} else {
					call(out, kind, job, instance(context, kind, job, rest), rest, options);
				}
			} catch (InvocationTargetException e) {
				out.println("error: " + e.getCause());
				done = false;
			} catch (RuntimeException e) {
				out.println("error: " + e);
				done = false;
			} finally {
				mail.print(out);
			}
			for (Map.Entry<String, List<String>> on : queries.entrySet()) {
				JdbcTemplate jdbc = on.getKey().isEmpty() ? StandInDatabase.jdbc()
						: new JdbcTemplate(new SingleConnectionDataSource(external.get(on.getKey()), true));
				for (String query : on.getValue()) {
					out.println(query + ":");
					jdbc.queryForList(query).forEach(row -> out.println("  " + row));
				}
			}
			return done;
		} finally {
			mail.stop();
			if (ldap != null) {
				ldap.stop();
			}
			for (Connection connection : external.values()) {
				connection.close();
			}
			if (nbp != null) {
				nbp.stop();
				System.clearProperty("nbp.api.url");
			}
			if (saldeo != null) {
				saldeo.stop();
				System.clearProperty("saldeo.url");
			}
			if (ftp != null) {
				ftp.stop();
			}
		}
	}

	/**
	 * The job as the platform has it: an extension the context's bean of its interface when that bean
	 * is it (else a new one), a job made with one text the one --new gives, any other a new bean.
	 */
	private static Object instance(FileSystemXmlApplicationContext context, String kind, Class<?> job, List<String> rest) throws Exception {
		if (kind.equals("extension") && job.getInterfaces().length > 0 && !CustomRecordSaver.class.isAssignableFrom(job)
				&& !PlusEFaktura.class.isAssignableFrom(job) && context.getBeanNamesForType(job.getInterfaces()[0]).length > 0) {
			Object bean = context.getBean(job.getInterfaces()[0]);
			if (AopUtils.getTargetClass(bean) == job) {
				return bean;
			}
		}
		if (!rest.isEmpty() && rest.get(0).equals("--new")) {
			rest.remove(0);
			Object made = job.getConstructor(String.class).newInstance(rest.remove(0));
			context.getAutowireCapableBeanFactory().autowireBean(made);
			return made;
		}
		return context.getAutowireCapableBeanFactory().createBean(job);
	}

	private static void call(PrintStream out, String kind, Class<?> job, Object instance, List<String> rest, Map<String, String> options)
			throws Exception {
		switch (kind) {
		case "application": {
			DefinitionBuilder<?> definition = define(out, job, instance);
			Map<String, Object> variables = variables(rest);
			String[] ids = process(options, variables);
			ActivityContextMap process = new ActivityContextMap();
			process.putAll(ServiceFactory.getActivityService().getActivityContext(ids[0], ids[1]));
			// the variables given keep their types (a table column its array)
			process.putAll(variables);
			process.setIds(ids[0], ids[1]);
			Map<String, Object> given = new HashMap<>(process);
			invoke(job, instance, "execute", definition, process, process, new ApplicationContext(ids[0], ids[1]),
					ServiceFactory.getUserService().getUser(options.getOrDefault("--user", "admin")), Translators.get(job));
			keepChanges(ids[0], given, process);
			out.println("done");
			print(out, "variables", ServiceFactory.getProcessService().getProcessContext(ids[0]));
			break;
		}
		case "setter": {
			if (instance instanceof VariablesSetter) {
				List<String> parameters = Kinds.parameters(rest);
				String validator = rest.contains("--validator") ? rest.remove(rest.indexOf("--validator") + 1) : null;
				rest.remove("--validator");
				Map<String, Object> form = variables(rest);
				String[] ids = process(options, form);
				if (validator != null && !Kinds.validate(out, Class.forName(validator).getConstructor().newInstance(), List.of(), form, ids[0], options)) {
					break;
				}
				Map<String, Object> set = Kinds.set(instance, parameters, form, ids[0], options);
				if (set != null) {
					keepChanges(ids[0], form, set);
				}
				out.println(set == null ? "set nothing" : "done");
				print(out, "variables", ServiceFactory.getProcessService().getProcessContext(ids[0]));
				break;
			}
			DefinitionBuilder<?> definition = define(out, job, instance);
			Map<String, Object> form = variables(rest);
			String[] ids = process(options, form);
			Map<String, Object> given = new HashMap<>(form);
			User user = ServiceFactory.getUserService().getUser(options.getOrDefault("--user", "admin"));
			if (user != null) {
				UserContext.activate(user.getUserName());
			}
			invoke(job, instance, "set", definition, form, new AcceptanceContext(ids[0], ids[1]), user, form, Translators.get(job));
			keepChanges(ids[0], given, form);
			out.println("done");
			print(out, "variables", ServiceFactory.getProcessService().getProcessContext(ids[0]));
			break;
		}
		case "datachooser": {
			Map<String, String> page = new HashMap<>(Map.of("--search", "", "--start", "0", "--limit", "25"));
			List<String> keys = new ArrayList<>();
			while (!rest.isEmpty() && rest.get(0).startsWith("--")) {
				if (rest.get(0).equals("--key")) {
					rest.remove(0);
					keys.add(rest.remove(0));
				} else {
					page.put(rest.remove(0), rest.remove(0));
				}
			}
			if (!job.isAnnotationPresent(com.valdador.pwfl.workflow.form.datachooser.annotation.DataChooser.class)) {
				Map<String, Object> criteria = variables(rest);
				criteria.putIfAbsent(Kinds.SEARCH, page.get("--search"));
				Kinds.dataChooser(out, job, instance, Integer.parseInt(page.get("--start")), Integer.parseInt(page.get("--limit")), criteria, variables(keys));
				break;
			}
			DefinitionBuilder<?> definition = define(out, job, instance);
			((DataChooserDefinitionBuilder) definition).getMappings().forEach(m -> out.println("mapping: " + m));
			DataChooserResult result = new DataChooserResult();
			Map<String, Object> form = variables(rest);
			process(options, form);
			invoke(job, instance, "data", definition, form, result, new ComponentQueryData(page.get("--search"),
					Integer.parseInt(page.get("--start")), Integer.parseInt(page.get("--limit"))), Translators.get(job));
			out.println("total: " + result.getTotal());
			result.getData().forEach(row -> out.println("  " + new TreeMap<>(row)));
			break;
		}
		case "validator": {
			if (instance instanceof CustomValdadorFormValidator) {
				List<String> parameters = Kinds.parameters(rest);
				Kinds.validate(out, instance, parameters, variables(rest), options.get("--process"), options);
				break;
			}
			DefinitionBuilder<?> definition = define(out, job, instance);
			if (job.isAnnotationPresent(ValidatorsScript.class)) {
				script(out, job.getAnnotation(ValidatorsScript.class).value());
			}
			Map<String, Object> form = variables(rest);
			String[] ids = process(options, form);
			ValidationErrors errors = new ValidationErrors();
			invoke(job, instance, "validate", definition, form, new ValidationContext(form, ids[0], ids[1]), errors, form, Translators.get(job));
			errors.getMessages().forEach(message -> out.println("invalid: " + message));
			if (!errors.getCallbacks().isEmpty()) {
				out.println("callback: " + errors.getCallbacks());
			}
			if (errors.getMessages().isEmpty() && errors.getCallbacks().isEmpty()) {
				out.println("valid");
			}
			break;
		}
		case "scheduledtask": {
			DefinitionBuilder<?> definition = define(out, job, instance);
			Logger log = Logger.getLogger("scheduledtask." + job.getName());
			WriterAppender appender = new WriterAppender(new PatternLayout("log %p %m%n"), out);
			log.addAppender(appender);
			ProgressHolder progress = new ProgressHolder();
			try {
				invoke(job, instance, "execute", definition, variables(rest), new CancelationHandler(), log, progress, Translators.get(job));
			} finally {
				log.removeAppender(appender);
			}
			out.println("done, progress " + progress.getProgress());
			break;
		}
		case "extension": {
			if (instance instanceof ReadFileEvent) {
				Kinds.readFile(out, (ReadFileEvent) instance, Long.parseLong(rest.get(0)), options.get("--process"), options.get("--activity"));
				break;
			}
			if (instance instanceof AuthenticationInterceptor || instance instanceof PlusEFaktura) {
				OtherJobs.extension(out, instance, rest);
				break;
			}
			if (instance instanceof emailNotification) {
				Web.audit(out, instance, rest);
				break;
			}
			if (!(instance instanceof CustomRecordSaver)) {
				Kinds.override(out, instance, rest);
				break;
			}
			List<Record> records = new ArrayList<>();
			for (String given : rest) {
				Record record = new Record();
				record.putAll(variables(Arrays.asList(given.split("&"))));
				records.add(record);
			}
			String[] ids = process(options, new HashMap<>());
			CustomSaveResult result = ((CustomRecordSaver) instance).save(new SharkTransaction() {
			}, new ConfigurationDto(), new SaveInfo(ids[0], ids[1]), records);
			out.println("success: " + result.isSuccess());
			if (result.getErrorMessage() != null) {
				out.println("message: " + result.getErrorMessage());
			}
			break;
		}
		case "action":
			define(out, job, instance);
			for (String script : job.getAnnotation(ActionsScript.class).value()) {
				script(out, script);
			}
			if (job.isAnnotationPresent(ComponentsFormScript.class)) {
				script(out, job.getAnnotation(ComponentsFormScript.class).value());
			}
			break;
		case "functions":
			script(out, job.getAnnotation(FunctionsScript.class).value());
			for (Method function : job.getMethods()) {
				if (function.getDeclaringClass() != Object.class) {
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
		case "appparameter": {
			Map<String, Object> variables = variables(rest);
			String[] ids = process(options, variables);
			try {
				Kinds.application(out, job, ServiceFactory.getProcessService().getProcessContext(ids[0]), ids);
			} finally {
				print(out, "variables", ServiceFactory.getProcessService().getProcessContext(ids[0]));
				Map<String, Object> activity = Variables.read(ids[0], ids[1]);
				if (!activity.isEmpty()) {
					print(out, "activity variables", activity);
				}
				StandInDatabase.jdbc().queryForList("SELECT user_id, comment_text FROM pm_comments WHERE process_id = ? ORDER BY id", ids[0])
						.forEach(c -> out.println("comment: " + c.get("user_id") + ": " + c.get("comment_text")));
			}
			break;
		}
		case "event":
			((DocumentEventHandler) instance).handleEvent(new WfActivityTransaction(),
					new DocumentEvent(new DocumentData(Long.valueOf(rest.get(0)), new ArrayList<>())));
			out.println("done");
			break;
		case "servlet":
			Kinds.servlet(out, instance, rest, options.get("--user"));
			break;
		case "filter":
			Web.filter(out, (Filter) instance, rest, options.get("--user"));
			break;
		case "plannedtask":
			if (options.containsKey("--user")) {
				UserContext.activate(options.get("--user"));
			}
			Kinds.plannedTask(out, job, rest);
			break;
		case "advancedtask":
			if (options.containsKey("--user")) {
				UserContext.activate(options.get("--user"));
			}
			Kinds.advancedTask(out, job, instance, options.get("method"), variables(rest));
			break;
		default:
			throw new IllegalArgumentException("Unknown kind " + kind);
		}
	}

	/**
	 * The process and activity the component runs in: those given, or a new process "run" with one
	 * open activity; the variables given are kept in the process.
	 */
	private static String[] process(Map<String, String> options, Map<String, Object> variables) {
		String processId = options.get("--process");
		String activityId = options.get("--activity");
		if (processId == null) {
			processId = "run";
			activityId = "run/1";
			StandInDatabase.jdbc().update("INSERT INTO pm_processes (process_id, process_definition_id, name, creator) VALUES (?, 'run', 'Run', ?)",
					processId, options.getOrDefault("--user", "admin"));
			StandInDatabase.jdbc().update("INSERT INTO pm_activities (activity_id, process_id, activity_definition_id, assignee) VALUES (?, ?, 'run', ?)",
					activityId, processId, options.getOrDefault("--user", "admin"));
		} else if (activityId == null) {
			activityId = FinderFactory.getActivityFinder().findLastActivity(processId).getActivityId();
		}
		ServiceFactory.getProcessService().setProcessContext(processId, variables);
		return new String[] { processId, activityId };
	}

	/** As the platform does after a component, keeps in the process the variables it changed. */
	private static void keepChanges(String processId, Map<String, Object> given, Map<String, Object> after) {
		Map<String, Object> changed = new LinkedHashMap<>();
		after.forEach((name, value) -> {
			if (!given.containsKey(name) || !Objects.deepEquals(given.get(name), value)) {
				changed.put(name, value);
			}
		});
		ServiceFactory.getProcessService().setProcessContext(processId, changed);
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
				if (definition.getDescription() != null) {
					out.println("description: " + translator.getMessage(definition.getDescription()));
				}
				out.println("icon: " + definition.getIcon());
				definition.getCategories().stream().map(Category::getName).forEach(c -> out.println("category: " + c));
				if (definition instanceof ActionDefinitionBuilder) {
					out.println("destination: " + ((ActionDefinitionBuilder) definition).getDestination());
				}
				for (ParameterDefinition parameter : definition.getParameters()) {
					out.println("parameter " + parameter.id() + " (" + parameter.type() + (parameter.optional() ? ", optional" : "")
							+ (parameter.defaultValue() == null ? "" : ", default " + parameter.defaultValue()) + "): "
							+ (parameter.name() == null ? "" : translator.getMessage(parameter.name())));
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

	/**
	 * Calls the component's method: its @Param arguments are the variables of the parameters' ids
	 * (a Variable argument is the variable of that name, Variable[] those its value names), the others
	 * those provided of their type.
	 */
	private static void invoke(Class<?> job, Object instance, String name, DefinitionBuilder<?> definition,
			Map<String, Object> variables, Object... provided) throws Exception {
		Method method = Arrays.stream(job.getMethods()).filter(m -> m.getName().equals(name)).findFirst()
				.orElseThrow(() -> new IllegalArgumentException(job + " has no method " + name));
		Object[] arguments = new Object[method.getParameterCount()];
		for (int i = 0; i < arguments.length; i++) {
			Parameter parameter = method.getParameters()[i];
			if (parameter.isAnnotationPresent(Param.class)) {
				String id = parameter.getAnnotation(Param.class).value().isEmpty() ? parameter.getName() : parameter.getAnnotation(Param.class).value();
				ParameterDefinition declared = definition.getParameters().stream().filter(p -> p.id().equals(id)).findFirst().orElse(null);
				Object value = variables.containsKey(id) || declared == null ? variables.get(id) : declared.defaultValue();
				Type<?> type = declared == null ? Types.STRING : declared.type();
				arguments[i] = parameter.getType() == Variable.class ? new Variable(id, variables)
						: parameter.getType() == Variable[].class
								? Arrays.stream(Types.VARIABLE_ARRAY.parse((String) value)).map(v -> new Variable(v, variables)).toArray(Variable[]::new)
						: value instanceof String && !parameter.getType().isInstance(value) ? type.parse((String) value) : value;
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

	/** name=value, name:float=value, name:int=value, name:bool=value, name:date=yyyy-MM-dd, name:string[]=a;b or name:float[]=1;2. */
	static ActivityContextMap variables(List<String> given) {
		ActivityContextMap variables = new ActivityContextMap();
		for (String variable : given) {
			String[] nameValue = variable.split("=", 2);
			String[] nameType = nameValue[0].split(":", 2);
			String type = nameType.length > 1 ? nameType[1] : "";
			variables.put(nameType[0], type.equals("float") ? Double.valueOf(nameValue[1])
					: type.equals("int") ? Long.valueOf(nameValue[1])
					: type.equals("bool") ? Boolean.valueOf(nameValue[1])
					: type.equals("date") ? java.sql.Date.valueOf(nameValue[1])
					: type.equals("string[]") ? Types.STRING_ARRAY.parse(nameValue[1])
					: type.equals("float[]") ? Types.FLOAT_ARRAY.parse(nameValue[1]) : nameValue[1]);
		}
		return variables;
	}

	static void print(PrintStream out, String title, Map<String, Object> values) {
		out.println(title + ":");
		new TreeMap<>(values).forEach((name, value) -> out.println("  " + name + " = " + text(value)));
	}

	private static String text(Object value) {
		return value instanceof Object[] ? Arrays.toString((Object[]) value) : String.valueOf(value);
	}
}
