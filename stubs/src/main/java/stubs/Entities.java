/*
 * Stand-in: queries of the platform's entities (Hibernate, the stand-in database's session factory).
 */
package stubs;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.query.Query;

public final class Entities {

	private Entities() {
	}

	@SuppressWarnings("unchecked")
	public static <T> List<T> list(DetachedCriteria criteria) {
		return StandInDatabase.inSession(session -> criteria.getExecutableCriteria(session).list());
	}

	/** The results of an HQL query with positional parameters ?1, ?2, ... */
	@SuppressWarnings("unchecked")
	public static <T> List<T> list(String hql, Object... parameters) {
		return StandInDatabase.inSession(session -> {
			Query<T> query = session.createQuery(hql);
			for (int i = 0; i < parameters.length; i++) {
				query.setParameter(i + 1, parameters[i]);
			}
			return query.list();
		});
	}

	/** The first result of an HQL query, or null. */
	public static <T> T first(String hql, Object... parameters) {
		List<T> found = list(hql, parameters);
		return found.isEmpty() ? null : found.get(0);
	}
}
