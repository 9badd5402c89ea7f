/*
 * Stand-in for the platform's document class service.
 */
package com.valdador.pwfl.archive;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.DetachedCriteria;

import stubs.Entities;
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

	/** The classes that the criteria find (each once). */
	public List<DocumentClass> findByCriteria(DetachedCriteria criteria) {
		return Entities.list(criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY));
	}

	/** Adds the class under the next free id. */
	public void createDocumentClass(DocumentClass documentClass) {
		documentClass.setId(StandInDatabase.jdbc().queryForObject("SELECT COALESCE(MAX(id), 0) + 1 FROM pm_document_classes", Long.class));
		StandInDatabase.inSession(session -> session.save(documentClass));
	}

	public void updateDocumentClass(DocumentClass documentClass) {
		StandInDatabase.inSession(session -> session.merge(documentClass));
	}

	/** Deletes the class with its indexes and index table; a class that holds documents (pm_files) stays, an error. */
	public void deleteDocumentClass(Long id) {
		StandInDatabase.inSession(session -> {
			session.createNativeQuery("DELETE FROM pm_document_class_indexes WHERE document_class_id = :id").setParameter("id", id).executeUpdate();
			return session.createNativeQuery("DELETE FROM pm_document_classes WHERE id = :id").setParameter("id", id).executeUpdate();
		});
		StandInDatabase.jdbc().execute("DROP VIEW IF EXISTS pm_idx000" + id);
	}

	/** The classes, in their order, that the user may put documents of into the archive. */
	public List<DocumentClass> getDocumentClassesForUser(String userName) {
		List<DocumentClass> classes = StandInDatabase.inSession(session -> session.createQuery("FROM DocumentClass ORDER BY orderId, id",
				DocumentClass.class).list());
		classes.removeIf(documentClass -> com.talrarex.util.Authorization.CheckRight("System.Archive.DocClasses." + documentClass.getId()
				+ ".release.archive", userName, false) != 0);
		return classes;
	}

	/** Every class, by name. */
	public List<DocumentClass> getAll() {
		return StandInDatabase.inSession(session -> session.createQuery("FROM DocumentClass ORDER BY name", DocumentClass.class).list());
	}
}
