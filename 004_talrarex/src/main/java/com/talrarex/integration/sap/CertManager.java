package com.talrarex.integration.sap;

import com.talrarex.database.hibernate.HibernateUtil;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
* obsluga tabeli z certyfikatami
*
*/

public class CertManager {
	
	/**
	 * Dodaje certyfikat do bazy
	 * 
	 * @param oneCert
	 * @throws HibernateException
	 * @throws Exception
	 * @see Cert
	 */
	public static void save(Cert oneCert) throws HibernateException,  
                                                 Exception   
    {
		// Each call opens its own session and transaction. The session is closed in finally
		// whether or not commit succeeded, so separate calls never share a transaction.
		Session   session = null;
        Transaction trans = null;

        try {
            session = HibernateUtil.getSession();
            if (session == null || !session.isOpen())
            {
            	// A null or closed session aborts before any transaction is begun.
            	throw new HibernateException("Sesja jest null lub zamknieta!");
            }
            trans = session.beginTransaction();
            session.save(oneCert);
            trans.commit();
        } catch (HibernateException e){
            throw e;
        } catch (Exception e){
            throw e;
        } finally {
            if(session != null && session.isOpen()) session.close();
        }
    }
	
	/**
	 * Aktualizuje certyfikat w bazie
	 * 
	 * @param oneCert
	 * @throws Exception
	 * @see Cert
	 */
	public static void update(Cert oneCert) throws   
                                                 Exception   
    {
		Session   session = null;
        Transaction trans = null;

        try {
            session = HibernateUtil.getSession();
            if (session == null || !session.isOpen())
            {
            	throw new HibernateException("Sesja jest null lub zamknieta!");
            }
            trans = session.beginTransaction();
            session.update(oneCert);
            trans.commit();
        } catch (HibernateException e){
            throw e;
        } catch (Exception e){
            throw e;
        } finally {
            if(session != null && session.isOpen()) session.close();
        }
    }
	
	/**
	 * Usuwa certyfikat w bazie
	 * 
	 * @param oneCert
	 * @throws Exception
	 * @see Cert
	 */
	public static void delete(Cert oneCert) throws   
    Exception   
	{
		Session   session = null;
		Transaction trans = null;
		
		try {
			session = HibernateUtil.getSession();
			if (session == null || !session.isOpen())
			{
				throw new HibernateException("Sesja jest null lub zamknieta!");
			}
			trans = session.beginTransaction();
			session.delete(oneCert);
			trans.commit();
		} catch (HibernateException e){
			throw e;
		} catch (Exception e){
			throw e;
		} finally {
			if(session != null && session.isOpen()) session.close();
		}
	}

	/**
	 * Usuwa wszystkie certyfikaty z bazy
	 * 
	 * @throws Exception
	 * @see Cert
	 */
	public void deleteAll() throws Exception {
		// The list is read in one session, then each Cert is deleted in its own transaction. A
		// failure partway through leaves the earlier deletions committed. An empty table deletes
		// nothing.
		List<Cert> AllCertList = getAll();
		try {
			if(AllCertList != null){
				for(Cert oneCert : AllCertList){
					delete(oneCert);
				}
			}
		} catch (Exception e) {
			throw e;
		} 
	}
	
    /**
     * Pobiera liste dostepnych certyfikatow
     * 
     * @throws HibernateException
     * @return List<Cert>
     */
    public static List<Cert> getAll() 
    {
        List<Cert> result = null;
        Session   session = null;
        Transaction trans = null;

        try {
            session = HibernateUtil.getSession();
            if (session == null || !session.isOpen())
            {
            	throw new HibernateException("Sesja jest null lub zamknieta!");
            }
            trans = session.beginTransaction();
            // A Criteria with no restrictions returns every Cert row. An empty table yields an
            // empty list, not null.
            result = session.createCriteria(Cert.class).list();
            trans.commit();
        } catch (HibernateException e){
            throw e;
        } finally {
        	if(session != null && session.isOpen()) session.close();
        }
        return result;
    }
    
    /**
	 * Sprawdza czy dany zestaw AuthID->pversion->certyfikat->contRep
	 * zapisany jest juz w bazie
	 * 
	 * @param sAuthId
	 * @param sPVersion
	 * @param sContRep
	 * @param sCert
	 * @return Long
	 * @throws Exception
	 * @see Cert
	 */
    public static long checkExistence(String sAuthId, String sPVersion, String sContRep, String sCert) throws Exception{
    	Cert oneCert =null;
    	Session session = null;
    	Transaction trans = null;
    	// -1 is returned when no row matches; otherwise the matching row's id is returned.
    	long result  = -1;
  
    	try {   
        	session = HibernateUtil.getSession();
            if (session == null || !session.isOpen())
            {
            	throw new HibernateException("Sesja jest null lub zamknieta!");
            }
            trans = session.beginTransaction();
            // Only an active certificate ("true", as ActivateCert sets it) counts.
            // uniqueResult returns null when nothing matches and throws when several rows match.
            // The given values must therefore identify at most one row.
            oneCert = (Cert) session
            				.createQuery("from Cert where authId=:sAuthId and pversion=:sPVersion "
                         + "and contRep=:sContRep and cert=:sCert and active=:sActive")
                         .setParameter("sAuthId", sAuthId)
                         .setParameter("sPVersion", sPVersion)
                         .setParameter("sContRep", sContRep)
                         .setParameter("sCert", sCert)
                         .setParameter("sActive", "true")
                         .uniqueResult();
            trans.commit();
            if (oneCert == null) return result;
            else result = oneCert.getId(); 
        } catch (HibernateException e){
            throw e;
        } catch (Exception e){
            throw e;
        } finally {
            if(session != null && session.isOpen()) session.close();
        }
        return result;
    }
    
    /**
	 * Sprawdza czy dany zestaw AuthID->pversion->contRep
	 * zapisany jest juz w bazie
	 * 
	 * @param sAuthId
	 * @param sPVersion
	 * @param sContRep
	 * @return Cert
	 * @throws Exception
	 * @see Cert
	 */
    public static Cert getCertForContRep(String sAuthId, String sPVersion, String sContRep) throws Exception{
    	Cert oneCert =null;
    	Session session = null;
    	Transaction trans = null;
    	long result  = -1;
  
    	try {   
        	session = HibernateUtil.getSession();
            if (session == null || !session.isOpen())
            {
            	throw new HibernateException("Sesja jest null lub zamknieta!");
            }
            trans = session.beginTransaction();
            // This returns null when no Cert exists for this authId, pVersion and contRep. More
            // than one matching row makes uniqueResult throw, so at most one certificate per
            // repository is expected.
            oneCert = (Cert) session
            				.createQuery("from Cert where authId=:sAuthId "
            						 + "and pversion=:sPVersion "
                                     + "and contRep=:sContRep")
                         .setParameter("sAuthId", sAuthId)
                         .setParameter("sPVersion", sPVersion)
                         .setParameter("sContRep", sContRep)
                         .uniqueResult();
            trans.commit();
        } catch (HibernateException e){
            throw e;
        } catch (Exception e){
            throw e;
        } finally {
            if(session != null && session.isOpen()) session.close();
        }
        return oneCert;
    }
}
