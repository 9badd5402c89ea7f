package com.talrarex.util.virtualtables;

import com.talrarex.database.hibernate.HibernateUtil;
import com.talrarex.database.virtualtables.Hibernator;
import com.talrarex.database.virtualtables.Value;
import com.talrarex.database.virtualtables.pk.ValuePK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.Transformers;

/**
 * <P>
 * Narzędzie udostępniające opetacje na rekordach wirtualnych tabel
 * </P>
 * 
 */
public class VRecord {

    private static final Logger LOG = Logger.getLogger(VRecord.class);

    /**
     * <P>
     * Metoda tworzy rekord we wskazanej tabeli z przekazanych obiektów typu
     * String.
     * </p>
     * 
     * @param tableId
     *            identyfikator tabeli, do której trafi nowy rekord
     * @param values
     *            wartości przysłane w postaci Mapy
     * @return wynik zapisu rekordu
     */
    public static int create(String tableId, HashMap<String, String> values, String userId) {
        // Every key must name an existing column of the table, and each value is stored with that
        // column's type id. The helper loads the table before saving, and the result of saveRecord
        // is returned unchanged.
        Record rec = new Record();
        for (String columnId : values.keySet()) {
            rec.setValue(columnId, values.get(columnId), VColumn.getColumn(tableId, columnId).getType().getId());
        }

        RecordHelper rh = new RecordHelper(tableId);
        rh.load();
        return rh.saveRecord(rec, userId);
    }

    /**
     * <p>
     * Metoda usuwająca pojedynczy rekord
     * <p>
     * 
     * @param tableId
     *            identyfikator tabeli do której należy rekord
     * @param rowId
     *            identyfikator rekordu
     */
    public static void delete(String tableId, int rowId) {
        // A record is the set of cells sharing tableId and rowId. All of them are read in one
        // transaction and then deleted one by one. A row with no cells deletes nothing and raises
        // no error.
        Session session = HibernateUtil.getSession();
        Transaction tx = session.beginTransaction();
        Criteria cr = session.createCriteria(Value.class);
        cr.add(Restrictions.eq("valuePK.tableId", tableId));
        cr.add(Restrictions.eq("valuePK.rowId", rowId));
        List<Value> values = cr.list();
        try {
            tx.commit();
        } catch (HibernateException he) {
            try {
                tx.rollback();
            } catch (HibernateException he1) {
                LOG.error(he.getMessage(), he1);
            }
            throw he;
        }
        LOG.debug("znaleziono: " + values.size());
        for (Value v : values) {
            Hibernator.delete(v);
        }
    }

    /**
     * 
     * Metoda umożliwia skasowanie określonych wierszy.
     * 
     * @return metoda zwraca liczbę usuniętych wierszy
     */
    public static int delete(String tableId, int[] rowIds) {
        // Returns the number of ids passed, including ids that had no cells. A failure stops the
        // loop and leaves earlier rows deleted.
        for (int i = 0; i < rowIds.length; i++) {
            delete(tableId, rowIds[i]);
        }
        LOG.debug("z tabeli " + tableId + " usunięto rekordów: " + rowIds.length);
        return rowIds.length;
    }

    /**
     * 
     * Metoda umożliwia skasowanie określonych wierszy.
     * 
     * @return metoda zwraca liczbę usuniętych wierszy
     */
    public static int delete(String tableId, String[] rowIds) {
        // Each id must be a decimal integer. Otherwise Integer.parseInt throws
        // NumberFormatException after the earlier rows are already deleted.
        for (int i = 0; i < rowIds.length; i++) {
            delete(tableId, Integer.parseInt(rowIds[i]));
        }
        LOG.debug("z tabeli: " + tableId + " usunięto rekordów: " + rowIds.length);
        return rowIds.length;
    }

