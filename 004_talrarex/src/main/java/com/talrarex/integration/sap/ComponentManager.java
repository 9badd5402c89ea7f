/*
 * Database access for component rows tied to a document id, through short-lived Hibernate
 * sessions. Each method opens a session from HibernateUtil, refuses to work if it is null or
 * closed, runs one transaction, commits, and closes the session in finally, so no session stays
 * open between calls. deleteComponentsForDocId combines the list query with per-row deletes, so
 * the read and each delete commit separately.
 */
package com.talrarex.integration.sap;

import com.talrarex.database.hibernate.HibernateUtil;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
* Obsluga tabeli z komponentami dla danego dokumentu
*
*/

public class ComponentManager {
	
	/**
	 * Dodaje komponent do bazy
	 * 
	 * @param oneComponent
	 * @throws HibernateException
	 * @throws Exception
	 * @see Component
	 */
	public static void save(Component oneComponent) throws HibernateException,  
                                                 Exception   
    {
		Session   session = null;
        Transaction trans = null;

        try {
            session = HibernateUtil.getSession();
            if (session == null || !session.isOpen())
            {
            	// Guard used by every method: a null or already closed session ends the call with
            	// a HibernateException before any transaction starts.
            	throw new HibernateException("Sesja jest null lub zamknieta!");
            }
            trans = session.beginTransaction();
            session.save(oneComponent);
            trans.commit();
        } catch (HibernateException e){
            throw e;
        } catch (Exception e){
            throw e;
        } finally {
            // Runs on success and on failure, so the session is released even when save or commit
            // throws; objects passed in are detached afterwards.
            if(session != null && session.isOpen()) session.close();
        }
    }
	
	/**
	 * Usuwa komponent z bazy
	 * 
	 * @param oneComponent
	 * @throws Exception
	 * @see Component
	 */
	public static void delete(Component oneComponent) throws   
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
			// deleteComponentsForDocId passes objects loaded by getAllCompsForDocId in an earlier
			// session that is already closed.
			session.delete(oneComponent);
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
     * Pobiera liste dostepnych komponentow, dla danego dokumentu
     * 
     * @param sDocId
     * @throws HibernateException
     * @return List<Component>
     */
    public static List<Component> getAllCompsForDocId(String sDocId) throws HibernateException 
    {
        List<Component> result = null;
        Session   session = null;
        Transaction trans = null;

        try {
            session = HibernateUtil.getSession();
            if (session == null || !session.isOpen())
            {
            	throw new HibernateException("Sesja jest null lub zamknieta!");
            }
            trans = session.beginTransaction();
            // HQL with a named parameter; a document without components yields an empty list
            // rather than null.
            result = session
                        .createQuery("from Component where docId=:sDocId")
                        .setParameter("sDocId", sDocId)
                        .list();
            trans.commit();
        } catch (HibernateException e){
            throw e;
        } finally {
            if(session != null && session.isOpen()) session.close();
        }
        return result;
    }
    
    
    /**
     * Pobiera komponent z bazy na podstawie docId i nazwy komponentu
     * 
     * @param sDocId
     * @param sName
     * @throws HibernateException
     * @return Component
     */
    public static Component getComponentByName(String sDocId, String sName) throws HibernateException 
    {
        Component result = null;
        Session   session = null;
        Transaction trans = null;

        try {
            session = HibernateUtil.getSession();
            if (session == null || !session.isOpen())
            {
            	throw new HibernateException("Sesja jest null lub zamknieta!");
            }
            trans = session.beginTransaction();
            // uniqueResult returns null when no component has this name for the document and
            // throws when more than one does, so docId plus name must be unique.
            result = (Component) session
                        .createQuery("from Component where docId=:sDocId and name=:sName")
                        .setParameter("sDocId", sDocId)
                        .setParameter("sName", sName)
                        .uniqueResult();
            trans.commit();
        } catch (HibernateException e){
            throw e;
        } finally {
            if(session != null && session.isOpen()) session.close();
        }
        return result;
    }
    
    /**
     * Usuwa wszystkie komponenty z bazy, na podstawie docId
     * 
     * @param sDocId
     * @throws Exception
     */
    public static void deleteComponentsForDocId(String sDocId) throws Exception   
    {
        List<Component> result = null;
        try {
            result = getAllCompsForDocId(sDocId);
            // Nothing is deleted for a null or empty list. Otherwise each component is deleted in
            // its own session and transaction; if one delete throws, the ones before it stay
            // committed and the exception reaches the caller.
            if(result != null && result.size() > 0){
                for(Component oneComponent : result){
                    delete(oneComponent);
                }
            }
        } catch (Exception e){
            throw e;
        } 
    }
}
