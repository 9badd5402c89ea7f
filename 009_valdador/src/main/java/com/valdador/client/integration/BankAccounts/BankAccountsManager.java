/*
 * Static Hibernate helpers for BankAccounts rows, with no company filter. save and delete each run
 * in their own session and transaction, rolling back on HibernateException and closing the session
 * in finally. deleteAll loads every row through getAll and then calls delete once per row, so each
 * removal is committed on its own.
 */
package com.valdador.client.integration.BankAccounts;

import com.talrarex.database.hibernate.HibernateUtil;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class BankAccountsManager 
{
	/**
	 * Inserts the record and commits; a null or closed session becomes a HibernateException before
	 * any transaction begins.
	 */
	public static void save(BankAccounts oneBankAccount) throws HibernateException, Exception
	{
		Session session = null;
		Transaction transaction = null;
		try 
		{
			session = HibernateUtil.getSession();
			if (session != null && session.isOpen()) 
			{
				transaction = session.beginTransaction();
				session.save(oneBankAccount);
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
				// Rollback is skipped if no transaction was begun; a rollback failure is rethrown
				// instead of e.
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
	
	public static void delete(BankAccounts oneBankAccount) throws HibernateException, Exception
	{
		Session session = null;
		Transaction transaction = null;
		try 
		{
			session = HibernateUtil.getSession();
			if (session != null && session.isOpen()) 
			{
				transaction = session.beginTransaction();
				session.delete(oneBankAccount);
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
	 * Each delete opens and commits its own transaction, so if the third of five rows fails, the
	 * first two stay deleted and the exception stops the loop. An empty table deletes nothing.
	 */
	public static void deleteAll() throws Exception
	{
		List<BankAccounts> allList = getAll();
		try
		{
			for (BankAccounts oneObject:allList)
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
	private static List<BankAccounts> getAll()
	{
		List<BankAccounts> result = null;
		Session session = null;
		Transaction transaction = null;
		try 
		{
			session = HibernateUtil.getSession();
			if (session != null && session.isOpen()) 
			{
				transaction = session.beginTransaction();
				// No Restrictions are added, so this lists every BankAccounts row.
				result = session.createCriteria(BankAccounts.class).list();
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
		// Non-null whenever this is reached, since any HibernateException leaves the method before
		// this return.
		return result;
	}
}
