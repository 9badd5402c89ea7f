/*
 * Turns each row of a dynamic table held in the current process's context into a new process of
 * the fixed definition, copying twelve columns into its variables. For every row, execute builds
 * the definition with credentials from system properties and a package id looked up from the
 * definition id. It then creates the process, reads back its name and builds a history link from
 * the HTTPLink system parameter. Rows are handled in order, and the first failure stops the loop,
 * comments the failing row index on the current activity and rethrows.
 */
package com.valdador.client.tasks;

import com.talrarex.CUF.util.extension.DynamicTableFunctions;
import com.valdador.client.common.Categories;
import com.valdador.pwfl.administration.configuration.SystemParameterService;
import com.valdador.pwfl.administration.configuration.SystemProperties;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.component.annotation.Param;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.util.ShaKey;
import com.valdador.pwfl.util.SpringContext;
import com.valdador.pwfl.web.ui.SilkIconPack;
import com.valdador.pwfl.workflow.application.ApplicationContext;
import com.valdador.pwfl.workflow.application.ApplicationDefinitionBuilder;
import com.valdador.pwfl.workflow.application.annotation.Application;
import com.valdador.pwfl.workflow.process.Comment;
import com.valdador.pwfl.workflow.process.CommentService;
import com.valdador.pwfl.workflow.process.ProcessService;
import com.valdador.pwfl.workflow.process.util.ProcessBuilderDefinition;
import com.valdador.pwfl.workflow.variable.Variable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Starts one process of definition ZO_DEFINITION_ID per row of the current process's dynamic
 * table. It comments on the current process for each one and stores all links in the given
 * variable.
 */
@Application
public class  CreateZOProcesses {

    /**
     * Used both as the definition id of each new process and to look up its package id.
     */
    private static final String ZO_DEFINITION_ID = "zmiana_opak";

    // Key generator
    private static ShaKey processKey = SpringContext.getBean(ShaKey.class);
    // Logger
    private Logger log = LoggerFactory.getLogger(CreateZOProcesses.class);
    @Autowired
    private ProcessService processService;
    @Autowired
    private CommentService commentService;
    @Autowired
    private SystemParameterService systemParameterService;

    /**
     * Column ids of the dynamic table; position i maps to ZO_VAR_IDS[i], so column
     * odpowiedzialny_za_indek fills variable odpowiedzialny_za_index and tworzacy_sprawe_login
     * fills Initiator.
     */
    private static final String[] ZWO_COL_IDS = { "powod_zmiany", "indeks_wg", "nazwa_wg", "marka", "indeks_opakowania",
	    "nazwa_opakowania", "odpowiedzialny_za_indek", "ilosc_aktywnych_zmian_o", "tryb_zmiany", "opis_zmiany",
	    "tworzacy_sprawe_login", "tworzacy_sprawe" };

    // Process variable ids, index-aligned with ZWO_COL_IDS
    private static final String[] ZO_VAR_IDS = { "powod_zmiany", "indeks_wg", "nazwa_wg", "marka", "indeks_opakowania",
	    "nazwa_opakowania", "odpowiedzialny_za_index", "ilosc_aktywnych_zmopak", "tryb_zmiany", "opis_zmiany",
	    "Initiator", "wnioskujacy", };

    @Define
    public void definition(ApplicationDefinitionBuilder builder) {

	// The single VARIABLE-typed parameter names the variable that receives the array of links to
	// the created processes.
	builder.id("create_zo_processes-app").name("application.create_zo_processes.name")
		.description("application.create_zo_processes.desc").category(Categories.ZWO).icon(SilkIconPack.APPLICATION)
		.parameter().id("createdProcessLinkColumn").name("application.create_zo_processes.createdProcessLinkColumn.name").type(Types.VARIABLE).create();

    }

    public void execute(@Param Variable createdProcessLinkColumn, ApplicationContext context) {
	log.debug("***Starting CreateZOProcesses ***");

	String processId = context.getProcessId();
	String activityId = context.getActivityId();

	Map<String, Object> processContext = processService.getProcessContext(processId);

	// Declared outside the try so the catch can report which row failed; it stays -1 when the
	// failure happens before the first row, for example during the table conversion.
	int currentLine = -1;

	try {
	    List<String> linksToNewProcesses = new ArrayList<>();
	    // Builds one map per table row, keyed by the ZWO_COL_IDS column ids.
	    List<Map<String, String>> odzTable = DynamicTableFunctions.convertFromMapToListOfMaps(processContext,
		    ZWO_COL_IDS);
	    for (int i = 0; i < odzTable.size(); i++) {
		currentLine = i;
		// create new process
		ProcessBuilderDefinition definition = buildProcesseDefinition(processContext, odzTable.get(i));
		String newProcessId = processService.createProcess(definition);
		log.debug("Created processId: " + newProcessId);
		// The new process is read back only for its generated name, which goes into the comment
		// and serves as the link's alias.
		com.valdador.pwfl.workflow.process.Process newProcess = processService.getProcess(newProcessId,
			new String[0]);
		String newProcessName = newProcess.getName();
		addComment(processId, activityId, "admin", "Utworzono proces o nazwie " + newProcessName,
			(new Date()).getTime());
		// save link to array
		String generatedLink = getLinkToNewProces(newProcessId, newProcessName);
		log.debug("Link to new process: " + generatedLink);
		linksToNewProcesses.add(generatedLink);
	    }

	    String[] arrayOfLinks = linksToNewProcesses.stream().toArray(size -> new String[size]);
	    log.debug("Array of links: " + arrayOfLinks.toString());
	    // The variable is set only after every row succeeded; an empty table sets an empty array.
	    createdProcessLinkColumn.setValue(arrayOfLinks);
	} catch (Exception e) {
	    log.debug("Error while creating new process for line " + currentLine + " : " + e.getMessage());
	    addComment(processId, activityId, "admin",
		    "Błąd podczas tworzenia nowego procesu dla linii " + currentLine + " : " + e.getMessage(),
		    (new Date()).getTime());
	    // Processes already created for earlier rows are not removed here, and the link variable
	    // is left unset by this run.
	    throw e;
	}

	log.debug("***End CreateZOProcesses ***");
    }

