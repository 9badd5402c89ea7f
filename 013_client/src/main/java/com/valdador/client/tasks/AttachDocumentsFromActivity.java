/*
 * Collects documents from the latest run of chosen activity definitions in the current process.
 * Those whose document class is listed are reattached to the current activity, and the rest are
 * detached from the process. execute first resolves class names to ids and strips every document
 * from all instances of the margeActivityId definition. Only after that does it call
 * rewriteDocuments, which picks the newest instance of each requested definition through
 * getActivitiesByIds and getLastActivityByProcesIdAndActivityDefinitionId. Failures are logged,
 * recorded as a process comment and rethrown.
 */
package com.valdador.client.tasks;

import com.valdador.client.common.Categories;
import com.valdador.client.tools.CommonTools;
import com.valdador.pwfl.archive.DocumentClassService;
import com.valdador.pwfl.archive.DocumentFinder;
import com.valdador.pwfl.archive.DocumentService;
import com.valdador.pwfl.archive.WfDocument;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.component.annotation.Param;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.web.ui.SilkIconPack;
import com.valdador.pwfl.workflow.activity.Activity;
import com.valdador.pwfl.workflow.activity.ActivityContextMap;
import com.valdador.pwfl.workflow.activity.ActivityDocument;
import com.valdador.pwfl.workflow.activity.ActivityDocumentService;
import com.valdador.pwfl.workflow.activity.ActivityFinder;
import com.valdador.pwfl.workflow.application.ApplicationContext;
import com.valdador.pwfl.workflow.application.ApplicationDefinitionBuilder;
import com.valdador.pwfl.workflow.application.annotation.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;

@Application
public class AttachDocumentsFromActivity {

    public static Logger log = Logger.getLogger(AttachDocumentsFromActivity.class);
    @Autowired
    private DocumentClassService documentClassService;
    @Autowired
    private ActivityDocumentService activityDocumentService;
    @Autowired
    private ActivityFinder activityFinder;
    @Autowired
    private DocumentFinder documentFinder;
    @Autowired
    private DocumentService documentService;

    /**
     * Registers the application with two string-array parameters and one string parameter, whose
     * ids match the parameter names of execute.
     */
    @Define
    public void definition(ApplicationDefinitionBuilder builder) {
	builder.id("attach-document-from-activity-app")
		.name("application.attach-document-from-activity.name")
		.description("application.attach-document-from-activity.desc").category(Categories.WC)
		.icon(SilkIconPack.PAGE_ATTACH)
		.parameter().id("docActivityIds").name("attach-document-from-activity.docActivityIds.name")
		.description("attach-document-from-activity.docActivityIds.desc").type(Types.STRING_ARRAY).create()
		.parameter().id("withDocClasses").name("attach-document-from-activity.withDocClasses.name")
		.description("attach-document-from-activity.withDocClasses.desc").type(Types.STRING_ARRAY).create()
		.parameter().id("margeActivityId").name("attach-document-from-activity.margeActivityId.name")
		.description("attach-document-from-activity.margeActivityId.desc").type(Types.STRING).create();
    }

    public void execute(ApplicationContext context, ActivityContextMap contextMap, @Param String[] docActivityIds,
	    @Param String[] withDocClasses, @Param String margeActivityId) throws Exception {
	log.trace("***AttachDocumentsFromActivity - start****");

	String processId = context.getProcessId();
	String activityId = context.getActivityId();

	try {
	    // Both arrays must be non-null because Arrays.stream throws on null; the sets drop
	    // repeated activity ids and class names.
	    Set<String> docActivityIdsSet = Arrays.stream(docActivityIds).collect(Collectors.toSet());
	    Set<String> withDocClassesSet = Arrays.stream(withDocClasses).collect(Collectors.toSet());

	    log.debug("docActivityIds=" + docActivityIdsSet);
	    log.debug("withDocClasses=" + withDocClassesSet);

	    Set<Long> classIdsToIncludeSet = new HashSet<Long>();
	    // Each class name is resolved to its id and a null id is skipped, so that class can never
	    // match in rewriteDocuments; with no usable class the set stays empty and every inspected
	    // document is detached from the process.
	    for (String docClassName : withDocClasses) {
		Long docClassId = documentClassService.getDocumentClass(docClassName, new String[0]).getId();
		if (docClassId != null)
		    classIdsToIncludeSet.add(docClassId);
	    }

	    log.debug("classIdsToInclude=" + classIdsToIncludeSet);
	    log.debug("detachDocumentsFromCurrentActivity");
	    // Detaching runs before rewriting, so if the current activity shares the margeActivityId
	    // definition it keeps the documents attached by rewriteDocuments and loses only the ones
	    // it held beforehand.
	    detachDocumentsFromMargeActivity(processId, margeActivityId);
	    log.debug("rewriteDocuments");
	    rewriteDocuments(processId, activityId, docActivityIdsSet, classIdsToIncludeSet);
	} catch (Exception e) {
	    log.error(e.getMessage(), e);
	    // The error text is added as a comment on the current activity before rethrowing, so the
	    // failure shows in the process and still reaches the caller.
	    new CommonTools().AddCommentToday(processId, activityId, "ERROR: " + e.getMessage());
	    throw e;
	}

	log.trace("***AttachDocumentsFromActivity - end****");

    }

