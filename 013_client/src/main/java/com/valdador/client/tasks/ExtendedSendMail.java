/*
 * Runs as a workflow application step that emails a message built from an HTML template to a list
 * of receivers. execute reads the process context and, when asked, collects documents from the
 * whole process or only the current activity, keeping those of the listed document classes. It
 * then parses the receiver list from JSON and loads the template from disk. It fills both the
 * template and the subject through replaceExpressions, which swaps each @key@ placeholder for a
 * value drawn from process and activity data, the realusername#, taskuser# and link# helpers, and
 * the process context. Each receiver is resolved to a Spring Receiver bean by its type and asked
 * to send, and all send calls share one listMailsCompleted list.
 */
package com.valdador.client.tasks;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.valdador.client.common.Categories;
import com.valdador.cuf.automatictask.mail.ReceiverJson;
import com.valdador.cuf.automatictask.mail.ReceiverTypes;
import com.valdador.cuf.automatictask.mail.receivers.Receiver;
import com.valdador.pwfl.administration.configuration.DefinedSystemParameter;
import com.valdador.pwfl.administration.configuration.SystemProperties;
import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.administration.user.UserService;
import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.DocumentClassService;
import com.valdador.pwfl.archive.DocumentFinder;
import com.valdador.pwfl.archive.WfDocument;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.component.annotation.Param;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.util.SpringContext;
import com.valdador.pwfl.web.ui.SilkIconPack;
import com.valdador.pwfl.workflow.activity.Activity;
import com.valdador.pwfl.workflow.activity.ActivityContextMap;
import com.valdador.pwfl.workflow.activity.ActivityEntity;
import com.valdador.pwfl.workflow.activity.ActivityFinder;
import com.valdador.pwfl.workflow.activity.ActivityService;
import com.valdador.pwfl.workflow.activity.ActivityState;
import com.valdador.pwfl.workflow.application.ApplicationContext;
import com.valdador.pwfl.workflow.application.ApplicationDefinitionBuilder;
import com.valdador.pwfl.workflow.application.annotation.Application;
import com.valdador.pwfl.workflow.process.ProcessService;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@Application
public class ExtendedSendMail {

	private static Logger log = LoggerFactory.getLogger(ExtendedSendMail.class);
	@Autowired
	private DocumentClassService documentClassService;
	@Autowired
	private ProcessService processService;
	@Autowired
	private DocumentFinder documentFinder;
	@Autowired
	private ActivityService activityService;
	@Autowired
	private ActivityFinder activityFinder;
	@Autowired
	private UserService userService;

	@Define
	public void definition(ApplicationDefinitionBuilder builder) {
		builder.id("extended-send-mail-app").name("application.extended-send-mail.name")
				.description("application.extended-send-mail.desc").category(Categories.WC).icon(SilkIconPack.EMAIL_GO)
				.parameter().id("subject").name("extended-send-mail.subject.name")
				.description("extended-send-mail.subject.desc").type(Types.STRING).create().parameter()
				.id("templatePath").name("extended-send-mail.templatePath.name")
				.description("extended-send-mail.templatePath.desc").type(Types.STRING).create().parameter()
				.id("jsonData").name("extended-send-mail.jsonData.name")
				.description("extended-send-mail.jsonData.desc").type(Types.STRING).create().parameter()
				.id("attachments").name("extended-send-mail.attachments.name").defaultValue(false).type(Types.BOOLEAN)
				.create().parameter().id("onlyLastTaskAttachments")
				.name("extended-send-mail.onlyLastTaskAttachments.name")
				.description("extended-send-mail.onlyLastTaskAttachments.desc").type(Types.BOOLEAN).defaultValue(false)
				.create().parameter().id("attachmentsDocClasses")
				.name("extended-send-mail.attachmentsDocClasses.name")
				.description("extended-send-mail.attachmentsDocClasses.desc").type(Types.STRING_ARRAY).create();
	}

