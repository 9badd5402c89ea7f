/*
 * Loads a virtual table's columns and cell values into Record objects and writes Records back as
 * Value rows through Hibernate. load() must run first: it fills the inherited column map, which
 * getRecord and saveRecord(Record, String) check, and it builds the record list used by getRecord
 * and getJsonValues. The JSON methods build fragments for a client-side grid: column model
 * entries, store fields and row data.
 */
package com.talrarex.util.virtualtables;

import com.talrarex.database.hibernate.HibernateUtil;
import com.talrarex.database.virtualtables.Column;
import com.talrarex.database.virtualtables.Table;
import com.talrarex.database.virtualtables.Value;
import com.talrarex.database.virtualtables.pk.ValuePK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class RecordHelper extends TableData {

	public static Logger log = Logger.getLogger(RecordHelper.class);
	Table table;
	ArrayList<Record> records = new ArrayList<Record>();


	public RecordHelper(String tableId) {
		super(tableId);
	}

	/**
	 * Existence is checked first, so a missing table fails before any structure is read; both
	 * failures throw HibernateException.
	 */
	public void load() {
		if (!VTManager.exists(tableId)) {
			log.error("nie ma w bazie wirtualnej tabeli " + tableId);
			throw new HibernateException("nie ma w bazie tabeli " + tableId,
					new Exception());
		}
		loadTableStructure();

		loadData();
		log.info("załadowano z bazy wirtualną tabelę o id: " + tableId);
	}

	private void loadTableStructure() {

		table = VTManager.getTableWithValues(tableId);
		if (table == null) {
			log.error("nie istnieje wirtualna tabela o id: " + tableId);
			throw new HibernateException(
					"nie istnieje wirtualna tabela o id: " + tableId,
					new Exception());
		}

		// Column ids key the inherited map, so a later column with a duplicate id replaces the
		// earlier one.
		for (Column column : table.getColumns()) {
			columns.put(column.getId(), column);
		}
		name = table.getName();
		desc = table.getDescription();
	}

	private void loadData() {
		// Builds one record per row id from 0 to getRows() inclusive, e.g. rows 3 gives records 0
		// to 3. Each Value's rowId is used as a list index, so a rowId outside that range throws
		// IndexOutOfBoundsException.
		for (int i = 0; i < table.getRows() + 1; i++) {
			records.add(new Record(i));
		}

		// load values in each column
		for (Column tmp : columns.values()) {
			String columnId = tmp.getId();
			List<Value> values = tmp.getValues();
			// fill the record with values
			for (Value value : values) {
				int rowId = value.getRowId();
				String v = value.getCellValue();
				records.get(rowId).setValue(columnId, v,
						tmp.getType().getId());
			}

			// dla każdego nie wypełnionego pola nadaj wartość null
			for (Record rec : records) {
				if (!rec.values.keySet().contains(columnId)) {
					rec.setValue(columnId, null, tmp.getType().getId());
				}
			}
		}
		// Runs after all columns are filled, so a row is dropped only when every column is null.
		deleteEmptyRecords();
	}

	private void deleteEmptyRecords() {
		for (int i = 0; i < records.size(); i++) {
			if (records.get(i).isEmpty()) {
				records.remove(i);
				// Steps back so that the element shifted into slot i by remove is checked too.
				i--;
			}
		}
	}

	/**
	 * After empty rows are removed, list positions no longer match row ids, so the search compares
	 * getRowId instead of indexing; null means no such row or an all-null row.
	 */
	public Record getRecord(int rowId) {
		if (columns.size() == 0) {
			log.error("Brakuje kolumn! prawdopodobnie nie wywołano 'load()'");
			throw new HibernateException(
					"Brakuje kolumn! prawdopodobnie nie wywołano 'load()'",
					new Exception());
		}
		for (int i = 0; i < records.size(); i++) {
			if (records.get(i).getRowId() == rowId) {
				return records.get(i);
			}
		}
		return null;
	}

	/**
	 * można uznać że to "update()"
	 */
	public int saveRecord(Session session, int rowNo, Record record,
			String userId) {

		// Works in the caller's session and transaction and commits nothing; rowNo replaces the
		// record's own id.
		record.setRowId(rowNo);

		for (String columnId : getColumnsIds()) {
			Value value;
			value = session.get(Value.class, new ValuePK(tableId,
					columnId, record.getRowId()));
			String strVal = record.getValueAsString(columnId);
			if (strVal.compareTo("null") == 0) {
				log.info("pobrano wartość null do wpisania w pole: " + columnId);
			}
			// Null values become empty strings and are skipped, so blanks never clear a stored
			// cell; the "null" check above only logs.
			if (strVal.compareTo("") != 0) {
				if (value == null) {
					value = new Value(tableId, columnId, strVal,
							record.getRowId(), userId);
				} else {
					value.setCellValue(strVal);
				}
				session.saveOrUpdate(value);
			}

		}
		return rowNo;
	}

	public int saveRecord(Record record, String userId) {
		if (getColumnsIds().isEmpty()) {
			log
					.error("Brakuje kolumn! prawdopodobnie nie wywołano 'load()'");
			throw new HibernateException(
					"Brakuje kolumn! prawdopodobnie nie wywołano 'load()'",
					new Exception());
		}

		Session session = HibernateUtil.getSession();
		Transaction tx = session.beginTransaction();
		// get new ID for higher level of management
		int result = VTableHelper.getRows(session, tableId);
		record.setRowId(result);

		log.debug("nowy id dla rekordu: " + record.getRowId());
		Table table = session.get(Table.class, new String(tableId));
		if (table == null) {
			log.error("nie istnieje tabela: " + tableId);
			throw new HibernateException("nie istnieje tabela: " + tableId,
					new Exception());
		}
		table.setRows(table.getRows() + 1);
		session.saveOrUpdate(table);

		for (String columnId : getColumnsIds()) {
			Value value;
			value = session.get(Value.class, new ValuePK(tableId,
					columnId, record.getRowId()));
			String strVal = record.getValueAsString(columnId);
			if (strVal.compareTo("null") == 0) {
				log.info("pobrano wartość null do wpisania w pole: " + columnId);
			}
			if (strVal.compareTo("") != 0) {
				if (value == null) {
					value = new Value(tableId, columnId, strVal,
							record.getRowId(), userId);
				} else {
					value.setCellValue(strVal);
				}
				session.saveOrUpdate(value);
			}

		}
		try {
            tx.commit();
        } catch (HibernateException he) {
            try{
            	tx.rollback();
            }catch(HibernateException he1){
            	log.error( he.getMessage(),he1);
            }        	
            throw he;
        }	
		log.info("zapisano wirtualny rekord do bazy danych.");
		return result;
	}

	public String getJsonColumnsForColumnModel() {

		String result = "";
		ArrayList<String> columnsIds= new ArrayList<String>(
				columns.keySet());
		int ile = columnsIds.size();
		// Columns are sorted by id ignoring case and joined with commas, with no trailing comma;
		// no columns gives "".
		Collections.sort(columnsIds, String.CASE_INSENSITIVE_ORDER);
		for (int i = 0; i < ile - 1; i++) {
			Column c = columns.get(columnsIds.get(i));
			result += c.getJsonColumn4ColumnModel();
			result += ",\n";
		}
		if (ile > 0) {
			Column c = columns.get(columnsIds.get(ile - 1));
			result += c.getJsonColumn4ColumnModel();
		}
		return result;
	}

	public String getJsonFieldsForDataStore() {

		String result = "";
		ArrayList<Column> columns = new ArrayList<Column>(this.columns.values());
		int ile = columns.size();
		for (int i = 0; i < ile - 1; i++) {
			result += columns.get(i).getJsonFieldForDataStore() + ",\n\t\t";
		}
		if (ile > 0) {
			result += columns.get(ile - 1).getJsonFieldForDataStore();
			// The id field is added only when at least one column exists; field order follows the
			// HashMap, not the sorted order used for the column model.
			result = "{ name: 'id', type: 'int' }, " + result;
		}
		return result;
	}

	public String getJsonValues() {
		// Output starts and ends with a newline and two tabs, with records separated by commas;
		// without load() the list is empty.
		StringBuilder result = new StringBuilder("\n\t\t");
		ArrayList<Record> recordList = new ArrayList<Record>(records);
		int ile = recordList.size();
		for (int i = 0; i < ile - 1; i++) {
			result.append(recordList.get(i).toJsonString()).append(",\n\t\t");
		}
		if (ile > 0) {
			result.append(recordList.get(ile - 1).toJsonString()).append(
					"\n\t\t");
		}
		return result.toString();
	}

	protected Table getTable() {
		return table;
	}

}
