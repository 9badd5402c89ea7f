/*
 * Stand-in for the platform's service locator: hands out the stand-in services, which the Spring
 * context (applicationContext.xml) also holds as beans.
 */
package com.valdador.pwfl.util;

import com.valdador.pwfl.administration.configuration.SystemParameterService;
import com.valdador.pwfl.administration.structure.RoleService;
import com.valdador.pwfl.administration.structure.StructureService;
import com.valdador.pwfl.administration.substitution.SubstitutionService;
import com.valdador.pwfl.administration.user.UserService;
import com.valdador.pwfl.archive.DocumentClassActionService;
import com.valdador.pwfl.archive.DocumentClassService;
import com.valdador.pwfl.archive.DocumentService;
import com.valdador.pwfl.archive.DocumentTemplateService;
import com.valdador.pwfl.archive.FileService;
import com.valdador.pwfl.database.sequence.SequenceService;
import com.valdador.pwfl.support.CustomService;
import com.valdador.pwfl.workflow.activity.ActivityDocumentService;
import com.valdador.pwfl.workflow.activity.ActivityService;
import com.valdador.pwfl.workflow.process.CommentService;
import com.valdador.pwfl.workflow.process.ProcessService;

import java.io.Serializable;

import stubs.StandInProcessService;

public final class ServiceFactory {

	private static final SequenceService SEQUENCE_SERVICE = new SequenceService();
	private static final SystemParameterService SYSTEM_PARAMETER_SERVICE = new SystemParameterService();
	private static final UserService USER_SERVICE = new UserService();
	private static final SubstitutionService SUBSTITUTION_SERVICE = new SubstitutionService();
	private static final ProcessService PROCESS_SERVICE = new StandInProcessService();
	private static final ActivityService ACTIVITY_SERVICE = SpringContext.current(ActivityService.class);
	private static final CommentService COMMENT_SERVICE = SpringContext.current(CommentService.class);
	private static final RoleService ROLE_SERVICE = new RoleService();
	private static final StructureService STRUCTURE_SERVICE = new StructureService();
	private static final DocumentService DOCUMENT_SERVICE = new DocumentService();
	private static final DocumentClassService DOCUMENT_CLASS_SERVICE = new DocumentClassService();
	private static final DocumentClassActionService DOCUMENT_CLASS_ACTION_SERVICE = new DocumentClassActionService();
	private static final FileService FILE_SERVICE = new FileService();
	private static final DocumentTemplateService DOCUMENT_TEMPLATE_SERVICE = new DocumentTemplateService();
	private static final ActivityDocumentService ACTIVITY_DOCUMENT_SERVICE = new ActivityDocumentService();

	private ServiceFactory() {
	}

	public static SequenceService getSequenceService() {
		return SEQUENCE_SERVICE;
	}

	public static SystemParameterService getSystemParameterService() {
		return SYSTEM_PARAMETER_SERVICE;
	}

	public static UserService getUserService() {
		return USER_SERVICE;
	}

	public static SubstitutionService getSubstitutionService() {
		return SUBSTITUTION_SERVICE;
	}

	public static ProcessService getProcessService() {
		return PROCESS_SERVICE;
	}

	/** The activity service bean: the parts' ActivityServiceImpl replaces the platform's. */
	public static ActivityService getActivityService() {
		return ACTIVITY_SERVICE;
	}

	/** The comment service bean: the parts' CommentServiceImpl replaces the platform's. */
	public static CommentService getCommentService() {
		return COMMENT_SERVICE;
	}

	public static RoleService getRoleService() {
		return ROLE_SERVICE;
	}

	public static StructureService getStructureService() {
		return STRUCTURE_SERVICE;
	}

	public static DocumentService getDocumentService() {
		return DOCUMENT_SERVICE;
	}

	public static DocumentClassService getDocumentClassService() {
		return DOCUMENT_CLASS_SERVICE;
	}

	public static DocumentClassActionService getDocumentClassActionService() {
		return DOCUMENT_CLASS_ACTION_SERVICE;
	}

	public static DocumentTemplateService getDocumentTemplateService() {
		return DOCUMENT_TEMPLATE_SERVICE;
	}

	public static com.valdador.pwfl.archive.ArchiveStorageService getArchiveStorageService() {
		return new com.valdador.pwfl.archive.ArchiveStorageService();
	}

	public static FileService getFileService() {
		return FILE_SERVICE;
	}

	public static ActivityDocumentService getActivityDocumentService() {
		return ACTIVITY_DOCUMENT_SERVICE;
	}

	/** The service of a program's own entity. */
	public static <T, ID extends Serializable> CustomService<T, ID> getCustomService(Class<T> type, Class<ID> idType) {
		return new CustomService<>(type);
	}
}