	public void execute(ApplicationContext context, ActivityContextMap contextMap, @Param String subject,
			@Param String templatePath, @Param String jsonData, @Param Boolean attachments,
			@Param Boolean onlyLastTaskAttachments, @Param String[] attachmentsDocClasses) throws Exception {
		String processId = context.getProcessId();
		String activityId = context.getActivityId();

		Map<String, Object> processContext = this.processService.getProcessContext(processId);

		// Załączniki
		List<WfDocument> listAttachments = new ArrayList<WfDocument>();
		// Documents are fetched only when attachments is true; otherwise every receiver gets the
		// empty list created above.
		if (attachments) {
			List<WfDocument> listAttachmentsTemp = new ArrayList<WfDocument>();
			// jesli bierzemy dokumenty tylko z ostatniego zadania
			if (onlyLastTaskAttachments) {
				listAttachmentsTemp = this.documentFinder.getDocumentsFromActivity(processId, activityId,
						new String[] { "documentClass" });
			} else {
				listAttachmentsTemp = this.documentFinder.getDocumentsFromProcess(processId,
						new String[] { "documentClass" });
			}
			// odfiltrowujemy dokumenty do podanych klas dokumentow,
			// zeby wyslac tylko te
			listAttachments = reduceAttachmentsToDocClasses(attachmentsDocClasses, listAttachmentsTemp);

			log.debug("Attachments to send:");
			listAttachments.forEach(document -> {
				log.debug(document.getFile().getFileName());
			});
		}
		// Lista odbiorcow
		Collection<ReceiverJson> collectionReceivers = null;
		// Jackson maps jsonData onto ReceiverJson objects; malformed JSON is rethrown as
		// IllegalArgumentException, so the step fails before the template is read or any mail is
		// sent.
		try {
			collectionReceivers = new ObjectMapper().readValue(jsonData, new TypeReference<Collection<ReceiverJson>>() {
			});
		} catch (IOException e) {
			log.error("Invalid list of receivers: " + jsonData);
			throw new IllegalArgumentException("Invalid list of receivers: " + jsonData, e);
		}
		// The template and the subject go through the same replaceExpressions pass, which reloads
		// the process, its activities and user data on each call.
		String sParsedContent = replaceExpressions(getHtmlFromTemplate(templatePath), processContext);
		String sParsedSubject = replaceExpressions(subject, processContext);

		List<String> listMailsCompleted = new ArrayList<String>();

		// wysylamy do kazdego z odbiorcow
		for (ReceiverJson receiver : collectionReceivers) {
			// getReceiver throws when no bean handles the type, which ends the loop; receivers
			// earlier in the collection have already been sent to.
			Receiver rec = this.getReceiver(receiver.getType());
			rec.send(receiver.getValue(), sParsedSubject, sParsedContent, listAttachments, listMailsCompleted,
					processId);
		}
	}

	/**
	 * For each class name, looks up the class id and appends every document of that class, so
	 * output follows the order of the names first and then the order of the documents. Example:
	 * names [A, B] with documents d1(A), d2(B), d3(A) give d1, d3, d2. A name listed twice adds
	 * its documents twice, and an empty name array gives no attachments even when attachments is
	 * true.
	 */
	private List<WfDocument> reduceAttachmentsToDocClasses(String[] attachmentsDocClasses,
			List<WfDocument> listAttachmentsToReduce) {
		List<WfDocument> reducedAttachments = new ArrayList<>();
		for (String docClassName : attachmentsDocClasses) {
			DocumentClass docClass = this.documentClassService.getDocumentClass(docClassName, new String[0]);
			Long docClassIdToFind = docClass.getId();

			// szukamy w liscie dokumentow tych z id naszej klasy
			for (WfDocument wfDocument : listAttachmentsToReduce) {
				Long docClassIdToCheck = wfDocument.getDocumentClassId();
				if (Long.compare(docClassIdToCheck, docClassIdToFind) == 0) {
					reducedAttachments.add(wfDocument);
				}
			}
		}
		return reducedAttachments;
	}

