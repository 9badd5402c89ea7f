/*
 * Stand-in for the platform's document templates: rows of pm_document_templates.
 */
package com.valdador.pwfl.archive;

import com.talrarex.database.DocumentTemplateTable;

import java.util.List;

import stubs.StandInDatabase;

public class DocumentTemplateService {

	/** The template of that name, or null; the joins are fetch hints, all kept here. */
	public DocumentTemplateTable getByName(String name, String... joins) {
		List<DocumentTemplateTable> found = StandInDatabase.jdbc().query("SELECT name, template_path FROM pm_document_templates WHERE name = ?",
				(rs, i) -> new DocumentTemplateTable(rs.getString(1), rs.getString(2)), name);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The templates of the process definition, by name. */
	public List<DocumentTemplateTable> getAllDocumentTemplatesForProcess(String processDefinitionId) {
		return StandInDatabase.jdbc().query("SELECT name, template_path FROM pm_document_templates WHERE process_definition_id = ? ORDER BY name",
				(rs, i) -> new DocumentTemplateTable(rs.getString(1), rs.getString(2)), processDefinitionId);
	}
}
