/*
 * Stand-in glue: Hibernate's current session is the one of the running Spring transaction
 * (HibernateTransactionManager), as spring-orm's SpringSessionContext gives it; that class is built
 * for Hibernate on javax.transaction and does not load with the jakarta one.
 */
package stubs;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.context.spi.CurrentSessionContext;
import org.hibernate.engine.spi.SessionFactoryImplementor;
import org.springframework.orm.hibernate5.SessionHolder;
import org.springframework.transaction.support.TransactionSynchronizationManager;

public class TransactionSessionContext implements CurrentSessionContext {

	private static final long serialVersionUID = 1L;

	private final SessionFactoryImplementor sessionFactory;

	public TransactionSessionContext(SessionFactoryImplementor sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	@Override
	public Session currentSession() {
		Object bound = TransactionSynchronizationManager.getResource(sessionFactory);
		if (bound instanceof SessionHolder) {
			return ((SessionHolder) bound).getSession();
		}
		throw new HibernateException("No transaction-bound session: the caller is not @Transactional");
	}
}
