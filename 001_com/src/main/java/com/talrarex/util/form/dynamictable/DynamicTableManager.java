package com.talrarex.util.form.dynamictable;

import com.talrarex.i18n.I18N;
import com.talrarex.i18n.I18Nxpdl;
import com.talrarex.util.Tools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class DynamicTableManager {

	/**
	 * Logger.
	 */
	public static final Logger log = Logger
			.getLogger(DynamicTableManager.class);

	public final I18N i18n;
	public final I18Nxpdl xpdl;

	/**
	 * Mapa par nazwa pola -> wartości w kolumnie.
	 * Wartości w tabelce są oddzielone średnikiem.
	 */
	private Map<String, String[]> mColumns;
	
	/**
	 * Mapa ostatnio zmodyfikowanych kolumn.
	 */
	private Map<String, String[]> mLastModifiedColumns;

	/**
	 * Inicjalizuje klasę DynamicTableManager.
	 */
	public DynamicTableManager(Map<String, String[]> mColumns, HttpServletRequest httpServletRequest) {
		i18n = new I18N(httpServletRequest);
		xpdl = new I18Nxpdl(httpServletRequest);
		// Each column array is cloned so that in-place writes in modifyRecords never reach the
		// caller's arrays. A null column array fails here with a NullPointerException.
		this.mColumns = new HashMap<>(mColumns.size());
		for (String sKey : mColumns.keySet()) {
			this.mColumns.put(sKey, mColumns.get(sKey).clone());
		}
		// Stays empty until the first add, modify or remove. Each of those clears it before
		// filling it again.
		this.mLastModifiedColumns = new HashMap<>(mColumns.size());
	}

	/**
	 * Konwertuje tabelkę parametrów dynamicznych (mapę kolumn) na mapę kontekstu
	 * procesu. 
	 * 
	 * @param mColumns mapa kolumn.
	 * @return mapa kontekstu procesu.
	 */
	public static Map<String, Object> convertColumnsToActivityContext(
			Map<String, String[]> mColumns) {
		Map<String, Object> mActivityContext = new HashMap<>();

		// Cells are joined with ";" and a null cell becomes an empty cell. For example, ["a",
		// null, "b"] gives "a;;b". This is why inserted and modified values have their semicolons
		// stripped.
		for (String sWorkflowVariable : mColumns.keySet()) {
			StringBuilder sbColumnValue = new StringBuilder();
			String[] sColumnValues = mColumns.get(sWorkflowVariable);
			for (String sColValue : sColumnValues) {
				if (sColValue != null) {
					sbColumnValue.append(sColValue);
				}
				sbColumnValue.append(";");
			}

			// Usuń ostatni średnik.
			if (sbColumnValue.length() > 0
					&& String.valueOf(sbColumnValue.charAt(sbColumnValue.length() - 1)).compareToIgnoreCase(";") == 0) {
				// Only the separator added after the last cell is dropped. An empty column and a
				// column holding one empty cell both give "".
				sbColumnValue.deleteCharAt(sbColumnValue.length() - 1);
			}

			mActivityContext.put(sWorkflowVariable, sbColumnValue.toString());
		}

		return mActivityContext;
	}

	/**
	 * Sprawdza czy przkazany rekord jest pusty.
	 * 
	 * @param mRecord rekord do sprawdzenia.
	 * 
	 * @return true, jeżeli rekord jest pusty, false w przeciwnym wypadku.
	 */
	private static boolean isRecordEmpty(Map<String, String> mRecord) {
		if (mRecord.isEmpty()) {
			return true;
		}

		boolean bEmpty = true;
		for (String sKey : mRecord.keySet()) {
			// The row id key is matched case-insensitively and never makes a record count as
			// filled.
			if (sKey.compareToIgnoreCase("row_number_column_id") == 0) {
				// Nie bierzemy pod uwagę identyfikatora rekordu
				continue;
			}
			if (!Tools.isNullOrEmpty(mRecord.get(sKey))) {
				// Natrafiono na wiersz, w którym nie wszystkie komórki są puste.
				bEmpty = false;
				break;
			}
		}
		return bEmpty;
	}

	/**
	 * Wstawia rekordy na koniec mapy kolumn. Pola rekordów powinny być zgodne z
	 * nazwami zdefiniowanymi dla mapy kolumn (mColumns).
	 * 
	 * @param lmRecords lista rekordów do wstawienia.
	 * 
	 * @return Lista wstawionych rekordów.
	 * @throws NullPointerException wystąpił błąd z przetwarzanych danych.
	 * @throws IllegalArgumentException przekazane dane są nieprawidłowe.
	 */
	public List<Map<String, String>> addRecords(List<Map<String, String>> lmRecords)
			throws NullPointerException, IllegalArgumentException {
		
		// Validation in prepareRecordsForInsert runs before any column changes. A rejected empty
		// record therefore leaves the table untouched.
		mLastModifiedColumns.clear();
		// Identyfikatory rekordów są nadawane w metodzie prepareRecordsForInsert.
		int nInsertPosition = getRecordsCount();
		List<Map<String, String>> lmPreparedRecords = prepareRecordsForInsert(nInsertPosition, lmRecords);

		for (String sWorkflowVariableId : mColumns.keySet()) {
			
			List<String> lColumnValues = Arrays.asList(mColumns.get(sWorkflowVariableId));
			List<String> lNewColumnValues = new ArrayList<>(lColumnValues);
			int nInsertPositionTemp = nInsertPosition;
			// Every column gets exactly one cell per record, or null when the record lacks that
			// key, so all columns keep the same length. Record keys that are not columns are
			// ignored.
			for (Map<String, String> mPreparedRecord : lmPreparedRecords) {
				if (mPreparedRecord.containsKey(sWorkflowVariableId)) {
					lNewColumnValues.add(nInsertPositionTemp++, mPreparedRecord.get(sWorkflowVariableId));
				}
				else {
					lNewColumnValues.add(nInsertPositionTemp++, null);
				}
			}
			String[] sNewColumnValues = new String[lNewColumnValues.size()];
			mColumns.put(sWorkflowVariableId, lNewColumnValues.toArray(sNewColumnValues));
			String[] sNewModifiedColumnValues = new String[lNewColumnValues.size()];
			// A separate array from the one in mColumns. The last-modified map holds every column,
			// in full.
			mLastModifiedColumns.put(sWorkflowVariableId, lNewColumnValues.toArray(sNewModifiedColumnValues));
		}
		
		return lmPreparedRecords;
	}

	/**
	 * Pobiera mapę kontekstu procesu z mapy kolumn.
	 * 
	 * @return mapa kontekstu procesu.
	 */
	public Map<String, Object> getColumnsAsActivityContext() {

		return DynamicTableManager.convertColumnsToActivityContext(mColumns);
	}

	/**
	 * Pobiera listę rekordów z tabeli.
	 * 
	 * @return lista rekordów.
	 */
	public List<Map<String, String>> getColumnsAsRecords() {

		int nRowAmount = getRecordsCount();
		List<Map<String, String>> lRecords = new ArrayList<>(nRowAmount);

		for (int i = 0; i < nRowAmount; i++) {
			Map<String, String> mRecord = new HashMap<>(mColumns.size());
			// The row id is the current array index, so it changes after removeRecords.
			mRecord.put("row_number_column_id", String.valueOf(i));
			for (String sKey : mColumns.keySet()) {

				String[] sColumnValues = mColumns.get(sKey);
				// Every column must be at least as long as the first column read by
				// getRecordsCount, or this throws ArrayIndexOutOfBoundsException.
				mRecord.put(sKey, sColumnValues[i]);
			}
			lRecords.add(mRecord);
		}

		return lRecords;
	}

	/**
	 * Pobiera mapę kontekstu procesu z mapy ostatnio zmodyfikowanych kolumn.
	 * 
	 * @return mapa kontekstu procesu.
	 */
	public Map<String, Object> getLastModifiedColumnsAsActivityContext() {
		Map<String, Object> mActivityContext = 
				DynamicTableManager.convertColumnsToActivityContext(mLastModifiedColumns);
		return mActivityContext;
	}
	
	/**
	 * Pobiera mapę kolumn.
	 * 
	 * @return the mColumns
	 */
	public Map<String, String[]> getmColumns() {
		// Returns the live map. Changes made through it change this manager.
		return mColumns;
	}
	
	/**
	 * Pobiera mapę ostatnio zmodyfikowanych kolumn.
	 * 
	 * @return mapa ostatnio zmodyfikowanych kolumn.
	 */
	public Map<String, String[]> getmLastModifiedColumns() {
		return mLastModifiedColumns;
	}
	
	/**
	 * Modyfikuje wybrane rekordy mapy kolumn. Rekordy muszą posiadać pole 
	 * o nazwie row_number_column_id. Pozostałe pola muszą być zgodne z
	 * nazwami zdefiniowanymi dla mapy kolumn (mColumns).
	 * 
	 * @param lmRecords lista rekordów do zmodyfikowania.
	 * 
	 * @return Lista zapisanych rekordów.
	 * @throws IndexOutOfBoundsException 
	 * @throws IllegalArgumentException
	 */
	public List<Map<String, String>> modifyRecords(List<Map<String, String>> lmRecords)
			throws IndexOutOfBoundsException, IllegalArgumentException {
		
		mLastModifiedColumns.clear();
		// Przygotuj rekordy do zmiany.
		List<Map<String, String>> lmPreparedRecords = prepareRecordsForModification(lmRecords);
		// Sprawdź czy przekazane identyfikatory rekordów są prawidłowe.
		for (Map<String, String> mRecord : lmPreparedRecords) {
			int nRecordId = Integer.parseInt(mRecord.get("row_number_column_id"));
			for (String[] sColumnValues : mColumns.values()) {
				if (nRecordId < 0 || sColumnValues.length <= nRecordId) {
					throw new IndexOutOfBoundsException(i18n.getString("Nieprawidlowy_identyfikator_rekordu") + ": " + nRecordId);
				}
			}
		}
		for (Map<String, String> mRecord : lmPreparedRecords) {

			// A missing or non-numeric id has already failed in prepareRecordsForModification with
			// a NumberFormatException. The id must be below the column length.
			int nRecordId = Integer.parseInt(mRecord.get("row_number_column_id"));
			for (String sWorkflowVariableId : mColumns.keySet()) {
				
				String sCellOldValue = mColumns.get(sWorkflowVariableId)[nRecordId];
				String sCellNewValue = mRecord.get(sWorkflowVariableId);

				// Zapisz tylko wartości, które się różnią.
				if ((sCellNewValue != null && sCellOldValue != null && sCellNewValue.compareTo(sCellOldValue) != 0)
					|| (sCellNewValue == null && sCellOldValue != null) 
					|| (sCellNewValue != null && sCellOldValue == null)) {
					mColumns.get(sWorkflowVariableId)[nRecordId] = sCellNewValue;
					// Dodaj do mapy kolumn ostatnio zmodyfikowanych
					if (!mLastModifiedColumns.containsKey(sWorkflowVariableId)) {
						// The clone is taken after the write, so it already holds the new value.
						// Later changes to the same column are patched into this copy. Unchanged
						// columns never appear in the last-modified map.
						mLastModifiedColumns.put(sWorkflowVariableId, mColumns.get(sWorkflowVariableId).clone());
					}
					else {
						mLastModifiedColumns.get(sWorkflowVariableId)[nRecordId] = sCellNewValue;
					}
				}
			}
		}

		return lmPreparedRecords;
	}

	/**
	 * Usuwa wybrane rekordy z mapy kolumn.
	 * 
	 * @param setRowNumbers zestaw numerów wierszy do usunięcia.
	 * 
	 * @throws IndexOutOfBoundsException 
	 */
	public void removeRecords(Set<Integer> setRowNumbers) 
			throws IndexOutOfBoundsException {

		mLastModifiedColumns.clear();
		
		int nRowAmount = getRecordsCount();
		// Sprawdź czy przekazane numery wierszy są prawidłowe.
		for (Integer nRowToDelete : setRowNumbers) {
			if (nRowToDelete < 0 || nRowAmount <= nRowToDelete) {
				throw new IndexOutOfBoundsException(i18n.getString("Nieprawidlowy_identyfikator_rekordu") + ": " + nRowToDelete);
			}
		}
		
		// Utwórz mapy kolumn z usuniętymi rekordami
		for (String sWorkflowVariableId : mColumns.keySet()) {

			String[] sColumnValues = mColumns.get(sWorkflowVariableId);
			// The size cannot go negative because every index in the set is distinct and in range.
			List<String> lNewColumnValues = new ArrayList<>(sColumnValues.length - setRowNumbers.size());
			
			for (int i = 0; i < sColumnValues.length; i++) {
				// Remaining rows move down. For example, removing {1, 3} from 5 rows makes old
				// rows 0, 2, 4 into rows 0, 1, 2.
				if (!setRowNumbers.contains(i)) {
					lNewColumnValues.add(sColumnValues[i]);
				}
			}
			
			String[] sNewColumnValues = new String[lNewColumnValues.size()];
			mColumns.put(sWorkflowVariableId, lNewColumnValues.toArray(sNewColumnValues));
			
			// Utwórz mapę kolumn ostatnio zmodyfikowanych
			String[] sNewModifiedColumnValues = new String[lNewColumnValues.size()];
			mLastModifiedColumns.put(sWorkflowVariableId, lNewColumnValues.toArray(sNewModifiedColumnValues));
		}
	}

	/**
	 * Pobiera ilość rekordów w kolumnach.
	 * 
	 * @return ilość rekordów.
	 */
	private int getRecordsCount() {
		
		int nRowAmount = 0;
		Collection<String[]> columnsCollection = mColumns.values();
		Iterator<String[]> columnsIterator = columnsCollection.iterator();
		// Uses whichever column the HashMap yields first. A table with no columns, or a null first
		// column, counts as 0 rows.
		if (columnsIterator.hasNext()) {
			String[] sColumn = columnsIterator.next();
			// Wszystkie kolumny powinny być długości pierwszej kolumny.
			if (sColumn != null) {
				nRowAmount = sColumn.length;
			}
		}
		
		return nRowAmount;
	}

	/**
	 * Przygotowuje rekordy do wstawienia.
	 * 
	 * @param nInsertPosition pierwsza wolna pozycja w kolumnie do wstawienia rekordu
	 * @param lmRecords rekordy do wypakowania.
	 * 
	 * @return Lista rekordów przygotowanych do wstawienia.
	 * @throws IllegalArgumentException rekord jest pusty
	 */
	private List<Map<String, String>> prepareRecordsForInsert(
			int nInsertPosition, List<Map<String, String>> lmRecords)
			throws IllegalArgumentException {

		// Sprawdź czy żaden z rekordów nie jest pusty.
		for (Map<String, String> mRecord : lmRecords) {
			if (DynamicTableManager.isRecordEmpty(mRecord)) {
				throw new IllegalArgumentException(i18n.getString("Nie_mozna_wstawiac_do_tabelki_pustych_rekordow") + ".");
			}
		}

		List<Map<String, String>> lmNewRecords = new ArrayList<>(lmRecords.size());
		for (Map<String, String> mRecord : lmRecords) {

			// Kopiujemy wartości wszystkich pól przekazanego rekordu.
			Map<String, String> mNewRecord = new HashMap<>(mRecord.size());
			for (String sWorkflowVariableId : mRecord.keySet()) {
				String sNewCellValue = mRecord.get(sWorkflowVariableId);
				if (sNewCellValue != null) {
					// Usuń wszystkie średniki ze wstawianej wartości.
					sNewCellValue = sNewCellValue.replaceAll(Matcher.quoteReplacement(";"), "");
				}
				mNewRecord.put(sWorkflowVariableId, sNewCellValue);
			}
			
			// Any row id passed by the caller is overwritten with consecutive positions.
			mNewRecord.put("row_number_column_id", String.valueOf(nInsertPosition++));
			lmNewRecords.add(mNewRecord);
		}

		return lmNewRecords;
	}

	/**
	 * Przygotowuje zaktualizowane rekordy do wstawienia. Kolumny nieobecne
	 * w przekazanym rekordzie zachowują obecną wartość.
	 * 
	 * @param lmRecords rekordy do wypakowania.
	 * 
	 * @return Lista rekordów przygotowanych do wstawienia.
	 * 
	 * @throws IllegalArgumentException
	 */
	private List<Map<String, String>> prepareRecordsForModification(
			List<Map<String, String>> lmRecords) 
					throws IllegalArgumentException {

		List<Map<String, String>> lmNewRecords = new ArrayList<>(lmRecords.size());
		for (Map<String, String> mRecord : lmRecords) {

			int nRecordId = Integer.parseInt(mRecord.get("row_number_column_id"));
			Map<String, String> mNewRecord = new HashMap<>(mRecord.size());
			mNewRecord.put("row_number_column_id", String.valueOf(nRecordId));
			// Only known column keys are copied, so other keys in the record are dropped. A key
			// present with a null value clears the cell.
			for (String sWorkflowVariableId : mColumns.keySet()) {
				
				// Jeżeli parametr dynamiczny figuruje w przekazywanym podzbiorze kolumn,
				// to skopiuj z niego jego wartość i zastąp pierwotne pole.
				if (mRecord.containsKey(sWorkflowVariableId)) {
					if (mRecord.get(sWorkflowVariableId) == null) {
						mNewRecord.put(sWorkflowVariableId, null);
					}
					else {
						String sNewCellValue = mRecord.get(sWorkflowVariableId);
						// Usuń wszystkie średniki ze wstawianej wartości.
						sNewCellValue = sNewCellValue.replaceAll(Matcher.quoteReplacement(";"), "");
						mNewRecord.put(sWorkflowVariableId, sNewCellValue);
					}
				}
				// W przeciwnym wypadku pozostaw obecna zawartość.
				else {
					// A row id beyond this column's length yields "" instead of throwing.
					if (mColumns.get(sWorkflowVariableId).length > nRecordId) {
						mNewRecord.put(sWorkflowVariableId, mColumns.get(sWorkflowVariableId)[nRecordId]);
					}
					else {
						mNewRecord.put(sWorkflowVariableId, "");
					}
				}
			}
			lmNewRecords.add(mNewRecord);
		}

		// Sprawdź czy żaden z rekordów nie jest pusty.
		for (Map<String, String> mNewRecord : lmNewRecords) {
			if (DynamicTableManager.isRecordEmpty(mNewRecord)) {
				throw new IllegalArgumentException(i18n.getString("Rekord_po_edycji_nie_moze_pozostac_pusty") + ".");
			}
		}

		return lmNewRecords;
	}
}
