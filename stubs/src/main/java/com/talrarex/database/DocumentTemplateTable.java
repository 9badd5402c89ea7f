/*
 * Stand-in for the platform's document template (pm_document_templates): a name and the path of
 * the template file.
 */
package com.talrarex.database;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

@Entity
@Table(name = "pm_document_templates")
public class DocumentTemplateTable {

	@Id
	private Long id;
	private String name;
	@Column(name = "template_path")
	private String templatePath;

	public String getTemplatePath() {
		return templatePath;
	}
}
