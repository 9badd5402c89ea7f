package com.talrarex.util.virtualtables;

import com.talrarex.database.hibernate.HibernateUtil;
import com.talrarex.database.virtualtables.Column;
import com.talrarex.database.virtualtables.Table;
import com.talrarex.database.virtualtables.pk.ColumnPK;

import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * Collects columns in the inherited columns map, keyed by column id, and writes them together with
 * the table in one save.
 */
public class VTableHelper extends TableData{
	
	public static Logger log = Logger.getLogger(VTableHelper.class); 
	
	/**
	 * konstruktor przyjmujacy id tabeli, ktorej utowyrwana wirtualna tabela ma miec to samo id
	 */
	public VTableHelper(String tableId) {
		super(tableId);
	}
	
	/**
	 * dodaje wiele nowych kolumn do wirtualnej tabeli
	 * @param columns kolumny do wirtualnej tabeli
	 */
	public void addColumns(List<Column> columns){
		for(Column column : columns)
			addColumn(column);
	}
	
	/**
	 * dodaje kolumne do wirtualnej tabeli
	 * @param column kolumna do wirtualnej tabeli
	 */
	public void addColumn(Column column){
		// A column whose id is already in the map replaces the earlier one, so each id is stored
		// once.
		columns.put(column.getId(), column);
	}
	
	/**
	 * dodaje nowa kolumne do wirtualnej tabeli
	 * @param columnId id kolumny
	 * @param name nazwa
	 * @param typeId jeden ze stalych typow kolumn, zdefiniowanych statycznie w klasie Type
	 */
	public void addColumn(String columnId, String name, String typeId){
		// The description defaults to "opis: " followed by the name, for example "opis: Kwota".
		Column column = new Column(columnId, tableId, 
									typeId, name, "opis: "+name);
		addColumn(column);
	}
	
	/**
	 * dodaje nowa kolumne do wirtualnej tabeli
	 * @param columnId id kolumny
	 * @param name nazwa
	 * @param typeId jeden ze stalych typow kolumn, zdefiniowanych statycznie w klasie Type
	 * @param desc opis kolumny
	 */
	public void addColumn(String columnId, String name, String typeId, String desc){
		Column column = new Column(columnId, tableId, 
									typeId, name, desc);
		addColumn(column);
	}
	
	/**
	 * zwraca liczbe wierszy wirtualnej tabeli
	 * @param session sesja z baza danych 
	 * @param tableId id wirtualnej tabeli
	 * @exception HibernateException blad bazy danych
	 * @return liczba wierszy tabeli
	 */
	public static int getRows(Session session, String tableId){
		// The caller provides an open session with an active transaction, and the table must
		// exist.
		Table t = session.get(Table.class, new String(tableId));
		return t.getRows();
	}
	
	/**
	 * zwraca liczbe wierszy wirtualnej tabeli
	 * @param tableId id wirtualnej tabeli
	 * @exception HibernateException blad bazy danych
	 * @return liczba wierszy tabeli
	 */
	public static int getRows(String tableId){
		
		VTManager.shouldExist(tableId);
		
		Session session = HibernateUtil.getSession();
		Transaction tx = session.beginTransaction();
		int result = getRows(session, tableId);
		try {
			tx.commit();
			return result;
		} catch (HibernateException he) {
			try {
				tx.rollback();
			} catch (HibernateException he1) {
				log.error(he.getMessage(), he1);
			}
			throw he;
		}
	}
		
	/** 
	 * Usuwa kolumne z aktualnej tabeli
	 * @param columnId ID usuwanej kolumny
	 * @exception HibernateException wyrzucane jesli nastapi blad bazy danych lub podana kolumna nie istnieje w aktualnie edytowanej tabeli
	 */
	public void deleteColumn(String columnId){
		
			Session session = HibernateUtil.getSession();
			Transaction tx = session.beginTransaction();
			
			// A missing column is reported as a HibernateException, so callers handle it the same
			// way as a database error.
			if(!VColumn.exists(tableId, columnId)){
				tx.rollback();
				throw new HibernateException("pr\u00f3ba usuni\u0119cia nieistniej\u0105cej kolumny: "+columnId+" w tabeli: "+tableId, new Exception());
			}
			try{
				// load returns a reference without reading the row. This is why the existence
				// check above comes first.
				Column c = session.load(Column.class, new ColumnPK(tableId, columnId));
				session.delete(c);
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
	}
	
	/**
	 * zapisuje w bazie nowa wirtualna tabele o aktualnym id wraz ze wszystkimi dodanymi kolumnami
	 * @throw HibernateException jesli blad bazy danych
	 */
	public void save(String userId){
		Session session = HibernateUtil.getSession();
		Transaction tx = session.beginTransaction();
		
		Table table = new Table(tableId, name, desc, userId);
		// Every collected column is attached to the new Table before save, so the table and its
		// columns are committed in one transaction.
		Collection <Column> collection = columns.values();
		List<Column> columnList = table.getColumns();
		for(Column column : collection)
			columnList.add(column);
		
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
		log.info("zapisano wirtualn\u0105 tabel\u0119 o id: "+tableId);
	}
	
	/**
	 * usuwa z bazy aktualnie edytowana tabele
	 * @throw HibernateException jesli blad bazy danych
	 */
	public void delete(){
		Session session = HibernateUtil.getSession();
		Transaction tx = session.beginTransaction();
		
		// load does not query the database. A missing id only fails at delete or commit, which is
		// why VTable.delete checks existence first.
		Table table = session.load(Table.class, new String(tableId));
		
		session.delete(table);
		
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
		log.info("usuni\u0119to wirtualn\u0105 tabel\u0119 o id: "+tableId);
	}
	
}