    /**
     * A row exists as soon as it has at least one cell in the table.
     */
    public static boolean exists(String tableId, int rowId) {
        Session session = HibernateUtil.getSession();
        Transaction tx = session.beginTransaction();
        Criteria cr = session.createCriteria(Value.class);
        LOG.debug("utworzono criteria");
        cr.add(Restrictions.eq("valuePK.tableId", tableId));
        cr.add(Restrictions.eq("valuePK.rowId", rowId));
        List<Value> values = cr.list();
        try {
            tx.commit();
        } catch (HibernateException he) {
            try {
                tx.rollback();
            } catch (HibernateException he1) {
                LOG.error(he.getMessage(), he1);
            }
            throw he;
        }
        LOG.debug("pobrano listę: " + values);
        LOG.debug("rozmiar listy: " + values.size());
        return (values.size() > 0);
    }

    /**
     * <P>
     * Metoda zwraca rekord wskazanej tabeli o przekazanym id
     * </p>
     * 
     * @param tableId
     *            identyfikator tabeli, której rekord zostanie zwrócony
     * @param rowId
     *            identyfikator zwracanego rekordu
     * @return rekord o przekazanym id
     */
    public static Record getRecordById(String tableId, int rowId) {
        // The whole table is loaded to return a single row.
        RecordHelper rh = new RecordHelper(tableId);
        rh.load();
        return rh.getRecord(rowId);
    }

    /**
     * <P>
     * Metoda zwraca tablicę rekordów wskazanej tabeli
     * </P>
     * 
     * @param tableId
     *            identyfikator tabeli, z której zwracane są rekordy
     * @return lista rekordów tabeli
     */
    public static ArrayList<Record> getRecords(String tableId) {
        RecordHelper rh = new RecordHelper(tableId);
        rh.load();
        return rh.records;
    }

    /**
     * <p>
     * Metoda zwraca rekordy o przekazanych w zapytaniu warunkach.
     * </p>
     * 
     * @param session
     *            sesja hibernate
     * @param tableId
     *            identyfikator tabeli
     * @param conditions
     *            Opis warunków, rekord ma być tym opisem opisany jeśli rekord
     *            ten zawiera klucz taki jak podane w conditions klucze a kojne
     *            wartości jak wartości pod tymi klyczami.
     * @return Metoda zwraca listę rekodrów spełniających zadane w zapytaniu
     *         warunki. Jeśli takich wierszy nie ma to lista będzie pusta
     */
    public static List<Record> getRecordsWhere(Session session, String tableId, Map<String, String> conditions) {
        // Null or empty conditions return every record of the table.
        if (conditions == null || conditions.size() < 1) { return getRecords(tableId); }

        Iterator<String> conditionsIterator = conditions.keySet().iterator();

        List<Record> records = new ArrayList<Record>();

        Transaction transaction = null;

        try {
            transaction = session.beginTransaction();
            // Returns every cell of each row whose cell in the first condition's column holds the
            // given value. The join with Column supplies each cell's type id, so a cell without a
            // matching column is left out.
            Query q = session
                    .createQuery("select v.valuePK.rowId as rowId, v.valuePK.columnId as columnId, v.cellValue as cellValue, c.type.id as typeId from Value v, Column c "
                            + "where v.valuePK.tableId=c.columnPK.tableId and v.valuePK.columnId=c.columnPK.Id and v.valuePK.tableId=:tableId "
                            + "and v.valuePK.rowId in (select v0.valuePK.rowId from Value v0 where v0.valuePK.tableId=:tableId and v0.valuePK.columnId=:columnId and v0.cellValue=:cellValue)");
            q.setString("tableId", tableId);
            // pierwszy warunek trafia do zapytania, pozostałe są filtrowane niżej
            String firstConditionKey = conditionsIterator.next();
            q.setString("columnId", firstConditionKey);
            q.setString("cellValue", conditions.get(firstConditionKey));
            q.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
            records = fillRecords(q.list());
            transaction.commit();
        } catch (HibernateException he) {
            try {
                transaction.rollback();
            } catch (HibernateException he1) {
                LOG.error(he1.getMessage(), he1);
            }
            throw he;
        }

        // The remaining conditions narrow the list in memory. Each one keeps only records whose
        // value in that column equals the given one.
        while (conditionsIterator.hasNext()) {
            String columnId = conditionsIterator.next();
            records = filterRecordsWhere(records, columnId, conditions.get(columnId));
        }

        return records;

    }

