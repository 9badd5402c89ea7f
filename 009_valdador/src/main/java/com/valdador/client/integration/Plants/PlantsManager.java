/*
 * Writes and removes Plants rows through Hibernate. Each public call takes its own session from
 * HibernateUtil, runs one transaction and closes the session before returning. deleteAll reads
 * every row through getAll, then passes each one to delete.
 */
package com.valdador.client.integration.Plants;

import com.talrarex.database.hibernate.HibernateUtil;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class PlantsManager
{

	/**
	 * Inserts one row and commits at once. A null or closed session, or any Hibernate failure,
	 * reaches the caller after the session has been closed.
	 */
	public static void save(Plants onePlant) throws HibernateException, Exception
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
				session.save(onePlant);
				transaction.commit();
			}
			catch (HibernateException e)
			{
				try
				{
					// If the session check throws, transaction is still null, so the && stops
					// before session.isOpen() is called on a session that may be null.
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
			// This runs on success and on failure alike. An exception thrown here by close
			// replaces whatever exception was already propagating.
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
	
	public static void delete(Plants onePlant) throws HibernateException, Exception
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
				session.delete(onePlant);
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
	 * Every delete commits separately. If the third of five rows fails, the first two stay deleted
	 * and the last three remain. An empty table makes the loop do nothing.
	 */
	public static void deleteAll() throws Exception
	{
		List<Plants> list = getAll();
		try
		{
			for (Plants oneObject : list)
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
	private static List<Plants> getAll()
	{
		List<Plants> list = null;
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
			// Criteria.list() returns a raw List, hence the unchecked cast. The loaded objects
			// outlive the session closed below and reach delete as detached instances.
			list = (List<Plants>) session.createCriteria(Plants.class).list();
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
