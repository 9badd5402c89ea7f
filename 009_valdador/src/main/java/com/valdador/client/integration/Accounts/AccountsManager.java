/*
 * Static Hibernate helpers that save, delete and bulk-delete Accounts rows. Every public method
 * gets a session from HibernateUtil, runs one transaction, rolls back on HibernateException while
 * the session is open, and closes the session in finally. deleteAll first loads a company's rows
 * through getAll, which uses and closes its own session, then removes them in one transaction
 * through the delete overload that takes a session.
 */
package com.valdador.client.integration.Accounts;

import com.talrarex.database.hibernate.HibernateUtil;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Restrictions;

public class AccountsManager 
{
	/**
	 * Inserts the account in its own transaction; a null or closed session fails with a
	 * HibernateException before any transaction starts.
	 */
	public static void save(Accounts oneAccount) throws HibernateException, Exception
	{
		Session session = null;
		Transaction transaction = null;
		try 
		{
			session = HibernateUtil.getSession();
			if (session != null && session.isOpen()) 
			{
				transaction = session.beginTransaction();
				session.save(oneAccount);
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
				// Rollback runs only if a transaction was begun and the session is still open; if
				// rollback itself throws, that exception replaces the original one.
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
			// Other exceptions skip rollback but still reach the close in finally.
			throw e;
		} 
		finally 
		{
			try 
			{
				// An exception thrown by close replaces any exception already propagating.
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
	
	public static void delete(Accounts oneAccount) throws HibernateException, Exception
	{
		Session session = null;
		Transaction transaction = null;
		try 
		{
			session = HibernateUtil.getSession();
			if (session != null && session.isOpen()) 
			{
				transaction = session.beginTransaction();
				session.delete(oneAccount);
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
	 * Deletes in the caller's session and transaction; committing and closing are left to the
	 * caller, as deleteAll does.
	 */
	public static void delete(Accounts oneAccount, Session session) throws HibernateException, Exception
	{
		session.delete(oneAccount);
	}
	
	/**
	 * getAll runs before this method's session opens, so a failed lookup throws before any
	 * transaction; an empty list commits a transaction that deleted nothing.
	 */
	public static void deleteAll(String sCompanyCode) throws Exception
	{
		List<Accounts> allList;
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
					for (Accounts oneObject:allList)
					{
						delete(oneObject, session);
					}
				}
				catch (Exception e)
				{
					throw e;
				}
				// One commit after the loop, so the company's deletes are committed together.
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
	private static List<Accounts> getAll(String sCompanyCode)
	{
		List<Accounts> result = null;
		Session session = null;
		Transaction transaction = null;
		try 
		{
			session = HibernateUtil.getSession();
			if (session != null && session.isOpen()) 
			{
				transaction = session.beginTransaction();
				// Matches the company_code property exactly; a company with no rows gives an empty
				// list.
				result = session.createCriteria(Accounts.class).add(Restrictions.eq("company_code", sCompanyCode)).list();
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
