/*
 * Inserts, deletes and bulk-deletes GLIndicators rows through Hibernate, each public operation
 * opening its own session from HibernateUtil and committing its own transaction. getAll reads
 * every row in one session, and deleteAll then passes those objects one by one to delete, so the
 * bulk removal is a sequence of independent transactions rather than a single one. Failures roll
 * back only the current transaction and are rethrown after the session is closed.
 */
package com.valdador.client.integration.GLIndicators;

import com.talrarex.database.hibernate.HibernateUtil;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class GLIndicatorsManager {

	public GLIndicatorsManager() {
	}

	public static void save(GLIndicators oneGLIndicator) throws HibernateException, Exception
	{
		Session session = null;
		Transaction transaction = null;
		
		try{
			try{
				session = HibernateUtil.getSession();
		
				// The null-or-closed check throws before beginTransaction, so transaction is still
				// null and the rollback branch does nothing.
				if( session == null || ( ! session.isOpen() ) )
				{
					throw new HibernateException("Sesja jest null lub zamknieta!");
				}
				
				transaction = session.beginTransaction();

				session.save(oneGLIndicator); 

				transaction.commit();
			}catch(HibernateException e){
				// Rollback needs a started transaction on an open session; the exception is
				// rethrown regardless.
				if( transaction != null && session.isOpen() )
				{
					transaction.rollback();
				}
				throw e;
			}catch(Exception e){
				throw e;
			}
		}
		finally
		{
			try
			{
				// The session is closed in every outcome; a HibernateException from close takes
				// the place of any pending exception.
				if( session != null && session.isOpen() )
				{
					session.close();
				}
			}
			catch(HibernateException he)
			{
				throw he;
			}
		}
	}
	
	public static void delete(GLIndicators oneGLIndicator) throws HibernateException, Exception
	{
		Session session = null;
		Transaction transaction = null;
		
		try{
			try{
				session = HibernateUtil.getSession();
		
				if( session == null || ( ! session.isOpen() ) )
				{
					throw new HibernateException("Sesja jest null lub zamknieta!");
				}
				
				transaction = session.beginTransaction();

				session.delete(oneGLIndicator); 

				transaction.commit();
			}catch(HibernateException e){
				if( transaction != null && session.isOpen() )
				{
					transaction.rollback();
				}
				throw e;
			}catch(Exception e){
				throw e;
			}
		}
		finally
		{
			try
			{
				if( session != null && session.isOpen() )
				{
					session.close();
				}
			}
			catch(HibernateException he)
			{
				throw he;
			}
		}
	}

	/*
	 * Each object is deleted in its own session and transaction.
	 */
	public static void deleteAll() throws Exception
	{
		// The list comes from a session that is already closed, so each object reaches delete as a
		// detached instance.
		List<GLIndicators> allList = getAll();
		
		try {
			// Each delete commits on its own, so a failure stops the loop but keeps earlier
			// removals: with 4 rows and an error on the third, the first 2 stay deleted and the
			// last 2 remain. An empty table leaves the loop with nothing to do.
			for (GLIndicators oneObject : allList) {
				delete(oneObject);
			}
		} catch (Exception e) {
			throw e;
		}
		
	}
	@SuppressWarnings("unchecked")
	private static List<GLIndicators> getAll()
	{
		List<GLIndicators> result = null;
		Session session = null;
		Transaction transaction = null;
		
		try{
			try{
				session = HibernateUtil.getSession();
		
				if( session == null || ( ! session.isOpen() ) )
				{
					throw new HibernateException("Sesja jest null lub zamknieta!");
				}
				
				transaction = session.beginTransaction();
				// A Criteria with no restriction loads every GLIndicators row; the list is
				// returned after the session is closed.
				result = session.createCriteria(GLIndicators.class).list();
				transaction.commit();
			}catch(HibernateException e){
				if( transaction != null && session.isOpen() )
				{
					transaction.rollback();
				}
				throw e;
			}
		}
		finally
		{
			try
			{
				if( session != null && session.isOpen() )
				{
					session.close();
				}
			}
			catch(HibernateException he)
			{
				throw he;
			}
		}
		
		return result;
	}	
	
}
