/*
 * Stand-in for the platform's document class service.
 */
package com.valdador.pwfl.archive;

import java.util.List;

import stubs.StandInDatabase;

public class DocumentClassService {

	/** The class of that name, or null; the joins are fetch hints, all kept here. */
	public DocumentClass getDocumentClass(String name, String... joins) {
		List<DocumentClass> found = StandInDatabase.inSession(session -> session
				.createQuery("FROM DocumentClass WHERE name = :name", DocumentClass.class).setParameter("name", name).list());
		return found.isEmpty() ? null : found.get(0);
	}

	/** The class of that id, or null. */
	public DocumentClass get(Long id) {
		return StandInDatabase.inSession(session -> session.get(DocumentClass.class, id));
	}

	/** Every class, by name. */
	public List<DocumentClass> getAll() {
		return StandInDatabase.inSession(session -> session.createQuery("FROM DocumentClass ORDER BY name", DocumentClass.class).list());
	}
}
