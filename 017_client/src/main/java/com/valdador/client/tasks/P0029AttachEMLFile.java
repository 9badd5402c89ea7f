/*
 * Finds archived files of a given document class whose named index equals a given value and
 * attaches each file's document to the current process. execute resolves the index name to its id
 * in that class, searches files by that id and value, and for every file looks up its document and
 * attaches it as "admin". When nothing is found, a comment naming the index and value is added
 * instead. Any exception is logged and stored as an "ERROR:" comment on the current activity and
 * is not rethrown, so the activity ends normally.
 */
package com.valdador.client.tasks;

import com.valdador.client.common.Categories;
import com.valdador.client.tools.Tools;
import com.valdador.pwfl.archive.DocumentClass;
import com.valdador.pwfl.archive.DocumentClassIndex;
import com.valdador.pwfl.archive.DocumentClassService;
import com.valdador.pwfl.archive.DocumentFinder;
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
import com.valdador.pwfl.workflow.process.CommentService;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@Application
public class P0029AttachEMLFile {

    private Logger log = LoggerFactory.getLogger(P0029AttachEMLFile.class);

    @Autowired
    private DocumentClassService documentClassService;

    @Autowired
    private FileFinder fileFinder;

    @Autowired
    private DocumentFinder documentFinder;

    @Autowired
    private DocumentService documentService;

    @Autowired
    private CommentService commentService;

    @Define
    public void definition(ApplicationDefinitionBuilder builder) {
        // Declares three string parameters: the document class name, the index name and the value
        // to search for.
        builder.id("attach-eml-file-app").name("application.attach-eml-file.name")
                .description("application.attach-eml-file.desc").category(Categories.ELECTRONIC_INVOICES)
                .icon(SilkIconPack.APPLICATION)
                .parameter().id("emlDocumentClass").name("attach-eml-file.emlDocumentClass.name")
                .description("attach-eml-file.emlDocumentClass.desc").type(Types.STRING).create()
                .parameter().id("indexName").name("attach-eml-file.indexName.name")
                .description("attach-eml-file.indexName.desc").type(Types.STRING).create()
                .parameter().id("indexValue").name("attach-eml-file.indexValue.name")
                .description("attach-eml-file.indexValue.desc").type(Types.STRING).create();
    }

    public void execute(ApplicationContext context, @Param final String emlDocumentClass,
            @Param final String indexName,
            @Param final String indexValue) {
        log.info("*************** START: P0029AttachEMLFile ******** ");

        String activityId = context.getActivityId();
        String processId = context.getProcessId();

        try {
            // Loads the class together with its indexes, which the loop below needs.
            DocumentClass emlDocClass = documentClassService.getDocumentClass(emlDocumentClass, new String[]{
                    "indexes"});

            Set<DocumentClassIndex> docClassIndexes = emlDocClass.getIndexes();
            Long docClassId = emlDocClass.getId();

            // Keyed by index id; StringUtils.equals is null-safe, and if no index has the given
            // name the map stays empty.
            Map<Long, Object> indexes = new HashMap<>();
            for (DocumentClassIndex dci : docClassIndexes) {
                if (StringUtils.equals(dci.getName(), indexName)) {
                    indexes.put(dci.getId(), indexValue);
                }
            }

            log.debug("Indexes for searching: " + indexes.toString());

            List<WfFile> wfFiles = fileFinder.findByIndexes(indexes, docClassId);

            // An empty result is reported to the process as a comment rather than as an error.
            if (wfFiles.size() == 0) {
                Tools.addComment(processId, activityId, "admin", "EML file not found for " + indexName + "="
                        + indexValue, new Date().getTime(), commentService);
            } else {
                for (WfFile wfFile : wfFiles) {
                    // Each file's document is looked up within the same class before being
                    // attached.
                    WfDocument document = documentFinder.findByFileId(wfFile.getId(), docClassId);
                    documentService.attachDocumentToProcess(document, "admin", processId, "");
                    log.debug("Document attached: " + wfFile.getFileName());
                }
            }

        } catch (Exception e) {
            // The failure is recorded as a comment and logged, but swallowed, so the workflow
            // continues.
            Tools.addComment(processId, activityId, "admin", "ERROR: " + e.getMessage(), new Date().getTime(),
                    commentService);
            log.error(e.getMessage(), e);
        }

    }
}
