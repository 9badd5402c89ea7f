/*
 * Saves and deletes Currencies entities through Hibernate; every public method obtains a session
 * from HibernateUtil, runs its work inside a transaction, rolls back on HibernateException and
 * closes the session in finally. deleteAll reads all Currencies rows via getAll and then removes
 * them one at a time through delete. Because of that, every removal has a separate session and its
 * own commit.
 */
package com.valdador.client.integration.Currencies;

public class CurrenciesManager {

	public static void save(Currencies currency) throws org.hibernate.HibernateException, Exception
	{
		org.hibernate.Session session = null;
		org.hibernate.Transaction transaction = null;
		
		try
		{
			session = com.talrarex.database.hibernate.HibernateUtil.getSession();
		    
		    // A null or closed session aborts before any transaction begins, which keeps the
		    // rollback branch below from running.
		    if(session==null || !session.isOpen())
		    {
		      throw new org.hibernate.HibernateException("Sesja jest null lub zamknieta!");
		    }
		    
		    transaction = session.beginTransaction();			
			
			session.save(currency);
		    
			transaction.commit();
		}
		catch (org.hibernate.HibernateException e)
		  {
			try
			{
				// A failing rollback throws its own HibernateException, which then replaces the
				// original.
				if(transaction != null && session.isOpen())
					transaction.rollback();
				throw e;
			}
			catch(org.hibernate.HibernateException he)
			{
				throw he;
			}
		  }
		  catch(Exception e)
		  {
			  throw e;
		  }
		  finally
			{
				try 
				{
					// close is attempted whether or not the work succeeded; if it throws, that
					// exception is what leaves the method.
					if(session != null && session.isOpen()) session.close();	
				} 
				catch (org.hibernate.HibernateException he)
				{
					throw he;
				}
			}
		
	}
	
	public static void delete(Currencies currency) throws org.hibernate.HibernateException, Exception
	{
		org.hibernate.Session session = null;
		org.hibernate.Transaction transaction = null;

		try
		{
			session = com.talrarex.database.hibernate.HibernateUtil.getSession();
		    
		    if(session==null || !session.isOpen())
		    {
		      throw new org.hibernate.HibernateException("Sesja jest null lub zamknieta!");
		    }
		    
		    transaction = session.beginTransaction();					
		    
		    session.delete(currency);
		    
			transaction.commit();
		}
		catch (org.hibernate.HibernateException e)
		  {
			try
			{
				if(transaction != null && session.isOpen())
					transaction.rollback();
				throw e;
			}
			catch(org.hibernate.HibernateException he)
			{
				throw he;
			}
		  }
		  catch(Exception e)
		  {
			  throw e;
		  }
		  finally
			{
				try 
				{
					if(session != null && session.isOpen()) session.close();	
				} 
				catch (org.hibernate.HibernateException he)
				{
					throw he;
				}
			}
		
	}
	
	public static void deleteAll() throws Exception
	{
		// getAll closes its session before returning, so the rows handed to delete are no longer
		// attached to any open session.
		java.util.List<Currencies> allList = getAll();
		
		try
		{
			// With five rows and a failure on the fourth, rows one to three remain deleted and
			// committed and row five is left in place.
			for (Currencies oneObject : allList)
			{
				delete(oneObject);
			}
		}
		catch(Exception e)
		{
			throw e;
		}
	}	
	
	@SuppressWarnings("unchecked")
	private static java.util.List<Currencies> getAll()
	{				
		java.util.List<Currencies> result = null;
		
		org.hibernate.Session session = null;
		org.hibernate.Transaction transaction = null;
		
		try
		{
			session = com.talrarex.database.hibernate.HibernateUtil.getSession();
		    
		    if(session==null || !session.isOpen())
		    {
		      throw new org.hibernate.HibernateException("Sesja jest null lub zamknieta!");
		    }
		    
		    transaction = session.beginTransaction();
		
			// Fetches the whole Currencies table without a filter; the transaction around this
			// read commits without changing anything.
			result = session.createCriteria(Currencies.class).list();
		    
		    transaction.commit();
		}
		catch (org.hibernate.HibernateException e)
		  {
			try
			{
				if(transaction != null && session.isOpen())
					transaction.rollback();
				// getAll has no catch for other exception types, so only HibernateException
				// triggers the rollback there.
				throw e;
			}
			catch(org.hibernate.HibernateException he)
			{
				throw he;
			}
		  }
		  finally
			{
				try 
				{
					if(session != null && session.isOpen()) session.close();	
				} 
				catch (org.hibernate.HibernateException he)
				{
					throw he;
				}
			}
	    
		return result;
	}
}
