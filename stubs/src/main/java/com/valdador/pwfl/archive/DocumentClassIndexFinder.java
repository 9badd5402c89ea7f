/*
 * Stand-in for the platform's finder of document class indexes: Hibernate criteria.
 */
package com.valdador.pwfl.archive;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;

import stubs.StandInDatabase;

public class DocumentClassIndexFinder {

	@SuppressWarnings("unchecked")
	public List<DocumentClassIndex> findByCriteria(DetachedCriteria criteria) {
		return StandInDatabase.inSession(session -> criteria.getExecutableCriteria(session).list());
	}

	/** The class's indexes, by their ids. */
	public List<DocumentClassIndex> findByDocumentClass(Long documentClassId) {
		return StandInDatabase.inSession(session -> session.createQuery("FROM DocumentClassIndex WHERE documentClass.id = :documentClass"
				+ " ORDER BY id", DocumentClassIndex.class).setParameter("documentClass", documentClassId).list());
	}

	/** The index of that id, or null. */
	public DocumentClassIndex get(Long id) {
		return StandInDatabase.inSession(session -> session.get(DocumentClassIndex.class, id));
	}
}
