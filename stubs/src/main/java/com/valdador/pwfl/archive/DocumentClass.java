/*
 * Stand-in for the platform's archive document class: a row of pm_document_classes with its indexes.
 */
package com.valdador.pwfl.archive;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Id;
import jakarta.persistence.OneToMany;
import jakarta.persistence.OrderBy;
import jakarta.persistence.Table;

import java.util.Set;

@Entity
@Table(name = "pm_document_classes")
public class DocumentClass {

	@Id
	@Column(name = "id")
	private long id;

	@Column(name = "name")
	private String name;

	@Column(name = "description")
	private String description;

	@OneToMany(mappedBy = "documentClass", fetch = FetchType.EAGER)
	@OrderBy("id")
	private Set<DocumentClassIndex> indexes;

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public Set<DocumentClassIndex> getIndexes() {
		return indexes;
	}
}
