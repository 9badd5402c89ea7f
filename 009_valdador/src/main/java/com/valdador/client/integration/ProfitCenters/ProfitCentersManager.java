/*
 * Persists and removes ProfitCenters entities through Hibernate sessions obtained from
 * HibernateUtil. Every operation opens a session, wraps its work in one transaction and closes the
 * session in a finally block. Bulk removal reads all rows via getAll and then deletes them
 * individually.
 */
package com.valdador.client.integration.ProfitCenters;

import com.talrarex.database.hibernate.HibernateUtil;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class ProfitCentersManager
{

	public static void save(ProfitCenters oneProfitCenter) throws HibernateException, Exception
	{
		Session session = null;
		Transaction transaction = null;
		try
		{
			try
			{
				session = HibernateUtil.getSession();
				if ((session == null) || !session.isOpen())
				{
					throw new org.hibernate.HibernateException("Sesja jest null lub zamknieta!");
				}
				transaction = session.beginTransaction();
				session.save(oneProfitCenter);
				transaction.commit();
			}
			catch (HibernateException e)
			{
				try
				{
					if (transaction != null && session.isOpen())
					{
						transaction.rollback();
					}
					throw e;
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
			catch (Exception e)
			{
				throw e;
			}
		}
		finally
		{
			try
			{
				if (session != null && session.isOpen())
					session.close();
			}
			catch (HibernateException he)
			{
				throw he;
			}
		}
	}
	
	/**
	 * Removes one row and commits. The object may come from an already closed session, as it does
	 * when deleteAll calls this. On a HibernateException the transaction is rolled back and the
	 * exception rethrown.
	 */
	public static void delete(ProfitCenters oneProfitCenter) throws HibernateException, Exception
	{
		Session session = null;
		Transaction transaction = null;
		try
		{
			try
			{
				session = HibernateUtil.getSession();
				if ((session == null) || !session.isOpen())
				{
					throw new org.hibernate.HibernateException("Sesja jest null lub zamknieta!");
				}
				transaction = session.beginTransaction();
				session.delete(oneProfitCenter);
				transaction.commit();
			}
			catch (HibernateException e)
			{
				try
				{
					// The transaction null check also protects against a null session: that case
					// throws before beginTransaction, so the && never evaluates session.isOpen().
					if (transaction != null && session.isOpen())
					{
						transaction.rollback();
					}
					throw e;
				}
				catch (HibernateException he)
				{
					throw he;
				}
			}
			catch (Exception e)
			{
				throw e;
			}
		}
		finally
		{
			// The session is closed here whether commit succeeded or not. If close itself throws,
			// that exception replaces the one being propagated.
			try
			{
				if (session != null && session.isOpen())
					session.close();
			}
			catch (HibernateException he)
			{
				throw he;
			}
		}
	}
	
	/**
	 * Rows are deleted one transaction at a time. A failure on, say, row four of ten leaves rows
	 * one to three removed and stops the loop.
	 */
	public static void deleteAll() throws Exception
	{
		List<ProfitCenters> list = getAll();
		try
		{
			for (ProfitCenters oneObject : list)
			{
				delete(oneObject);
			}
		}
		catch (Exception e)
		{
			throw e;
		}
	}
	
	@SuppressWarnings("unchecked")
	private static List<ProfitCenters> getAll()
	{
		List<ProfitCenters> list = null;
		Session session = null;
		Transaction transaction = null;
		try
		{
			session = HibernateUtil.getSession();
			if ((session == null) || !session.isOpen())
			{
				throw new org.hibernate.HibernateException("Sesja jest null lub zamknieta!");
			}
			transaction = session.beginTransaction();
			// The untyped list from Criteria is cast to ProfitCenters, hence the suppressed
			// warning on this method.
			list = (List<ProfitCenters>) session.createCriteria(ProfitCenters.class).list();
			transaction.commit();
		}
		catch (HibernateException e)
		{
			try
			{
				if (transaction != null && session.isOpen())
				{
					transaction.rollback();
				}
				throw e;
			}
			catch (HibernateException he)
			{
				throw he;
			}
		}
		finally
		{
			try
			{
				if (session != null && session.isOpen())
					session.close();
			}
			catch (HibernateException he)
			{
				throw he;
			}
		}
		return list;
	}
}
