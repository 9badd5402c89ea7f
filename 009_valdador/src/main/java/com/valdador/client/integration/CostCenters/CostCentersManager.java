/*
 * Saves and deletes CostCenters entities through Hibernate. Apart from the overload that takes a
 * session, each public method gets a session from HibernateUtil, works inside one transaction,
 * rolls back on HibernateException and closes the session in finally. deleteAll first loads the
 * rows for one company code with getAll. It then obtains another session and deletes them all
 * through the session-taking delete overload under a single transaction, so the batch commits or
 * rolls back as one unit.
 */
package com.valdador.client.integration.CostCenters;

public class CostCentersManager {

	public static void save(CostCenters oneCostCenter) throws org.hibernate.HibernateException, Exception
	{
		org.hibernate.Session session = null;
		org.hibernate.Transaction transaction = null;
		
		try
		{
			session = com.talrarex.database.hibernate.HibernateUtil.getSession();
		    
		    // Throwing here happens before beginTransaction, so transaction stays null and the
		    // catch below skips the rollback.
		    if(session==null || !session.isOpen())
		    {
		      throw new org.hibernate.HibernateException("Sesja jest null lub zamknieta!");
		    }
		    
		    transaction = session.beginTransaction();			
			
			session.save(oneCostCenter);
		    
			transaction.commit();
		}
		catch (org.hibernate.HibernateException e)
		  {
			try
			{
				// Only HibernateException reaches this rollback; if rollback itself fails, its
				// exception is thrown instead of the original one.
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
					// Runs on success and failure alike; an exception from close leaves finally
					// and replaces any exception already propagating.
					if(session != null && session.isOpen()) session.close();	
				} 
				catch (org.hibernate.HibernateException he)
				{
					throw he;
				}
			}
		
	}
	
	public static void delete(CostCenters oneCostCenter) throws org.hibernate.HibernateException, Exception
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
			
		    session.delete(oneCostCenter);
		    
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
	
	/**
	 * Does no transaction handling and no commit: the caller must pass an open session with a
	 * begun transaction and commit it, as deleteAll does.
	 */
	public static void delete(CostCenters costCenter, org.hibernate.Session session) throws org.hibernate.HibernateException, Exception
	{
		session.delete(costCenter);
	}
	
	public static void deleteAll(String sCompanyCode) throws Exception
	{		
		// getAll has closed the session that loaded these rows, so the loop below deletes detached
		// instances in the new session.
		java.util.List<CostCenters> allList = getAll(sCompanyCode);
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
		    
		    try
		    {
		    	// An empty list still begins and commits a transaction, deleting nothing.
		    	for (CostCenters oneObject : allList)
		    	{
		    		delete(oneObject, session);
				}
		    }
		    catch(Exception e)
		    {
		    	throw e;
		    }
		    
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
			  // A non-Hibernate exception, including one rethrown from the loop, reaches the
			  // caller without a rollback call; finally still closes the session.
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
	
	@SuppressWarnings("unchecked")
	private static java.util.List<CostCenters> getAll(String sCompanyCode)
	{				
		java.util.List<CostCenters> result = null;
		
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
		
			// "company_code" must name a mapped property of CostCenters, and rows are matched by
			// equality with the given code; the commit follows a read only.
			result = session.createCriteria(CostCenters.class)
		      	.add(org.hibernate.criterion.Restrictions.eq("company_code", sCompanyCode))
		      	.list();
		    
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
