/*
 * Loads one task's spreadsheet into a database table. Rows are read through SpreadsheetReader, an
 * empty result is rejected, and the rows are then passed to SpreadsheetDataFilter. A Hibernate
 * session then runs the Work built by DatabaseService on its JDBC connection.
 */
package com.valdador.client.common;

import com.valdador.client.db.DatabaseService;
import com.valdador.client.filters.SpreadsheetDataFilter;
import com.valdador.client.params.Parameters;
import com.valdador.client.readers.SpreadsheetReader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public class ScheduledTaskExecutor {

	private SessionFactory sessionFactory;
	private Logger taskLog;

	public ScheduledTaskExecutor(SessionFactory sessionFactory, Logger taskLog) {
		this.sessionFactory = sessionFactory;
		this.taskLog = taskLog;
	}

	/**
	 * Reads spreadsheet, inserts or updates data in database and logs results.
	 * 
	 * @param parameters
	 *            - object which contains all task parameters
	 * @throws EncryptedDocumentException
	 * @throws InvalidFormatException
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public void storeDataInDataBase(Parameters parameters) throws EncryptedDocumentException, InvalidFormatException,
			FileNotFoundException, IOException {
		// Each map is one sheet row; DatabaseService looks up cell values by column id.
		List<Map<String, String>> sheetData = new SpreadsheetReader().readSpreadsheetData(parameters);
		// An empty sheet stops the task before any table is created or dropped.
		if (sheetData.isEmpty()) {
			String msg = "Sheet data is empty. Check content of the file: " + parameters.getPathToSheet();
			taskLog.error(msg);
			throw new RuntimeException(msg);
		}

		// Its result is not kept, so only changes made to sheetData itself reach the database.
		new SpreadsheetDataFilter(parameters).filterData(sheetData);

		Session session = sessionFactory.openSession();
		try {
			// The DatabaseService constructor opens a separate session to detect the database
			// product.
			session.doWork(new DatabaseService(sessionFactory, taskLog).handleSheetDataInsertion(sheetData, parameters));
		} finally {
			// Closing in finally releases the session even when the Work throws.
			session.close();
		}
	}
}
