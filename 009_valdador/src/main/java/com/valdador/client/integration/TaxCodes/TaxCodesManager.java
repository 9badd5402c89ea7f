/*
 * Inserts and removes TaxCodes records with Hibernate, opening a dedicated session from
 * HibernateUtil for each call and always closing it afterwards. save and delete commit immediately
 * and roll back on a HibernateException. deleteAll loads the whole table through getAll, then
 * deletes each record separately.
 */
package com.valdador.client.integration.TaxCodes;

import com.talrarex.database.hibernate.HibernateUtil;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class TaxCodesManager
{

	/**
	 * Stores one new record in its own transaction. Once this returns without an exception the
	 * insert is committed, and the session used for it is already closed.
	 */
	public static void save(TaxCodes oneTaxCode) throws HibernateException, Exception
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
				session.save(oneTaxCode);
				transaction.commit();
			}
			catch (HibernateException e)
			{
				try
				{
					// The rollback needs both a begun transaction and an open session. When the
					// null or closed check throws first, transaction is null and the rollback is
					// skipped.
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
			// This runs after commit or rollback alike. A HibernateException thrown by close takes
			// the place of any exception already leaving the method.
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
	
	public static void delete(TaxCodes oneTaxCode) throws HibernateException, Exception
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
				session.delete(oneTaxCode);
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
	 * No shared transaction covers the loop. Each delete commits alone, so an exception partway
	 * through keeps the earlier deletions and abandons the rest. An empty table means no delete
	 * calls.
	 */
	public static void deleteAll() throws Exception
	{
		List<TaxCodes> list = getAll();
		try
		{
			for (TaxCodes oneObject : list)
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
	private static List<TaxCodes> getAll()
	{
		List<TaxCodes> list = null;
		Session session = null;
		Transaction transaction = null;
		try
		{
			// This is a separate session from the ones delete opens later. The loaded records are
			// detached by the time deleteAll passes them on.
			session = HibernateUtil.getSession();
			if ((session == null) || !session.isOpen())
			{
				throw new org.hibernate.HibernateException("Sesja jest null lub zamknieta!");
			}
			transaction = session.beginTransaction();
			list = (List<TaxCodes>) session.createCriteria(TaxCodes.class).list();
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
