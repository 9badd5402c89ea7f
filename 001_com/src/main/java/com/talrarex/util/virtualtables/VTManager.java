package com.talrarex.util.virtualtables;

import com.talrarex.database.hibernate.HibernateUtil;
import com.talrarex.database.virtualtables.Column;
import com.talrarex.database.virtualtables.Table;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Restrictions;

/**
 * 
 * <P>
 * Narzędzia do zarządzania tabelami wirtualnymi (struktura).
 * </p>
 * 
 * <P>
 * Metody manipulujące kolumnami wirtualnych tabel znajdują się w
 * <code>VColumn</code>
 * <p>
 * Metody manipulujące wartościami wirtualnych tabel znajdują się w
 * <code>VRecord</code>
 * </p>
 * 
 */
public class VTManager {

    static public Logger log = Logger.getLogger(VTManager.class);

    /**
     * 
     * Metoda sprawdza czy wirtualna tabela już istnieje.
     * 
     * <p>
     * Jeśli wirtualna tabela o id <code>tableId</code> już istnieje, metoda
     * rzuci wyjątkiem HibernateException
     * </p>
     * 
     * @param tableId
     *            identyfikator wirtualnej tabeli, której istnienie się sprawdza
     */
    static public void shouldNotExist(String tableId) {
        if (VTManager.exists(tableId)) { throw new HibernateException("już istnieje w bazie tabela o id: " + tableId, new Exception()); }
    }

    /**
     * 
     * Metoda sprawdza czy wirtualna tabela istnieje.
     * 
     * <p>
     * Jeśli wirtualna tabela o id <code>tableId</code> nie istnieje, metoda
     * rzuci wyjetkiem HibernateException
     * </p>
     * 
     * @param tableId
     *            identyfikator wirtualnej tabeli, której istnienie się sprawdza
     */
    static public void shouldExist(String tableId) {
        if (!VTManager.exists(tableId)) { throw new HibernateException("nie istnieje w bazie tabela o id: " + tableId, new Exception()); }
    }