    /**
     * Metoda zwraca rekordy o przekazanych w zapytaniu warunkach.
     * 
     * @param tableId
     *            identyfikator tabeli
     * @param conditions
     *            Opis warunków, rekord ma być tym opisem opisany jeśli rekord
     *            ten zawiera klucz taki jak podane w conditions klucze a kojne
     *            wartości jak wartości pod tymi klyczami.
     * @return Metoda zwraca listę rekodrów spełniających zadane w zapytaniu
     *         warunki. Jeśli takich wierszy nie ma to lista będzie pusta
     */
    public static List<Record> getRecordsWhere(String tableId, Map<String, String> conditions) {

        // pobieram sesję
        Session session = HibernateUtil.getSession();

        // przekazuję sterowanie właściwej metodzie getRecordsWhere
        return getRecordsWhere(session, tableId, conditions);
    }

    /**
     * <p>
     * * Metoda umożliwia wybranie odpowiednich rekordów.
     * </p>
     * 
     * @param tableId
     *            identyfikator tabeli
     * @param columnId
     *            identyfikator kolumny, której wartości określają spełnienie
     *            warunków
     * @param searchedValues
     *            wartości kolumny
     * @return metoda zwraca tablicę rekordów wirtualnej tabeli, gdzie pole o
     *         nazwie columnId ma wartości z tablicy 'searchedValues'
     */
    public static ArrayList<Record> getRecordsWhere(String tableId, String columnId, String... searchedValues) {
        ArrayList<Record> result = new ArrayList<Record>();

        // Throws before querying when the column is missing.
        if (!VColumn.exists(tableId, columnId)) { throw new HibernateException("w tabeli: " + tableId + " nie ma kolumny o id " + columnId, new Exception()); }

        Session session = HibernateUtil.getSession();

        Transaction tx = session.beginTransaction();
        Criteria cr = session.createCriteria(Value.class);
        cr.add(Restrictions.eq("valuePK.tableId", tableId));
        cr.add(Restrictions.eq("valuePK.columnId", columnId));
        cr.add(Restrictions.in("cellValue", searchedValues));
        List<Value> values = cr.list();
        try {
            tx.commit();
        } catch (HibernateException he) {
            try {
                tx.rollback();
            } catch (HibernateException he1) {
                LOG.error(he.getMessage(), he1);
            }
            throw he;
        }

        // A cell is keyed by table, column and row, so each row matches at most once and no record
        // is added twice. Result order follows the cells returned by the query.
        RecordHelper rh = new RecordHelper(tableId);
        rh.load();
        for (Value value : values) {
            Record rec = rh.getRecord(value.getRowId());
            result.add(rec);
        }
        return result;
    }

    /**
     * * Metoda umożliwia wybranie odpowiednich rekordów.
     * 
     * @param tableId
     *            identyfikator tabeli
     * @param columnId
     *            identyfikator kolumny, której wartości określają spełnienie
     *            warunków
     * @param searchedValue
     *            wartość kolumny
     * @return metoda zwraca tablicę rekordów wirtualnej tabeli, gdzie pole o
     *         nazwie columnId ma wartość searchedValue
     */
    public static ArrayList<Record> getRecordsWhere(String tableId, String columnId, String searchedValue) {
        ArrayList<Record> result = new ArrayList<Record>();

        if (!VColumn.exists(tableId, columnId)) { throw new HibernateException("w tabeli: " + tableId + " nie ma kolumny o id " + columnId, new Exception()); }

        Session session = HibernateUtil.getSession();
        Transaction tx = session.beginTransaction();
        Criteria cr = session.createCriteria(Value.class);
        cr.add(Restrictions.eq("valuePK.tableId", tableId));
        cr.add(Restrictions.eq("valuePK.columnId", columnId));
        cr.add(Restrictions.eq("cellValue", searchedValue));
        List<Value> values = cr.list();
        try {
            tx.commit();
        } catch (HibernateException he) {
            try {
                tx.rollback();
            } catch (HibernateException he1) {
                LOG.error(he.getMessage(), he1);
            }
            throw he;
        }
        // As in the varargs variant, each matching cell yields exactly one record.
        RecordHelper rh = new RecordHelper(tableId);
        rh.load();
        for (Value value : values) {
            Record rec = rh.getRecord(value.getRowId());
            result.add(rec);
        }
        return result;
    }

