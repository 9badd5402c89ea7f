/*
 * Stand-in: the platform's data access object of one entity (BaseDao), on the stand-in database:
 * each call runs in the Hibernate session of the running transaction, or in a session of its own.
 */
package stubs;

import com.valdador.pwfl.support.BaseDao;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.util.List;
import java.util.function.Function;

import org.hibernate.Session;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate5.SessionHolder;
import org.springframework.transaction.support.TransactionSynchronizationManager;


public class StandInDao<T, ID extends Serializable> implements BaseDao<T, ID> {

	private Class<T> type;

	public StandInDao(Class<T> type) {
		this.type = type;
	}

	/** Of the entity that the subclass gives as its superclass's first type argument. */
	@SuppressWarnings("unchecked")
	protected StandInDao() {
		this.type = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
	}

	/** The entity of the id, or null. */
	@Override
	public T get(ID id) {
		return inSession(session -> session.get(type, id));
	}

	/** The first entity whose property has the value, or null. */
	@Override
	public T getByField(String property, Object value) {
		List<T> found = findByCriteria(DetachedCriteria.forClass(type).add(Restrictions.eq(property, value)));
		return found.isEmpty() ? null : found.get(0);
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<T> findByCriteria(DetachedCriteria criteria) {
		return inSession(session -> criteria.getExecutableCriteria(session).list());
	}

	/** At most max results from the first. */
	@SuppressWarnings("unchecked")
	public List<T> findByCriteria(DetachedCriteria criteria, int first, int max) {
		return inSession(session -> criteria.getExecutableCriteria(session).setFirstResult(first).setMaxResults(max).list());
	}

	@Override
	@SuppressWarnings("unchecked")
	public ID save(Object entity) {
		return inSession(session -> (ID) session.save(entity));
	}

	@Override
	public void update(Object entity) {
		inSession(session -> {
			session.update(entity);
			return null;
		});
	}

	@Override
	public void delete(Object entity) {
		inSession(session -> {
			session.delete(entity);
			return null;
		});
	}

	private static <R> R inSession(Function<Session, R> work) {
		Object bound = TransactionSynchronizationManager.getResource(StandInDatabase.sessionFactory());
		return bound instanceof SessionHolder ? work.apply(((SessionHolder) bound).getSession()) : StandInDatabase.inSession(work);
	}
}
