/*
 * Stand-in for the platform plug-in's description of a stored document.
 */
package com.valdador.cuf.web.dto.template;

public class DocumentInfo {

	private final Long id;

	public DocumentInfo(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}
}
