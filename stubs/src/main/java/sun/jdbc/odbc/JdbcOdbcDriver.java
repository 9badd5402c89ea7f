/*
 * Replacement for the JDBC-ODBC bridge (jdbc:odbc: URLs, not to be had) with its Microsoft Excel
 * driver: the workbook that DBQ names is read (POI) into a new H2 database in MS SQL Server mode,
 * each sheet a table "<sheet>$" whose columns are the first row's cells and whose rows the other
 * rows' cells, as text; the connection is to that database. Changes are not written back.
 */
package sun.jdbc.odbc;

import java.io.File;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class JdbcOdbcDriver implements Driver {

	private static final AtomicInteger COUNT = new AtomicInteger();

	static {
		try {
			DriverManager.registerDriver(new JdbcOdbcDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	@Override
	public boolean acceptsURL(String url) {
		return url.startsWith("jdbc:odbc:");
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		String file = null;
		for (String part : url.substring("jdbc:odbc:".length()).split(";")) {
			if (part.toUpperCase().startsWith("DBQ=")) {
				file = part.substring(4);
			}
		}
		if (file == null || !new File(file).isFile()) {
			throw new SQLException("No workbook " + file);
		}
		Connection connection = DriverManager.getConnection("jdbc:h2:mem:odbc" + COUNT.incrementAndGet() + ";MODE=MSSQLServer", "sa", "");
		DataFormatter text = new DataFormatter();
		try (Workbook workbook = WorkbookFactory.create(new File(file), null, true)) {
			for (Sheet sheet : workbook) {
				Row header = sheet.getRow(sheet.getFirstRowNum());
				if (header == null) {
					continue;
				}
				List<String> columns = new ArrayList<>();
				for (int i = 0; i < header.getLastCellNum(); i++) {
					columns.add("\"" + text.formatCellValue(header.getCell(i)).replace("\"", "\"\"") + "\" VARCHAR");
				}
				String table = "\"" + sheet.getSheetName().replace("\"", "\"\"") + "$\"";
				try (Statement create = connection.createStatement()) {
					create.execute("CREATE TABLE " + table + " (" + String.join(", ", columns) + ")");
				}
				String marks = String.join(", ", java.util.Collections.nCopies(columns.size(), "?"));
				try (PreparedStatement insert = connection.prepareStatement("INSERT INTO " + table + " VALUES (" + marks + ")")) {
					for (int r = sheet.getFirstRowNum() + 1; r <= sheet.getLastRowNum(); r++) {
						Row row = sheet.getRow(r);
						if (row == null) {
							continue;
						}
						for (int i = 0; i < columns.size(); i++) {
							String value = text.formatCellValue(row.getCell(i));
							insert.setString(i + 1, value.isEmpty() ? null : value);
						}
						insert.executeUpdate();
					}
				}
			}
		} catch (java.io.IOException | org.apache.poi.openxml4j.exceptions.InvalidFormatException e) {
			connection.close();
			throw new SQLException("Cannot read workbook " + file, e);
		}
		return connection;
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion() {
		return 1;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() {
		return Logger.getLogger(JdbcOdbcDriver.class.getName());
	}
}