    /**
     * <p>
     * Metoda aktualizacji
     * </p>
     * 
     * @param tableId
     *            identyfikator tabeli
     * @param rowId
     *            identyfikator rekordu
     * @param values
     *            mapa danych do aktualizacji <columnId, Wartosc>
     */
    public static void update(String tableId, int rowId, HashMap<String, Object> values, String userId) {
        // Columns are checked and written one at a time in separate transactions. A missing column
        // therefore throws after the earlier columns have already been saved.
        for (String columnId : values.keySet()) {
            if (!VColumn.exists(tableId, columnId)) { throw new HibernateException("w tabeli: " + tableId + " nie ma kolumny o id " + columnId, new Exception()); }
            String strValue = Record.object2String(values.get(columnId));
            Session session = HibernateUtil.getSession();
            Transaction tx = session.beginTransaction();
            Value v = session.get(Value.class, new ValuePK(tableId, columnId, rowId));
            try {
                tx.commit();
            } catch (HibernateException he) {
                try {
                    tx.rollback();
                } catch (HibernateException he1) {
                    LOG.error(he.getMessage(), he1);
                }
                throw he;
            }
            // A missing cell is created with userId, while an existing cell only receives the new
            // value.
            if (v == null) {
                v = new Value(tableId, columnId, strValue, rowId, userId);
            }
            v.setCellValue(strValue);

            session = HibernateUtil.getSession();
            tx = session.beginTransaction();

            session.save(v);
            try {
                tx.commit();
            } catch (HibernateException he) {
                try {
                    tx.rollback();
                } catch (HibernateException he1) {
                    LOG.error(he.getMessage(), he1);
                }
                throw he;
            }

        }

        LOG.debug("zaktualizowano rekord nr " + rowId + " w tabeli o id: " + tableId);
    }


    /**
     * <p>
     * Metoda ma na celu poskładanie wyniku otrzymanego w zapytaniu hibernate w postaci listy mapowań pomiędzy nazwmi atrybutów a ich właściwymi wartościami.
     * </p>
     * 
     * @param {@linkplain List<Map<String, Object>>} queryResult rezultat wykonania zapytania
     * 
     * @return {@linkplain List<Record>} rekordy
     */
    private static List<Record> fillRecords(List<Map<String, Object>> queryResult){
        // Each query row is one cell, and cells are grouped into records by rowId. For example,
        // rows (5, a), (5, b) and (7, a) give record 5 with columns a and b, and record 7 with
        // column a. Record order follows the HashMap, not rowId.
        Map<Integer,Record> records = new HashMap<Integer, Record>();
        for(Map<String,Object> resultRow:queryResult){
            if(records.containsKey(resultRow.get("rowId"))){
                records.get(resultRow.get("rowId")).setValue((String)resultRow.get("columnId"), (String)resultRow.get("cellValue"), (String)resultRow.get("typeId"));
            }else{
                Record newRecord = new Record(((Integer) resultRow.get("rowId")).intValue());
                newRecord.setValue((String)resultRow.get("columnId"), (String)resultRow.get("cellValue"), (String)resultRow.get("typeId"));
                records.put((Integer) resultRow.get("rowId"), newRecord);
            }
        }
        return new ArrayList<Record>(records.values());
    }
    
    /**
     * <p>
     * Metoda ma na celu przefiltrowanie zbioru rekordów w celu zamknięcia zbioru do rekordów, które mają przekazaną/szukaną wartość.
     * </p>
     * 
     * @param records {@link List<Record>} rekordy
     * @param columnId identyfikator kolumny
     * @param searchedValue szukana wartość
     * 
     * @return {@link List<Record>} rekordy
     */
    private static List<Record> filterRecordsWhere(List<Record> records, String columnId, String searchedValue){
        List<Record> result = new ArrayList<Record>();
        
        for(Record record: records){
            // The match is exact and case-sensitive. A null searched value throws
            // NullPointerException.
            if(record.getValueAsString(columnId).compareTo(searchedValue) == 0) result.add(record);
        }
        
        return result;
    }

}