	/**
	 * Scans every Spring bean of type Receiver and returns the first whose getType equals the
	 * requested type, so when two beans share a type the map's iteration order decides. When
	 * nothing matches it throws NullPointerException with the type in the message.
	 */
	public Receiver getReceiver(ReceiverTypes type) {
		Map<String, Receiver> receivers = SpringContext.getInstance().getBeansOfType(Receiver.class);

		for (Map.Entry<String, Receiver> entry : receivers.entrySet()) {
			// jeśli typ się zgadza
			if (entry.getValue().getType().equals(type)) {
				return entry.getValue();
			}
		}
		throw new NullPointerException(String.format("Not found receiver (type %s)", type));
	}

	/**
	 * The \Z delimiter matches only at the end of input, so next() returns the whole UTF-8 file as
	 * one token. A missing or unreadable file is rethrown as IOException carrying the path; an
	 * empty file makes next() throw NoSuchElementException, which is not caught here.
	 */
	private String getHtmlFromTemplate(String sTemplate) throws IOException {
		String htmlContent = null;
		try (Scanner scanner = new Scanner(new File(sTemplate), "UTF-8")) {
			htmlContent = scanner.useDelimiter("\\Z").next();
		} catch (IOException e) {
			throw new IOException("Niepoprawna ścieżka do szablonu: " + sTemplate, e);
		}
		return htmlContent;
	}

	private String replaceExpressions(String sData, Map<String, Object> mapProcessContext) {

		Activity activity = activityService.getActivity(mapProcessContext.get("ProccessId").toString(),
				mapProcessContext.get("ActivityId").toString(), new String[0]);

		com.valdador.pwfl.workflow.process.Process process = processService
				.getProcess(mapProcessContext.get("ProccessId").toString(), new String[] { "processDefinition" });

		List<Activity> listActivities = activityFinder.findByProcessId(process.getProcessId(), new String[0]);

		Date processStartTime = null;

		// Keeps the COMPLETED activity with the latest lastStateTime, and processStartTime ends up
		// holding that time. Example: activities completed at 10:00 and 11:30 give the 11:30 one,
		// and processstarttime becomes "11:30". With no completed activity, both start keys fall
		// back to the context activity's created time.
		for (Activity act : listActivities) {
			// szukamy ostatnio zakonczonego zadania
			if ((processStartTime == null || act.getLastStateTime().after(processStartTime))
					&& act.getState().equals(ActivityState.COMPLETED)) {
				processStartTime = act.getLastStateTime();
				activity = act;
			}
		}

		Map<String, Object> mapExpressions = new HashMap<String, Object>();
		mapExpressions.put("processname", process.getDescription());
		mapExpressions.put("processdescription", process.getDescription());
		mapExpressions.put("processtype", process.getProcessDefinition().getProcessDefinitionId());
		mapExpressions.put("processstarttime", new SimpleDateFormat("HH:mm")
				.format(processStartTime != null ? processStartTime : activity.getCreatedTime()));
		mapExpressions.put("processstartday", new SimpleDateFormat("dd-MM-yyy")
				.format(processStartTime != null ? processStartTime : activity.getCreatedTime()));
		mapExpressions.put("activityname", activity.getName());
		mapExpressions.put("activitystarttime", new SimpleDateFormat("HH:mm").format(activity.getCreatedTime()));
		mapExpressions.put("activitystartday", new SimpleDateFormat("dd-MM-yyyy").format(activity.getCreatedTime()));

		mapExpressions.putAll(getRealUsersName(sData, process.getProcessId()));
		mapExpressions.putAll(getTaskUsers(sData, process.getProcessId()));
		mapExpressions.putAll(getLinks(sData, process.getProcessId()));
		mapExpressions.putAll(mapProcessContext);

		// Each key is wrapped in @ on both sides and every occurrence is replaced; a null value in
		// the map would throw NullPointerException on toString.
		for (String str : mapExpressions.keySet()) {
			sData = sData.replace("@" + str + "@", mapExpressions.get(str).toString());
		}
		return sData;
	}

