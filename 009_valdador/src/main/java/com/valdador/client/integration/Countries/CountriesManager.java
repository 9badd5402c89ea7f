/*
 * Saves and deletes Countries entities through Hibernate, each public method getting a session
 * from HibernateUtil, working in a transaction, rolling back on HibernateException and closing the
 * session in finally. deleteAll loads every Countries row with the unfiltered getAll and calls the
 * single-entity delete once per row. As a result, each deletion runs and commits in its own
 * session and transaction.
 */
package com.valdador.client.integration.Countries;

public class CountriesManager {

	public static void save(Countries oneCountry) throws org.hibernate.HibernateException, Exception
	{
		org.hibernate.Session session = null;
		org.hibernate.Transaction transaction = null;
		
		try
		{
			session = com.talrarex.database.hibernate.HibernateUtil.getSession();
		    
		    // Throwing before beginTransaction leaves transaction null, so the catch below does
		    // not attempt a rollback.
		    if(session==null || !session.isOpen())
		    {
		      throw new org.hibernate.HibernateException("Sesja jest null lub zamknieta!");
		    }
		    
		    transaction = session.beginTransaction();			
			
			session.save(oneCountry);
		    
			transaction.commit();
		}
		catch (org.hibernate.HibernateException e)
		  {
			try
			{
				// If rollback fails, that HibernateException propagates in place of the one being
				// handled.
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
					// An exception from close escapes finally and supersedes any exception already
					// on its way out.
					if(session != null && session.isOpen()) session.close();	
				} 
				catch (org.hibernate.HibernateException he)
				{
					throw he;
				}
			}
		
	}
	
	public static void delete(Countries oneCountry) throws org.hibernate.HibernateException, Exception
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
		    
		    session.delete(oneCountry);
		    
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
		// The session that loaded these rows is closed by getAll, so each element reaches delete
		// as a detached instance.
		java.util.List<Countries> allList = getAll();
		
		try
		{
			// Deletions are not atomic: with three rows where the second delete fails, the first
			// stays committed, the third is never attempted, and the exception reaches the caller.
			for (Countries oneObject : allList)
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
	private static java.util.List<Countries> getAll()
	{				
		java.util.List<Countries> result = null;
		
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
		
			// No restriction is added, so every Countries row is loaded; an empty table gives an
			// empty list and deleteAll then deletes nothing.
			result = session.createCriteria(Countries.class).list();
		    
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
