package com.talrarex.util.virtualtables;

import com.talrarex.database.hibernate.HibernateUtil;
import com.talrarex.database.virtualtables.Hibernator;
import com.talrarex.database.virtualtables.Table;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * Static entry point for virtual tables. Each operation opens its own Hibernate session and
 * transaction. On a failed commit it rolls back and rethrows the original exception. A failing
 * rollback is only logged.
 */
public class VTable {
	
	public static Logger log = Logger.getLogger(VTable.class);
	
	/**
	 * sprawdza czy istnieje wirutalna tabela o podanym id
	 * @param tableId id sprawdzanej tabeli
	 * @return true jesli tabela istnieje, false w przeciwnym wypadku
	 */
	public static boolean exists(String tableId){
		return VTManager.exists(tableId);
	}
	
	/**
	 * tworzy nowa wirtualna tabele o podanym id
	 * @param tableId id tabeli do utworzenia
	 * @param userId id uzytkownika, ktory wykonuje operacje
	 */
	public static void create(String tableId, String userId){
		
		// This existence check runs before any session is opened, so a duplicate id is rejected
		// before anything is written.
		VTManager.shouldNotExist(tableId);
		
		// The table starts with an empty name and description, which update can set later.
		Table table = new Table(tableId, "", "", userId);
		
		Session session = HibernateUtil.getSession();
		Transaction tx = session.beginTransaction();
		session.save(table);
		
		try{
			tx.commit();
		}
		catch(HibernateException he){
			try{
				tx.rollback();
			}
			catch(HibernateException he1){
				log.error(he.getMessage(),he1);
			}
			throw he;
		}
		log.debug("zapisano tabel\u0119 o id: "+tableId);
	}
	
	/**
	 * uaktualnia tabele o podanym id ustawiajac jej nowa nazwe oraz nowy opis
	 * @param tableId id wirtualnej tabeli 
	 * @param tableName nazwa wirtualnej tabeli do ustawienia w bazie
	 * @param tableDesc opis tabeli
	 * @exception HibernateException jesli blad bazy danych
	 */
	public static void update(String tableId, String tableName, String tableDesc){
		
		VTManager.shouldExist(tableId);
		
		//pobranie tabeli 
		Session session = HibernateUtil.getSession();
		Transaction tx = session.beginTransaction();
		// The table is only read in this first transaction. The new values are applied after it
		// commits and are saved in a second transaction.
		Table table = session.get(Table.class, new String(tableId));
		try{
			tx.commit();
		}
		catch(HibernateException he){
			try{
				tx.rollback();
			}
			catch(HibernateException he1){
				log.error(he.getMessage(),he1);
			}
			throw he;
		}
		
		//uaktualnienie tabeli tabeli danymi
		if(tableName != null)
			table.setName(tableName);
		if(tableDesc != null)
			table.setDescription(tableDesc);
		
		session = HibernateUtil.getSession();
		tx = session.beginTransaction();
		session.saveOrUpdate(table);
		try{
			tx.commit();
		}
		catch(HibernateException he){
			try{
				tx.rollback();
			}
			catch(HibernateException he1){
				log.error(he.getMessage(),he1);
			}
			throw he;
		}
		log.debug("zmodyfikowano tabel\u0119 o id: "+tableId);
	}
	
	/**
	 * usuwa virtualna tabele o podanym id
	 * @param tableId id usuwanej tabeli
	 * @exception HibernateException blad po baziedanych
	 */
	public static void delete(String tableId){
		
		VTManager.shouldExist(tableId);
		
		VTableHelper vth = new VTableHelper(tableId);
		vth.delete();
	}
	
	/**
	 * usuwa wiele virtualnych tabel o podanych id
	 * @param tablesIds tablica id usuwanych tabel
	 * @return liczba usunietych tabel
	 * W przypadku wystapienia bledu jakiejkolwiek weyjatki tabele 
         * moga zostac usuniete czesciowo
	 */
	public static int delete(String [] tablesIds){
		
		// Each table is deleted in its own transaction. The first failure stops the loop, and
		// tables deleted before it stay deleted.
		for(int i=0; i<tablesIds.length; i++)
			delete(tablesIds[i]);
		
		// Any failure throws before this point, so the array length equals the number deleted. An
		// empty array returns 0.
		return tablesIds.length;
	}
	
	/**
	 * czysci wartosci tabeli
	 * @param tableId id tabeli, ktorej komorki maja zostac wyczyszczone
	 */
	public static void clearTableValues(String tableId){
		
		VTManager.shouldExist(tableId);
		
		String hql = "delete from Value where tableId = :tableId";
	
		Session session = HibernateUtil.getSession();
		Transaction tx = session.beginTransaction();
		Table table = session.get(Table.class, new String(tableId));
		try{
			tx.commit();
		}
		catch(HibernateException he){
			try{
				tx.rollback();
			}
			catch(HibernateException he1){
				log.error(he.getMessage(),he1);
			}
			throw he;
		}
		
		// The values are deleted and committed before the row count is reset, each step in a
		// separate transaction.
		session = HibernateUtil.getSession();
		tx = session.beginTransaction();
		Query query = session.createQuery(hql);
		query.setString("tableId", tableId);
		
		log.debug("query: "+query.getQueryString());
		
		// This is a bulk HQL delete, so it counts every Value row with this tableId, for example 3
		// rows by 4 columns gives 12.
		int cellCount = query.executeUpdate();
		
		try{
			tx.commit();
		}
		catch(HibernateException he){
			try{
				tx.rollback();
			}
			catch(HibernateException he1){
				log.error(he.getMessage(),he1);
			}
			throw he;
		}
		
		session = HibernateUtil.getSession();
		tx = session.beginTransaction();
		table = session.get(Table.class, new String(tableId));
		// The row count goes back to 0 because the table now has no values.
		table.setRows(0);
		session.saveOrUpdate(table);
		try{
			tx.commit();
		}
		catch(HibernateException he){
			try{
				tx.rollback();
			}
			catch(HibernateException he1){
				log.error(he.getMessage(),he1);
			}
			throw he;
		}

		log.debug("liczba usunietych r\u00f3\u017cnych kom\u00f3rek: "+cellCount);
	}
	
	
	
	
	/**
	 * pobiera obiekty Table z bazy i je zwraca
	 * @return obiekty Table
	 * @exception HibernateException jesli bledy po bazie danych
	 */
	public static ArrayList<Table> getTables(){
		
		ArrayList<Table> tables = new ArrayList<Table>(); 
		List <Object> list = Hibernator.getObjects(new Table());
		Iterator<Object> it = list.iterator();
		while(it.hasNext()){
			tables.add((Table)it.next());
		}
		log.debug("ilosc znalezionych tabeli: "+tables.size());
		
		return tables;
	}
	
	/**
	 * zwraca zbior wszystkich id-kow wirtualnych tabel
	 * @see Table
	 * @return id wszystkich virtualnych tabel
	 */
	public static ArrayList<String> getTablesIds(){
		ArrayList<String> tablesIds = new ArrayList<String>(); 
		List <Object> list = Hibernator.getObjects(new Table());
		Iterator<Object> it = list.iterator();
		while(it.hasNext()){
			tablesIds.add(((Table)it.next()).getId());
		}
		log.debug("ilosc znalezionych id: "+tablesIds.size());
		
		return tablesIds;
	}
}
