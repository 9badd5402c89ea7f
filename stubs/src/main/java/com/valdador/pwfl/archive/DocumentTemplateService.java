/*
 * Stand-in for the platform's document template service.
 */
package com.valdador.pwfl.archive;

import com.talrarex.database.DocumentTemplateTable;

import stubs.Entities;

public class DocumentTemplateService {

	/** The template, or null. */
	public DocumentTemplateTable getByName(String name) {
		return Entities.first("from DocumentTemplateTable where name = ?1", name);
	}
}
