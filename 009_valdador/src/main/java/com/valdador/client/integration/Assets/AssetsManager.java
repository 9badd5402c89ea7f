/*
 * Static Hibernate helpers for Assets rows: save and delete each wrap one operation in their own
 * session and transaction, and deleteAll clears one company's assets. A null or closed session is
 * reported as a HibernateException; a HibernateException triggers a rollback while the session is
 * open, and every path closes the session in finally. The private getAll loads rows with a
 * Criteria query in a session it closes before deleteAll obtains the session that deletes.
 */
package com.valdador.client.integration.Assets;

import com.talrarex.database.hibernate.HibernateUtil;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Restrictions;

public class AssetsManager 
{
	/**
	 * Inserts the asset and commits before returning.
	 */
	public static void save(Assets oneAsset) throws HibernateException, Exception
	{
		Session session = null;
		Transaction transaction = null;
		try 
		{
			session = HibernateUtil.getSession();
			if (session != null && session.isOpen()) 
			{
				transaction = session.beginTransaction();
				session.save(oneAsset);
				transaction.commit();
				
			} 
			else
			{
				throw new HibernateException("Sesja jest null lub zamknieta!");
			}
		} 
		catch (HibernateException e) 
		{
			try 
			{
				// transaction is still null when the session check failed, so rollback is skipped
				// in that case; an exception from rollback replaces e.
				if (transaction != null && session.isOpen()) 
				{
					transaction.rollback();
				}
				throw e;
			} 
			catch (HibernateException e1) 
			{
				throw e1;
			}
		} 
		catch (Exception e) 
		{
			// Non-Hibernate exceptions are rethrown as they are, with no rollback attempt.
			throw e;
		} 
		finally 
		{
			try 
			{
				if (session != null && session.isOpen()) 
				{
					session.close();
				}
			} 
			catch (HibernateException e) 
			{
				throw e;
			}
		}
	}
	
	/**
	 * Removes one asset in its own transaction, with the same rollback and close handling as save.
	 */
	public static void delete(Assets oneAsset) throws HibernateException, Exception
	{
		Session session = null;
		Transaction transaction = null;
		try 
		{
			session = HibernateUtil.getSession();
			if (session != null && session.isOpen()) 
			{
				transaction = session.beginTransaction();
				session.delete(oneAsset);
				transaction.commit();
			} 
			else 
			{
				throw new HibernateException("Sesja jest null lub zamknieta!");
			}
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
			catch (HibernateException e1) 
			{
				throw e1;
			}
		} 
		catch (Exception e) 
		{
			throw e;
		} 
		finally 
		{
			try 
			{
				if (session != null && session.isOpen()) 
				{
					session.close();
				}
			} 
			catch (HibernateException e) 
			{
				throw e;
			}
		}
	}
	
	/**
	 * No transaction or close here: the caller must already hold an open session with a
	 * transaction begun.
	 */
	public static void delete(Assets oneAsset, Session session) throws HibernateException, Exception
	{
		session.delete(oneAsset);
	}
	
	/**
	 * The lookup and its session finish before the deleting session opens; every loaded asset is
	 * then deleted ahead of a single commit.
	 */
	public static void deleteAll(String sCompanyCode) throws Exception
	{
		List<Assets> allList;
		allList = getAll(sCompanyCode);
		Session session = null;
		Transaction transaction = null;
		try
		{
			session = HibernateUtil.getSession();
			if (session != null && session.isOpen())
			{
				transaction = session.beginTransaction();
				try
				{
					for (Assets oneObject:allList)
					{
						delete(oneObject, session);
					}
				}
				catch (Exception e)
				{
					throw e;
				}
				// Reached only if every delete in the loop succeeded; a failure midway skips this
				// commit.
				transaction.commit();
			}
			else
			{
				throw new HibernateException("Sesja jest null lub zamknieta!");
			}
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
			catch (HibernateException e1) 
			{
				throw e1;
			}
		} 
		catch (Exception e) 
		{
			throw e;
		} 
		finally 
		{
			try 
			{
				if (session != null && session.isOpen()) 
				{
					session.close();
				}
			} 
			catch (HibernateException e) 
			{
				throw e;
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	private static List<Assets> getAll(String sCompanyCode)
	{
		List<Assets> result = null;
		Session session = null;
		Transaction transaction = null;
		try 
		{
			session = HibernateUtil.getSession();
			if (session != null && session.isOpen()) 
			{
				transaction = session.beginTransaction();
				// For example, the argument "A1" loads only assets whose company_code is exactly
				// "A1"; no match gives an empty list.
				result = session.createCriteria(Assets.class).add(Restrictions.eq("company_code", sCompanyCode)).list();
				transaction.commit();
			} 
			else 
			{
				throw new HibernateException("Sesja jest null lub zamknieta!");
			}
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
			catch (HibernateException e1) 
			{
				throw e1;
			}
		} 
		finally 
		{
			try 
			{
				if (session != null && session.isOpen()) 
				{
					session.close();
				}
			} 
			catch (HibernateException e) 
			{
				throw e;
			}
		}
		return result;
	}
}
