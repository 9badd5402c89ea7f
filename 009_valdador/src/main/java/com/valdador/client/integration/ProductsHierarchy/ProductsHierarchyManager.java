/*
 * Saves and deletes ProductsHierarchy rows with Hibernate, using a fresh session from
 * HibernateUtil and a single transaction per call. The session is closed in every outcome.
 * deleteAll chains the private getAll read with one delete call per loaded row.
 */
package com.valdador.client.integration.ProductsHierarchy;

import com.talrarex.database.hibernate.HibernateUtil;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class ProductsHierarchyManager
{

	/**
	 * Inserts the given object and commits immediately, so it is stored once this returns without
	 * an exception. A HibernateException triggers a rollback and is rethrown unchanged.
	 */
	public static void save(ProductsHierarchy oneProductHierarchy) throws HibernateException, Exception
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
				session.save(oneProductHierarchy);
				transaction.commit();
			}
			catch (HibernateException e)
			{
				try
				{
					// Rollback is attempted only once a transaction was begun and the session is
					// still open. A failure in getSession or in the null or closed check leaves
					// transaction null, which skips this block.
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
			// Closing here covers the success path, the rollback path and the path for other
			// exceptions. A HibernateException from close overrides any exception already in
			// flight.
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
	
	public static void delete(ProductsHierarchy oneProductHierarchy) throws HibernateException, Exception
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
				session.delete(oneProductHierarchy);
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
	 * The read and the deletions do not share a transaction. Each row is removed and committed in
	 * its own session, so an error midway leaves the earlier rows deleted and later ones
	 * untouched.
	 */
	public static void deleteAll() throws Exception
	{
		List<ProductsHierarchy> list = getAll();
		try
		{
			for (ProductsHierarchy oneObject : list)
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
	private static List<ProductsHierarchy> getAll()
	{
		List<ProductsHierarchy> list = null;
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
			// The cast is unchecked because Criteria.list() is untyped. The list is filled before
			// commit and is still usable after the session closes.
			list = (List<ProductsHierarchy>) session.createCriteria(ProductsHierarchy.class).list();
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