    /**
     * Unlike getActivitiesByIds, this matches every instance of the definition in the process, not
     * just the latest, so documents are detached from all of them.
     */
    private void detachDocumentsFromMargeActivity(String processId, String activityDefId) {
	DetachedCriteria dc = DetachedCriteria.forClass(Activity.class);
	dc.add(Restrictions.and(Restrictions.eq("activityDefinitionId", activityDefId),
		Restrictions.eq("processId", processId)));
	List<Activity> activityList = activityFinder.findByCriteria(dc);
	activityList.forEach(foundActivity -> log.debug("foundActivity: " + foundActivity.getActivityId()));

	for (Activity activity : activityList) {
	    String activityId = activity.getActivityId();
	    log.debug("Odłączanie dokumentów dla " + activityId);
	    // The documentClass association is loaded with the documents; a null list means there is
	    // nothing to detach for that instance.
	    List<WfDocument> documents = documentFinder.getDocumentsFromActivity(processId, activityId,
		    new String[] { "documentClass" });
	    if (documents != null) {
		for (WfDocument wfDocument : documents) {
		    activityDocumentService.detachDocumentFromActivity(wfDocument, processId, activityId);
		    log.debug("Odłączono " + wfDocument.getFile().getFileName());
		}
	    }

	}

    }

    /**
     * For each picked activity, every linked document is reloaded by file id and its class id is
     * checked against classIdsToInclude. A match is attached to the process at the current
     * activity, passing the file's uploader. Anything else is detached from the whole process, not
     * only from the source activity. The attachedDocuments set feeds only the final log.
     */
    private void rewriteDocuments(String processId, String activityId, Set<String> docActivityIds,
	    Set<Long> classIdsToInclude) {
	Set<WfDocument> attachedDocuments = new HashSet<>();
	List<Activity> activities = getActivitiesByIds(docActivityIds, processId);
	log.debug("activities: " + activities);
	activities.forEach(activity -> {
	    List<ActivityDocument> documents = activityDocumentService.getActivityDocuments(processId,
		    activity.getActivityId(), new String[0]);
	    documents.forEach(aDocument -> {
		WfDocument wfDocument = documentService.getDocument(aDocument.getFile().getId());
		if (classIdsToInclude.contains(wfDocument.getDocumentClassId())) {
		    documentService.attachDocumentToProcess(wfDocument, wfDocument.getFile().getUploader(), processId,
			    activityId);
		    attachedDocuments.add(wfDocument);
		} else {
		    documentService.detachDocumentFromProcess(wfDocument, processId);
		}
	    });

	});
	attachedDocuments
		.forEach(wfdocument -> log.debug("Podłączono dokument o nazwie: " + wfdocument.getFile().getFileName()));
    }

    /**
     * Requested definition ids with no instance in the process are skipped, so the list can be
     * shorter than the set.
     */
    private List<Activity> getActivitiesByIds(Set<String> docActivityIds, String processId) {
	List<Activity> activities = new ArrayList<>();
	docActivityIds.forEach(activityId -> {
	    Activity activity = getLastActivityByProcesIdAndActivityDefinitionId(processId, activityId);
	    if (activity != null) {
		activities.add(activity);
	    }
	});

	return activities;
    }

    /**
     * Scans all activities of the process on each call and keeps the one of the given definition
     * with the largest start time; on equal times the first found wins. Example: instances started
     * at 100 and 200 ms yield the one at 200. Returns null when nothing matches.
     */
    private Activity getLastActivityByProcesIdAndActivityDefinitionId(String processId, String activityId) {
	Activity result = null;
	List<Activity> activitis = activityFinder.findByProcessId(processId, new String[] { "process" });
	for (Activity activity : activitis) {
	    if (result == null && activity.getActivityDefinitionId().equals(activityId)) {
		result = activity;
	    } else if (activity.getActivityDefinitionId().equals(activityId)) {
		if (result.getStartedTime().getTime() < activity.getStartedTime().getTime())
		    result = activity;
	    }

	}

	return result;
    }

}