    /**
     * 
     * Metoda sprawdza istnienie tabeli o przekazanym id
     * 
     * @param tableId
     *            identyfikator tabeli, której istnienie się sprawdza
     * @return true jeśli wirtualna tabela o id tableId istnieje lub false jeśli
     *         taka tabela nie istnieje
     */
    static public boolean exists(String tableId) {
        // Any exception from getTable, a database failure as well as a missing table, is reported
        // as false.
        try {
            VTManager.getTable(tableId);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 
     * Metoda pobiera meta-informacje odnorsnie wszystkich tabel wirtualnych
     * 
     * @return w tabeli wynikowej zawarte są dane identyfikatora, nazwy i opisu
     *         tabeli. Nie zawiera informacji odnośnie kolumn tabeli.
     */
    static public ArrayList<Table> getTables() {
        // Only table entities are read. The returned list keeps the database order and is not
        // sorted.
        Session session = HibernateUtil.getSession();
        Transaction tx = session.beginTransaction();
        List<Table> list;
        try {
            Criteria criteria = session.createCriteria(Table.class);
            list = criteria.list();
            tx.commit();
        } catch (HibernateException he) {
            try {
                tx.rollback();
            } catch (HibernateException he1) {
                log.error(he.getMessage(), he1);
            }
            throw he;
        }
        return new ArrayList<Table>(list);
    }

    /**
     * 
     * Metoda pobiera wybraną tabelę
     * 
     * <p>
     * Obiekt Table zwracany z metody zawiera meta-informacje odnośnie tabeli
     * wirtualnej, ale nie zawiera informacji odnośnie kolumn i rekordów
     * tabeli.
     * </p>
     * 
     * @param tableId
     *            identyfikator wirtualnej tabeli
     * @return obiekt zawierający informację tylko o bieżącej wirtualnej tabeli
     */
    static public Table getTable(String tableId) {
        return getTable(tableId, false, false);
    }

    /**
     * 
     * Metoda pobiera wybraną tabelę
     * 
     * <p>
     * Obiekt Table zwracany z metody zawiera meta-informacje odnośnie tabeli
     * wirtualnej oraz kolumnach tabeli ale nie zawiera informacji odnośnie
     * rekordów tabeli.
     * </p>
     * 
     * @param tableId
     *            identyfikator wirtualnej tabeli
     * @return obiekt zawierający informację o bieżącej wirtualnej tabeli oraz o
     *         jej kolumnach
     */
    static public Table getTableWithColumns(String tableId) {
        return getTable(tableId, true, false);
    }

    /**
     * 
     * Metoda pobiera wybraną tabelę
     * 
     * <p>
     * Obiekt Table zwracany z metody zawiera meta-informacje odnośnie tabeli
     * wirtualnej oraz informacje odnośnie kolumn tabeli i jej rekordów.
     * </p>
     * 
     * @param tableId
     *            identyfikator wirtualnej tabeli
     * @return obiekt zawierający informację o bieżącej wirtualnej tabeli oraz o
     *         jej kolumnach
     */
    static public Table getTableWithValues(String tableId) {
        return getTable(tableId, true, true);
    }

    /**
     * Metoda pobiera wybraną tabelę. <b>UWAGA</b> Kolumny są pobierane od
     * razu, gdy <code>withColumns</code> lub <code>withValues</code> ma
     * wartość true, a wartości tylko gdy <code>withValues</code> ma wartość
     * true.
     * 
     * @param tableId
     *            identyfiator tabeli
     * @param withColumns
     *            czy ma być ściągana od razu kolumny
     * @param withValues
     *            czy ma być ściągane od razu wartości
     * @return tabela
     */
    static public Table getTable(String tableId, boolean withColumns, boolean withValues) {
        Session session = HibernateUtil.getSession();
        Transaction tx = session.beginTransaction();
        Table table;
        try {
            Criteria criteria = session.createCriteria(Table.class).add(Restrictions.idEq(tableId));
            // Asking for values implies the columns, because the values are reached through each
            // column.
            if (withColumns || withValues) {
                criteria.setFetchMode("columns", FetchMode.JOIN);
            }

            table = (Table) criteria.uniqueResult();

            if (table != null) {
                // The value collections are initialized while the transaction is still open, so they
                // can be read after the commit.
                if (withValues) {
                    for (Column column : table.getColumns()) {
                        Hibernate.initialize(column.getValues());
                    }
                }
            }

            // The commit happens before the not-found check. A missing table therefore ends the
            // transaction normally and only then throws.
            tx.commit();
        } catch (HibernateException he) {
            try {
                tx.rollback();
            } catch (HibernateException he1) {
                log.error(he.getMessage(), he1);
            }
            throw he;
        }

        // This method never returns null. A missing table or one without an id is logged as an
        // error and throws HibernateException.
        if (table == null || table.getId() == null) {
            VTManager.log.error("nie znaleziono wirtualnej tabeli o id: " + tableId);
            throw new HibernateException("nie znaleziono wirtualnej tabeli o id: " + tableId, new Exception());
        }

        return table;
    }

    /**
     * 
     * Metoda zwraca wszystkie identyfikatory wirtualnych tabel
     * 
     * @return tablica identyfikatorów wirtualnych tabel - posortowana wg
     *         domyślnego locale maszyny wirtualnej
     */
    static public String[] getTablesIds() {
        ArrayList<Table> tables = getTables();
        String[] result = new String[tables.size()];
        for (int i = 0; i < tables.size(); i++) {
            result[i] = new String(tables.get(i).getId());
        }

        // Collator orders by the JVM default locale, so the same ids can sort differently on
        // machines with different locales. No tables give an empty array.
        Arrays.sort(result, Collator.getInstance());

        return result;
    }

}