    /**
     * Credentials and the package id are fetched again for every row.
     */
    private ProcessBuilderDefinition buildProcesseDefinition(Map<String, Object> processContext,
	    Map<String, String> odzRow) {
	// parameters
	String username = SystemProperties.getString("SchedulerToolAgent.sharkUsername");
	String password = SystemProperties.getPassword("AdminPassword");

	// define variables
	Map<String, Object> variables = prepareVariables(odzRow);

	String zoPackageId = findZOPackageId();

	// Definition
	ProcessBuilderDefinition definition = new ProcessBuilderDefinition();
	definition.setPackageId(zoPackageId);
	definition.setProcessDefId(ZO_DEFINITION_ID);
	definition.setCreator(username);
	definition.setCreatorPassword(password);
	definition.setVariables(variables);
	definition.setAutoStart(true);
	return definition;
    }

    private String findZOPackageId() {
	return processService.getProcessDefinition(ZO_DEFINITION_ID).getPackageId();
    }

    /**
     * Copies each column of the row into the variable at the same index; a column missing from the
     * row map gives a null variable value.
     */
    private Map<String, Object> prepareVariables(Map<String, String> odzRow) {
	Map<String, Object> variables = new HashMap<>();

	variables.put(ZO_VAR_IDS[0], odzRow.get(ZWO_COL_IDS[0]));
	variables.put(ZO_VAR_IDS[1], odzRow.get(ZWO_COL_IDS[1]));
	variables.put(ZO_VAR_IDS[2], odzRow.get(ZWO_COL_IDS[2]));
	variables.put(ZO_VAR_IDS[3], odzRow.get(ZWO_COL_IDS[3]));
	variables.put(ZO_VAR_IDS[4], odzRow.get(ZWO_COL_IDS[4]));
	variables.put(ZO_VAR_IDS[5], odzRow.get(ZWO_COL_IDS[5]));
	variables.put(ZO_VAR_IDS[6], odzRow.get(ZWO_COL_IDS[6]));
	variables.put(ZO_VAR_IDS[7], odzRow.get(ZWO_COL_IDS[7]));
	variables.put(ZO_VAR_IDS[8], odzRow.get(ZWO_COL_IDS[8]));
	variables.put(ZO_VAR_IDS[9], odzRow.get(ZWO_COL_IDS[9]));
	variables.put(ZO_VAR_IDS[10], odzRow.get(ZWO_COL_IDS[10]));
	variables.put(ZO_VAR_IDS[11], odzRow.get(ZWO_COL_IDS[11]));
	
	
	return variables;
    }

    /**
     * With base B, process P1, key K and name N the result is
     * B/ShowProcessHistory.do?ProcessId=P1&key=K=()=N. If key generation throws a
     * RuntimeException, the error is logged and the &key=K part is left out, so a link is still
     * returned.
     */
    private String getLinkToNewProces(String processId, String alias) {
	String link = systemParameterService.getParameter("HTTPLink").getValueString();
	String keyLink = "";
	try {
	    keyLink = "&key=" + processKey.get(processId);
	} catch (RuntimeException e) {
	    log.error("Wystąpił problem podczas generowania klucza", e);
	}
	return link + "/ShowProcessHistory.do?ProcessId=" + processId + keyLink + "=()=" + alias;
    }

    /**
     * Fills a Comment and stores it through commentService; the timestamp is in epoch
     * milliseconds, as the callers here pass Date.getTime().
     */
    public void addComment(String processId, String activityId, String userId, String commentMsg, Long timeStamp) {
	Comment comment = new Comment();
	comment.setProcessId(processId);
	comment.setActivityId(activityId);
	comment.setTimestamp(timeStamp);
	comment.setUserId(userId);
	comment.setComment(commentMsg);
	commentService.createComment(comment);
    }
}
