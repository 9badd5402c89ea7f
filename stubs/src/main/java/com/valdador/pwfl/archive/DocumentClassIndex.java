/*
 * Stand-in for the platform's index (a described field) of a document class:
 * a row of pm_document_class_indexes.
 */
package com.valdador.pwfl.archive;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;

@Entity
@Table(name = "pm_document_class_indexes")
public class DocumentClassIndex {

	@Id
	@Column(name = "id")
	private long id;

	@Column(name = "name")
	private String name;

	@Column(name = "description")
	private String description;

	@ManyToOne
	@JoinColumn(name = "document_class_id")
	private DocumentClass documentClass;

	/** STRING, INTEGER, FLOAT or DATE. */
	@Column(name = "index_type")
	private String type;

	public Long getId() {
		return id;
	}

	public String getDescription() {
		return description;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}
}