	private Map<String, String> getRealUsersName(String sData, String sProcessId) {
		Map<String, Object> mapProcessContext = processService.getProcessContext(sProcessId);

		Map<String, String> mapRealUsersName = new HashMap<String, String>();

		int i = 0, beginIndex, endIndex;
		while (sData.indexOf("@realusername#", i) != -1) {
			beginIndex = sData.indexOf("@realusername#", i) + "@realusername#".length();
			endIndex = sData.indexOf("@", beginIndex);
			// The next search starts at the closing @ of the token just read.
			i = endIndex;
			// processVariable - zmienna procesowa z identyfikatorem uzytkownika
			String sProcessVariable = sData.substring(beginIndex, endIndex);
			try {
				// pobieramy ze zmiennej procesowej identyfikator uzytkownika
				String sUserName = mapProcessContext.get(sProcessVariable).toString();
				if (sUserName.length() > 0) {
					try {
						// pobieramy nazwe pelna uzytkownika (imie i nazwisko)
						String sUserFullName = userService.getUser(sUserName, new String[] {}).getFullName();
						// dodajemy do mapy nazwe uzytkownika
						mapRealUsersName.put("realusername#" + sProcessVariable, sUserFullName);
					} catch (NullPointerException e) {
						// gdy uzytkownik nie istnieje
						mapRealUsersName.put("realusername#" + sProcessVariable, "@użytkownik nie istnieje!@");
					}
				}
			} catch (NullPointerException e) {
				// gdy nie ma zmiennej procesowej o podanej nazwie
				mapRealUsersName.put("realusername#" + sProcessVariable,
						"@realusername#" + sProcessVariable + ": (brak zmiennej w procesie)@");
			}
		}
		return mapRealUsersName;
	}

	private Map<String, String> getTaskUsers(String sData, String sProcessId) {
		List<Activity> listActivity = activityFinder.findByProcessId(sProcessId, new String[] {});

		Map<String, String> mapTaskUsers = new HashMap<String, String>();

		int i = 0, beginIndex, endIndex;

		while (sData.indexOf("@taskuser#", i) != -1) {
			beginIndex = sData.indexOf("@taskuser#", i) + "@taskuser#".length();
			endIndex = sData.indexOf("@", beginIndex);
			i = endIndex;

			String sActivityDefId = sData.substring(beginIndex, endIndex);
			String sActivityId = null;
			for (Activity activity : listActivity) {
				if (activity.getActivityDefinitionId().equals(sActivityDefId)) {
					sActivityId = activity.getActivityId();
					break;
				}
			}
			ActivityEntity activity = (ActivityEntity) activityService.getActivity(sProcessId, sActivityId,
					new String[] {});
			User user = userService.getUser(activity.getResourceId(), new String[] {});

			mapTaskUsers.put("taskuser#" + sActivityDefId, user.getFullName());
		}
		return mapTaskUsers;
	}

	private Map<String, String> getLinks(String sData, String sProcessId) {
		List<Activity> listActivity = activityFinder.findByProcessId(sProcessId, new String[] {});

		Map<String, String> mapLinks = new HashMap<String, String>();
		String sHttpLink = SystemProperties.getString(DefinedSystemParameter.HTTPLINK);
		int i = 0, beginIndex, endIndex;

		while (sData.indexOf("@link#", i) != -1) {
			beginIndex = sData.indexOf("@link#", i) + "@link#".length();
			endIndex = sData.indexOf("@", beginIndex);
			i = endIndex;

			String sActivityDefId = sData.substring(beginIndex, endIndex);
			String sActivityId = null;
			for (Activity activity : listActivity) {
				if (activity.getActivityDefinitionId().equals(sActivityDefId)) {
					sActivityId = activity.getActivityId();
					break;
				}
			}
			mapLinks.put("link#" + sActivityDefId,
					sHttpLink + "/ShowDetailHistory.do?histActivityId=" + sActivityId + "&ProcessId=" + sProcessId);
		}
		String sHistoryLink = sHttpLink + "/ShowProcessHistory.do?ProcessId=" + sProcessId;
		mapLinks.put("historylink", sHistoryLink);

		return mapLinks;
	}

}
