/*
 * Attaches archived EML files to the running workflow process, as a workflow application that
 * takes one string parameter called identifier. execute looks up the EML document class by name,
 * then the id of its e-mail identifier index, then finds every file whose index value equals the
 * identifier. It attaches each of those documents to the current process and activity as user
 * "admin". Any failure on that path is caught and recorded as a process comment instead of being
 * thrown, so the process carries on.
 */
package com.valdador.client.tasks;

import com.valdador.client.common.Categories;
import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.DocumentClassIndex;
import com.valdador.pwfl.archive.DocumentClassIndexFinder;
import com.valdador.pwfl.archive.DocumentClassService;
import com.valdador.pwfl.archive.DocumentService;
import com.valdador.pwfl.archive.FileFinder;
import com.valdador.pwfl.archive.WfDocument;
import com.valdador.pwfl.archive.WfFile;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.component.annotation.Param;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.web.ui.SilkIconPack;
import com.valdador.pwfl.workflow.application.ApplicationContext;
import com.valdador.pwfl.workflow.application.ApplicationDefinitionBuilder;
import com.valdador.pwfl.workflow.application.annotation.Application;
import com.valdador.pwfl.workflow.process.Comment;
import com.valdador.pwfl.workflow.process.CommentService;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Zadanie służąca dodaniu pliku EML z klasy dokumentuów eFkatury
 */
@Application
public class AttachEMLFile {
	/** System logger. */
    private Logger log = LoggerFactory.getLogger(AttachEMLFile.class);

	/**
	 * Both names are looked up at run time; if no class or index has exactly this name, execute
	 * ends in its catch block and only a comment is added.
	 */
	private static final String EML_DOC_CLASS_NAME = "eFaktury - EML";
	private static final String EML_DOC_CLASS_Id_INDEX  = "Identyfikator e-mail";

	@Autowired
	private DocumentService documentService;

	@Autowired
    private FileFinder fileFinder;

	@Autowired
	private DocumentClassService documentClassService;

	@Autowired
	private DocumentClassIndexFinder documentClassIndexFinder;

	@Autowired
	private CommentService commentService;

    /**
     * Processes definition.
     *
     * @param builder the builder
     */
    @Define
    public void definition(ApplicationDefinitionBuilder builder) {
		// Registers the application with one STRING parameter "identifier", which the engine hands
		// to execute as its @Param argument.
		builder.id("attach-eml-file-app-id")
			.name("application.attach-eml-file.name")
			.description("application.attach-eml-file.desc")
			.category(Categories.INVOICES)
			.icon(SilkIconPack.APPLICATION)
				.parameter()
				.id("identifier")
				.name("application.attach-eml-file.identifier.name")
				.description("application.attach-eml-file.identifier.desc")
				.type(Types.STRING)
				.create();
    }
    
    /**
     * Application execution.
     *
     * @param identifier Identifier
     * @param context Application context
     */
    public void execute(
    		@Param String identifier,
            ApplicationContext context) {
    	log.debug("************************* AttachEMLFile() ********************");
    	try {
	    	// A null class is turned into an exception so that the catch block reports it as a
	    	// comment.
	    	DocumentClass documentClass = documentClassService.getDocumentClass(EML_DOC_CLASS_NAME);
	    	if(documentClass == null) {
	    		throw new IllegalStateException("Klasa dokumentów ["+EML_DOC_CLASS_NAME+"] nie została znaleziona.");
	    	}
	    	// The Long returned by the helper is unboxed to long here.
	    	long indexId = findIndexIdByCriteria(EML_DOC_CLASS_Id_INDEX,documentClass);
	    	// The search map is keyed by index id and holds the searched value, so it matches
	    	// files of this class whose e-mail identifier index equals the identifier.
	    	Map<Long, Object> indexes = new HashMap<Long, Object>();
			indexes.put(indexId, identifier);
	    	log.debug("Wyszukwianie pliku EML dla indentyfikatora: {}", identifier);
			List<WfFile> documents = fileFinder.findByIndexes(indexes, documentClass.getId());
			log.debug("Znaleziono {} plików",documents.size());
			// An empty list attaches nothing and adds no comment; each file is loaded as a
			// document by its id and attached under "admin" to the calling process and activity.
			for (WfFile wfFile : documents) {
				WfDocument wfDocument = documentService.getDocument(wfFile.getId());
				documentService.attachDocumentToProcess(wfDocument, "admin", context.getProcessId(), context.getActivityId());
				log.debug("Dodano plik EML {} do procesu {}.",wfDocument.getFile().getFileName(), context.getProcessId());
			}
    	}catch (Exception e) {
			// The exception is logged only at debug level, and its message is copied into the
			// comment text.
			log.debug(e.getMessage(), e);
			//nie wyrzucamy wyjątku i nie przerywamy wykonywania procesu
			addCommentAsAdmin(context.getProcessId(), context.getActivityId(), "Nie udało się podłaczyć załacznika EML do procesu z powodu: " +  e.getMessage());
		}
	}

	/**
	 * Dodanie komentarza jako admin
	 * @param processId
	 * @param activityId
	 * @param msg
	 */
	private void addCommentAsAdmin(String processId, String activityId, String msg) {
		// Builds a comment stamped with the current time in epoch milliseconds, credited to
		// "admin", and saves it through the comment service.
		Comment comment = new Comment();
		comment.setActivityId(activityId);
		comment.setProcessId(processId);
		comment.setTimestamp(new Date().getTime());
		comment.setUserId("admin");
		comment.setComment(msg);
		commentService.createComment(comment);
	}
    
    /**
	 * Zwraca unikalny identyfikator indeksu na podstawie dostarczonych kryteriów.
	 *
	 * @param indexName, nazwa indeksu
	 * @return Identyfikator liczbowy indeksu
	 * @throws IllegalStateException
	 */
	private Long findIndexIdByCriteria(String indexName, DocumentClass documentClass) {

		// Matches an index whose name equals indexName and whose documentClass equals the given
		// class; if several match, the first one in the finder's list is used.
		DetachedCriteria dc = DetachedCriteria.forClass(DocumentClassIndex.class);

		Criterion cIndexName = Restrictions.eq("name", indexName);
		Criterion cIndexClassId = Restrictions.eq("documentClass", documentClass);

		dc.add(Restrictions.and(cIndexName, cIndexClassId));

		List<DocumentClassIndex> indexData = documentClassIndexFinder.findByCriteria(dc);

		// When no index matches, an IllegalStateException naming the index and class is thrown,
		// and execute turns it into a process comment.
		if (indexData.size() == 0) {
			throw new IllegalStateException("Indeks [" + indexName + "] nie został znaleziony w klasie " + documentClass.getName() +  ".");
		}
		return indexData.get(0).getId();
	}
}
