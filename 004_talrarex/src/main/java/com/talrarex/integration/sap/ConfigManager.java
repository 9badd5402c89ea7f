package com.talrarex.integration.sap;

import com.talrarex.database.hibernate.HibernateUtil;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * Klasa odpowiadajaca za operacje na instaniach jednej konfiguracji SAP Content Server
 */
public class ConfigManager {

	/**
	 * Metoda ta odpowiada za zapis nowego wystapienia klasy Config w bazie danych
	 * 
	 * @param newconn Nowe wystapienie klasy Config
	 * @throws HibernateException
	 * @throws Exception
	 */
	public static void save(Config newconn) throws HibernateException, Exception{
		// Inserts newconn as a new row in a transaction of its own, committed before returning.
		Session session = null;
		Transaction tx = null;
		
		try {
			session = HibernateUtil.getSession();
			// A null or closed session aborts before any transaction starts, so the finally block
			// has nothing to close.
			if(session==null || !session.isOpen()) throw new HibernateException("Sesja jest null lub zamknieta!");
			tx = session.beginTransaction();
			session.save(newconn);
			tx.commit();
		}
		catch(HibernateException he){
			// Errors reach the caller unchanged.
			throw he;
		}
		catch(Exception e){
			throw e;
		}
		finally{
			// The session is closed on every path, including after a failed commit.
			if(session!=null && session.isOpen())
				session.close();
		}
	}

	
	/**
	 * Metoda odpowiadajaca za aktualizacje instancji klasy Config w bazie danych
	 * 
	 * @param oneConfig Zaktualizowana instancja klasy Config
	 * @throws Exception
	 */
	public static void update(Config oneConfig) throws Exception{
		Session session = null;
		Transaction tx = null;

		try {
			session = HibernateUtil.getSession();
			if(session==null || !session.isOpen()) throw new HibernateException("Sesja jest null lub zamknieta!");
			tx = session.beginTransaction();
			// Hibernate's update expects an instance that is already stored, such as one returned
			// by getConfiguration.
			session.update(oneConfig);
			tx.commit();
		}
		catch(HibernateException he){
			throw he;
		}
		catch(Exception e){
			throw e;
		}
		finally{
			if(session!=null && session.isOpen())
				session.close();
		}
	}
	
	
	/**
	 * Metoda odpowiadajaca za pobranie aktualnej konfiguracji SAP Content Server z bazy danych
	 * 
	 * @return instancja klasy Config
	 */
	public static Config getConfiguration(){
		List<Config> result = null;
		Session session = null;
		Transaction tx = null;

		Config oneConfig = null;

		try {
			session = HibernateUtil.getSession();
			if(session==null || !session.isOpen()) throw new HibernateException("Sesja jest null lub zamknieta!");
			tx = session.beginTransaction();
			// Reads every Config row. Only the first is used, and no ordering is given, so with
			// several rows the one returned depends on the query's order.
			result = session.createCriteria(Config.class).list();
			tx.commit();
			
			// An empty table yields null, not an exception. Callers such as SetStats must check
			// for null.
			if(result!=null && result.size()>0)
				oneConfig = result.get(0);
			
			return oneConfig;
		}
		catch(HibernateException he){
			throw he;
		}
		finally{
			if(session!=null && session.isOpen())
				session.close();
		}	
	}
	
	
	/**
	 * Odpowiada za usuniecie konfiguracji z bazy danych
	 * @param oneConfig - wystapienie obiektu Config do usuniecia
	 * @throws Exception
	 */
	public static void delete(Config oneConfig) throws Exception{
		Session session = null;
		Transaction tx = null;

		try {
			session = HibernateUtil.getSession();
			if(session==null || !session.isOpen()) throw new HibernateException("Sesja jest null lub zamknieta!");
			tx = session.beginTransaction();
			session.delete(oneConfig);
			tx.commit();
		}
		catch(HibernateException he){
			throw he;
		}
		catch(Exception e){
			throw e;
		}
		finally{
			if(session!=null && session.isOpen())
				session.close();
		}
	}
	
	
	/**
	 * Metoda ta odpowiada za sprawdzenie czy dana konfiguracja SAP CS istnieje w bazie danych
	 * 
	 * @return Wartosc logiczna (true/false) informujaca o obecnosci danej izntancji klasy w BD
	 */
	public static boolean doesConfigurationExist(){
		List<Config> result = null;
		Session session = null;
		Transaction tx = null;

		boolean configFound = false;

		try {
			session = HibernateUtil.getSession();
			if(session==null || !session.isOpen())
				throw new HibernateException("Sesja jest null lub zamknieta!");
			tx = session.beginTransaction();
			// Loads all rows only to test emptiness. The result is true as soon as one Config
			// exists.
			result = session.createCriteria(Config.class).list();
			tx.commit();
			
			if(result!=null && result.size()>0)
				configFound = true;
		}
		catch(HibernateException he){
			throw he;
		}
		finally{
			if(session!=null && session.isOpen())
				session.close();
		}	
		return configFound;
	}

}
