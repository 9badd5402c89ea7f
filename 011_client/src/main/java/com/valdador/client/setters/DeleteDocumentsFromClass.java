/*
 * Workflow variable setter that removes, from the current process instance, every document
 * belonging to a document class chosen by the designer. The definition method registers the
 * setter's id, labels, category, icon and its single string parameter. When the setter runs, set
 * looks up the process's documents of that class through the document finder and hands each one to
 * the document service for deletion.
 */
package com.valdador.client.setters;

import com.valdador.client.common.Categories;
import com.valdador.pwfl.archive.DocumentFinder;
import com.valdador.pwfl.archive.DocumentService;
import com.valdador.pwfl.archive.WfDocument;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.component.annotation.Param;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.web.ui.SilkIconPack;
import com.valdador.pwfl.workflow.AcceptanceContext;
import com.valdador.pwfl.workflow.form.variablesetter.VariableSetterDefinitionBuilder;
import com.valdador.pwfl.workflow.form.variablesetter.annotation.VariableSetter;

import java.util.List;

/**
 * Setter, who remove documents from some document class (that were previously added to the process instance).
 *
 */
@VariableSetter
public class DeleteDocumentsFromClass {

	@Define
	public void definition(VariableSetterDefinitionBuilder builder) {
		builder
			.id("delete-document-from-class-setter")
			.name("setter.delete-document-from-class.name")
			.description("setter.delete-document-from-class.desc")
			.category(Categories.AGREEMENTS)
			.icon(SilkIconPack.PAGE_DELETE)
			.parameter()
				.id("documentClass")
				.name("setter.delete-document-from-class.document-class.name")
				.description("setter.delete-document-from-class.document-class.desc")
				.type(Types.STRING)
			.create();
	}

	public void set(@Param String documentClass, AcceptanceContext acceptanceContext) {
		DocumentService ds = ServiceFactory.getDocumentService();
		DocumentFinder df = FinderFactory.getDocumentFinder();
		// The lookup is narrowed to the running process id and the given class; an empty list
		// leaves the loop with nothing to delete.
		List<WfDocument> foundDocuments = df.getDocumentsFromProcessAndClass(acceptanceContext.getProcessId(), documentClass);
		
		for(WfDocument wfDocument : foundDocuments) {
			ds.deleteDocument(wfDocument);
		}
	}

}
