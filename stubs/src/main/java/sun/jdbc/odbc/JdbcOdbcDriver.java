/*
 * Replacement of the JDBC-ODBC bridge (gone from Java since 8) for the one ODBC source the code
 * names: the Microsoft Excel driver on a workbook (jdbc:odbc:Driver={Microsoft Excel Driver
 * (*.xls)};DBQ=FILE). Each sheet is a table [SHEET$] whose columns are the first row's headers
 * (a column of numbers only is numeric, as the Excel driver reads it); the SQL runs on an H2
 * database in memory made from the workbook, and the sheets are written back to the file when the
 * connection is committed or closed after the SQL changed them.
 */
package sun.jdbc.odbc;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Answers jdbc:odbc: URLs without any ODBC layer: where the JDK's bridge handed the URL and its
 * SQL to a native ODBC driver manager, this driver reads the workbook named by DBQ into a new
 * in-memory H2 database with one table per sheet. It returns a proxy connection to that database,
 * which writes the sheets back to the file on commit or close once their rows differ from those
 * first loaded.
 */
public class JdbcOdbcDriver implements Driver {

	private static final Pattern DBQ = Pattern.compile("DBQ=([^;]+)", Pattern.CASE_INSENSITIVE);

	static {
		try {
			DriverManager.registerDriver(new JdbcOdbcDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		Matcher dbq = DBQ.matcher(url);
		// Only a URL that names the Excel driver and gives a DBQ file connects; the JDK's bridge
		// would instead open any data source name set up in ODBC.
		if (!url.contains("Excel") || !dbq.find()) {
			throw new SQLException("[Microsoft][ODBC Driver Manager] Data source name not found: " + url, "IM002");
		}
		File file = new File(dbq.group(1).trim());
		if (!file.isFile()) {
			throw new SQLException("[Microsoft][ODBC Excel Driver] '" + file + "' is not a valid path.", "HY024");
		}
		try (java.io.InputStream in = new java.io.FileInputStream(file)) {
			Workbook workbook = WorkbookFactory.create(in);
			Connection h2 = DriverManager.getConnection("jdbc:h2:mem:;CASE_INSENSITIVE_IDENTIFIERS=TRUE", "sa", "");
			for (Sheet sheet : workbook) {
				load(h2, sheet);
			}
			String loaded = contents(h2, workbook);
			return (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class<?>[] { Connection.class },
					(proxy, method, args) -> {
						if (args != null && args.length > 0 && args[0] instanceof String && method.getName().startsWith("prepare")) {
							// The JDK's bridge passed SQL on to ODBC unchanged; here each
							// bracketed name becomes a quoted H2 identifier, so [Sheet1$] is read
							// as "Sheet1$".
							args[0] = ((String) args[0]).replaceAll("\\[([^\\]]+)\\]", "\"$1\"");
						}
						if (method.getName().equals("close") || method.getName().equals("commit")) {
							if (!h2.isClosed() && !contents(h2, workbook).equals(loaded)) {
								save(h2, workbook, file);
							}
						}
						try {
							Object result = method.invoke(h2, args);
							return result instanceof Statement && method.getName().equals("createStatement") ? statement((Statement) result) : result;
						} catch (InvocationTargetException e) {
							throw e.getCause();
						}
					});
		} catch (java.io.IOException | org.apache.poi.openxml4j.exceptions.InvalidFormatException e) {
			throw new SQLException(e.getMessage(), e);
		}
	}

	/** A plain statement whose SQL names sheets as the Excel driver does. */
	private static Statement statement(Statement statement) {
		return (Statement) Proxy.newProxyInstance(Statement.class.getClassLoader(), new Class<?>[] { Statement.class }, (proxy, method, args) -> {
			if (args != null && args.length > 0 && args[0] instanceof String) {
				args[0] = ((String) args[0]).replaceAll("\\[([^\\]]+)\\]", "\"$1\"");
			}
			try {
				return method.invoke(statement, args);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		});
	}

	private static void load(Connection h2, Sheet sheet) throws SQLException {
		Row header = sheet.getRow(sheet.getFirstRowNum());
		if (header == null) {
			return;
		}
		DataFormatter formatter = new DataFormatter();
		List<String> names = new ArrayList<>();
		List<Boolean> numeric = new ArrayList<>();
		for (int c = 0; c < header.getLastCellNum(); c++) {
			names.add(formatter.formatCellValue(header.getCell(c)));
			boolean number = false;
			for (int r = header.getRowNum() + 1; r <= sheet.getLastRowNum(); r++) {
				Cell cell = sheet.getRow(r) == null ? null : sheet.getRow(r).getCell(c);
				if (cell != null && cell.getCellTypeEnum() != CellType.BLANK) {
					number = cell.getCellTypeEnum() == CellType.NUMERIC;
					if (!number) {
						break;
					}
				}
			}
			numeric.add(number);
		}
		StringBuilder create = new StringBuilder("CREATE TABLE \"").append(sheet.getSheetName()).append("$\" (");
		StringBuilder insert = new StringBuilder("INSERT INTO \"").append(sheet.getSheetName()).append("$\" VALUES (");
		for (int c = 0; c < names.size(); c++) {
			create.append(c > 0 ? ", \"" : "\"").append(names.get(c).replace("\"", "\"\"")).append(numeric.get(c) ? "\" DOUBLE" : "\" VARCHAR");
			insert.append(c > 0 ? ", ?" : "?");
		}
		try (Statement statement = h2.createStatement()) {
			statement.execute(create.append(')').toString());
		}
		try (java.sql.PreparedStatement rows = h2.prepareStatement(insert.append(')').toString())) {
			for (int r = header.getRowNum() + 1; r <= sheet.getLastRowNum(); r++) {
				Row row = sheet.getRow(r);
				if (row == null) {
					continue;
				}
				for (int c = 0; c < names.size(); c++) {
					Cell cell = row.getCell(c);
					boolean blank = cell == null || cell.getCellTypeEnum() == CellType.BLANK;
					rows.setObject(c + 1, blank ? null : numeric.get(c) ? (Object) cell.getNumericCellValue() : formatter.formatCellValue(cell));
				}
				rows.executeUpdate();
			}
		}
	}

	/** The rows of every sheet's table, to tell whether the SQL changed them. */
	private static String contents(Connection h2, Workbook workbook) throws SQLException {
		StringBuilder contents = new StringBuilder();
		for (Sheet sheet : workbook) {
			if (sheet.getRow(sheet.getFirstRowNum()) != null) {
				try (Statement statement = h2.createStatement();
						ResultSet rows = statement.executeQuery("SELECT * FROM \"" + sheet.getSheetName() + "$\"")) {
					while (rows.next()) {
						for (int c = 1; c <= rows.getMetaData().getColumnCount(); c++) {
							contents.append(rows.getObject(c)).append('\t');
						}
						contents.append('\n');
					}
				}
			}
		}
		return contents.toString();
	}

	/** Writes each sheet's table back under its header row. */
	private static void save(Connection h2, Workbook workbook, File file) throws Exception {
		for (Sheet sheet : workbook) {
			Row header = sheet.getRow(sheet.getFirstRowNum());
			if (header == null) {
				continue;
			}
			for (int r = sheet.getLastRowNum(); r > header.getRowNum(); r--) {
				if (sheet.getRow(r) != null) {
					sheet.removeRow(sheet.getRow(r));
				}
			}
			try (Statement statement = h2.createStatement();
					ResultSet rows = statement.executeQuery("SELECT * FROM \"" + sheet.getSheetName() + "$\"")) {
				for (int r = header.getRowNum() + 1; rows.next(); r++) {
					Row row = sheet.createRow(r);
					for (int c = 1; c <= rows.getMetaData().getColumnCount(); c++) {
						Object value = rows.getObject(c);
						if (value instanceof Number) {
							row.createCell(c - 1).setCellValue(((Number) value).doubleValue());
						} else if (value != null) {
							row.createCell(c - 1).setCellValue(value.toString());
						}
					}
				}
			}
		}
		try (OutputStream out = new FileOutputStream(file)) {
			workbook.write(out);
		}
	}

	@Override
	public boolean acceptsURL(String url) {
		return url != null && url.startsWith("jdbc:odbc:");
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion() {
		return 2;
	}

	@Override
	public int getMinorVersion() {
		return 1;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() {
		return Logger.getLogger("sun.jdbc.odbc");
	}
}
