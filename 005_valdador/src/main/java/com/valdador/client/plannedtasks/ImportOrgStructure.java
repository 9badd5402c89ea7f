/*
 * Runs a scheduled import that reads active organizational units, positions and users from
 * database views and tables, plus the groups already defined in the system, and writes them into
 * the four sheets of an xlsx template. It then passes that file to another class named
 * ImportOrgStructure to load it into the system. After that it deactivates domain users, deletes
 * positions and deletes organizational units that were not in the data just read, and creates
 * substitutions from absence rows. Data moves between steps as lists of maps keyed by the SQL
 * column aliases. importStructure creates the collections, readDataFromDB fills them in place, and
 * the Excel writer and cleanup methods then read them.
 */
package com.valdador.client.plannedtasks;

import com.talrarex.util.scheduledTasks.AbstractAdvancedTask;
import com.talrarex.util.scheduledTasks.annotation.AdvancedTask;
import com.talrarex.util.scheduledTasks.annotation.TaskParam;
import com.valdador.pwfl.administration.structure.OrganizationalUnit;
import com.valdador.pwfl.administration.structure.OrganizationalUnitFinder;
import com.valdador.pwfl.administration.structure.Position;
import com.valdador.pwfl.administration.structure.PositionFinder;
import com.valdador.pwfl.administration.structure.Role;
import com.valdador.pwfl.administration.structure.RoleFinder;
import com.valdador.pwfl.administration.structure.StructureService;
import com.valdador.pwfl.administration.substitution.Substitution;
import com.valdador.pwfl.administration.substitution.SubstitutionService;
import com.valdador.pwfl.administration.user.Deactivation;
import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.administration.user.UserFinder;
import com.valdador.pwfl.administration.user.UserGroup;
import com.valdador.pwfl.administration.user.UserGroupFinder;
import com.valdador.pwfl.administration.user.UserService;
import com.valdador.pwfl.search.FilterOperator;
import com.valdador.pwfl.search.sql.SQLBuilder;
import com.valdador.pwfl.search.sql.SQLFinder;
import com.valdador.pwfl.search.sql.SimpleSQLFilter;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.type.StandardBasicTypes;
import org.joda.time.LocalDateTime;

/**
 * Scheduled task built on AbstractAdvancedTask. Messages go both to the class logger and to
 * taskLog, and only the annotated method is the entry point.
 */
public class ImportOrgStructure extends AbstractAdvancedTask {

	private static Logger log = Logger.getLogger(ImportOrgStructure.class);
	private static final String PASSWORD = "";
	/**
	 * Mode string handed to the other ImportOrgStructure's importStructure together with the
	 * template path.
	 */
	private static final String READ_MODE = "STANDARD";
	
	/**
	 * Registers the method as a task with its name, description and category, and the TaskParam
	 * labels describe the six string arguments in the order they are declared.
	 */
	@AdvancedTask(name = "Odczyt danych użytkowników i jednostek organizacyjnych udostępnionych przez Klienta", description = "Odczyt danych dotyczących użytkowników i jednostek organizacyjnych oraz ich zapis do systemu", category = "Wdrożenie", translator = AdvancedTask.Translator.I18N)
	public void importStructureScheduleTask(
			@TaskParam(name = "Ścieżka do pliku xlsx z szablonem", description = "Ścieżka do pliku z szablonem przechowującym strukturę organizacyjną, która bedzie aktualizowana w systemie.") String templatePath,
			@TaskParam(name = "Domyślne hasło użytkownika", description = "Domyślne hasło użytkownika") String defPassword,
			@TaskParam(name = "Login użytkownika domyślnego", description = "Login użytkownika domyślnego, do którego zostaną przypisane wszystkie zadania po dezaktywacji innego.") String defLogin,
			@TaskParam(name = "Nazwa grupy domyślnej", description = "Nazwa grupy domyślnej, która przypisana jest do każdego użytkownika pobranego z bazy Acme.") String defGroupName,
			@TaskParam(name = "Nazwa domeny", description = "Nazwa domeny, która zostanie dopisana przed loginem użytkownika. Wpisać \"brak\" gdy nie ma domeny.") String domainName,
			@TaskParam(name = "Rola", description = "Domyślna rola przypisywana do stanowiska, które nie ma żadnych ról") String defRole) {

		// The log line gives the template path, default login, group and domain; the default
		// password and default role are not written to it.
		log.info("importStructure: templatePath: " + templatePath
				+ ", defLogin: " + defLogin
				+ ", defGroupName: " + defGroupName + ", domainName: "
				+ domainName);
		
		// Delegates straight away, so every step and all error handling live in importStructure.
		importStructure(templatePath, defPassword, defLogin, defGroupName,
				domainName, defRole);

	}

	/**
	 * Step order is read, write the template, import, clean up, then substitutions. The cleanup
	 * steps run only if the import call returned without an exception.
	 */
	private void importStructure(String templatePath, String defPassword,
			String defLogin, String defGroupName, String domainName,
			String defRole) {

		// The four collections are created inside the try and filled in place by readDataFromDB.
		// Groups go in a Set, so two maps with the same name and description count as one entry,
		// because HashMap equality compares contents.
		List<Map<String, Object>> usersDataList = null;
		List<Map<String, Object>> positionsDataList = null;
		List<Map<String, Object>> orgUnitsDataList = null;
		Set<Map<String, String>> groupsDataList = null;

		try {

			com.valdador.cuf.plannedtask.administration.structure.ImportOrgStructure cufImport = new com.valdador.cuf.plannedtask.administration.structure.ImportOrgStructure();

			usersDataList = new ArrayList<>();
			positionsDataList = new ArrayList<>();
			orgUnitsDataList = new ArrayList<>();
			groupsDataList = new HashSet<>();

			taskLog.info("Pobranie danych z bazy");

			// pobranie danych
			readDataFromDB(usersDataList, positionsDataList, orgUnitsDataList,
					groupsDataList, defPassword, defGroupName, domainName,
					defRole);

			taskLog.info("Pobrano dane struktury organizacyjnej");

			// zapis danych do pliku
			taskLog.info("Próba zapisu danych struktury organizacyjnej do szablonu pliku "
					+ templatePath);
			// If users, positions or org units came back empty, the whole write, import and
			// cleanup chain is skipped and only a debug line is logged. Groups are not checked
			// because readDataFromDB always adds at least the default group.
			if (usersDataList == null || usersDataList.isEmpty()
					|| positionsDataList == null || positionsDataList.isEmpty()
					|| orgUnitsDataList == null || orgUnitsDataList.isEmpty()) {
				log.debug("Struktura organziacyjna nie jest kompletna. Nie aktualizuję strultury. Liczba użytkowników: "
						+ usersDataList.size()
						+ ", liczba stanowisk: "
						+ positionsDataList.size()
						+ ", liczba jednostek organizacyjnych: "
						+ orgUnitsDataList.size());
			} else {
				// The template is written first because the importer is given only the file path
				// and reads the data from that file.
				saveOrgStructureIntoExcel(templatePath, usersDataList,
						positionsDataList, orgUnitsDataList, groupsDataList,
						defLogin);
				// zapis strultury do systemu
				try {

					// If this call or any cleanup step throws, the exception is logged here. With
					// a failed import nothing is deactivated or deleted.
					cufImport.importStructure(templatePath, READ_MODE);
					taskLog.info("Zapisano pomyślnie");

					// Logins in usersDataList already carry the domain prefix from setUsers, so
					// they can be compared directly with user names stored in the system.
					findAndDeactivateUsersOutOfStructure(usersDataList,
							defLogin, domainName);

					findAndDeletePositionsOutOfStructure(positionsDataList);

					findAndDeleteOrgUnitsOutOfStructure(orgUnitsDataList);

				} catch (Exception e) {
					log.error(e.getMessage(), e);
				}
			}

			// Runs whether or not the completeness guard passed. It is skipped only when an
			// IOException from the Excel step jumps to the outer catch.
			findAndAddSubtitutions(domainName);

		} catch (IOException e) {
			log.error(e.getMessage(), e);
			taskLog.error("Wystapił błąd podczas odczytu/zapisu do pliku "
					+ templatePath);
		}

	}

	/**
	 * Fills the four caller-owned collections in this order: org units, groups, positions with
	 * their roles and resolved higher position, then users filtered by active positions. The map
	 * keys are the SQL aliases, so renaming an alias means changing every get and put that uses
	 * it.
	 */
	private void readDataFromDB(List<Map<String, Object>> usersDataList,
			List<Map<String, Object>> positionsDataList,
			List<Map<String, Object>> orgUnitsDataList,
			Set<Map<String, String>> groupsDataList, String defPassword,
			String defGroupName, String domainName, String defRole) {

		SQLFinder finder = FinderFactory.getSQLFinder();
		SQLBuilder builder = null;

		// pobranie aktywnych jednostek org
		taskLog.info("Piobieram aktywne jednostki organizacyjne");
		log.info("Piobieram aktywne jednostki organizacyjne");
		builder = new SQLBuilder();
		// Aliases are quoted because they contain spaces and Polish letters. Symbol and parent
		// symbol are typed as INTEGER, and saveOrgUnits and findAndDeleteOrgUnitsOutOfStructure
		// cast them back to Integer.
		builder.setQuery("select nazwa_jorg Nazwa, symbol_jorg as Symbol, symbol_jorg_nadrz as \"Jednostka nadrzędna\", "
				+ "symbol_stanowiska_kier as \"Stanowisko kierownicze\" " + "from pm_akctiv_companies_view");
		builder.addScalar("Nazwa", StandardBasicTypes.STRING);
		builder.addScalar("Symbol", StandardBasicTypes.INTEGER);
		builder.addScalar("Jednostka nadrzędna", StandardBasicTypes.INTEGER);
		builder.addScalar("Stanowisko kierownicze", StandardBasicTypes.STRING);

		List<Map<String, Object>> orgUnitsDataListTemp = new ArrayList<Map<String, Object>>();
		// The empty list made on the line above is replaced by the query result, and only that
		// result's rows are appended to the caller's list.
		orgUnitsDataListTemp = finder.find(builder);
		orgUnitsDataList.addAll(orgUnitsDataListTemp);

		// pobranie grup z systemu

		taskLog.info("Piobieram grupy zdefiniowane w systemie");
		log.info("Piobieram grupy zdefiniowane w systemie");

		UserGroupFinder groupFinder = FinderFactory.getUserGroupFinder();
		List<UserGroup> userGroups = groupFinder.getAll();
		Set<Map<String, String>> allGroups = new HashSet<>();
		boolean defGroupNameExist = false;
		for (UserGroup ug : userGroups) {
			Map<String, String> groupMap = new HashMap<>();

			groupMap.put("Nazwa", ug.getName());
			groupMap.put("Opis", ug.getDescription());

			allGroups.add(groupMap);
			// The default group is matched against system group names ignoring case.
			if (ug.getName().equalsIgnoreCase(defGroupName)) {
				defGroupNameExist = true;
			}

		}

		// When no system group matches, a map with the default name as both name and description
		// is added. That way the groups sheet lists the group that getUserGroups assigns to every
		// user.
		if (!defGroupNameExist) {
			log.debug("W systemie nie ma grupy o nazwie " + defGroupName
					+ ". Nalezy utworzyc grupe");
			Map<String, String> groupMap = new HashMap<>();
			groupMap.put("Nazwa", defGroupName);
			groupMap.put("Opis", defGroupName);

			allGroups.add(groupMap);
		}

		groupsDataList.addAll(allGroups);

		// pobranie stanowisk
		taskLog.info("Pobieram stanowiska dla aktywnych jednostek organizacyjnych");
		log.info("Pobieram stanowiska dla aktywnych jednostek organizacyjnych");
		builder = new SQLBuilder();
		// Here Symbol is a STRING, while the org unit stays an INTEGER. setHigherPosition unboxes
		// the org unit to int, so every position row needs a value there.
		builder.setQuery("select nazwa_stanowiska as Nazwa, symbol_stanowiska as Symbol, symbol_stanowiska_nadrz as \"Stanowisko nadrzędne\", "
				+ "symbol_jorg as \"Jednostka organizacyjna\" from pm_akctiv_positions_view");
		builder.addScalar("Nazwa", StandardBasicTypes.STRING);
		builder.addScalar("Symbol", StandardBasicTypes.STRING);
		builder.addScalar("Stanowisko nadrzędne", StandardBasicTypes.STRING);
		builder.addScalar("Jednostka organizacyjna", StandardBasicTypes.INTEGER);

		List<Map<String, Object>> positionsListTemp = new ArrayList<Map<String, Object>>();
		positionsListTemp = finder.find(builder);
		positionsDataList.addAll(positionsListTemp);

		// ustawienie roli dla stanowiska
		setRoles(positionsDataList, defRole);

		// ustawienie stanowiska nadrzedengo
		setHigherPosition(positionsDataList);

		// pobranie uzytkownikow
		taskLog.info("Pobieram użytkowników dla aktywnych jednostek organizacyjnych");
		log.info("Pobieram użytkowników dla aktywnych jednostek organizacyjnych");
		builder = new SQLBuilder();
		// No activity filter is applied to users here. Stanowiska holds position symbols separated
		// by ";", and setUsers checks each one against the active positions view.
		builder.setQuery("select imie as Imię, nazwisko as Nazwisko, login as Login, email as Email, "
				+ "symbol_stanowiska as Stanowiska " + "from pip_uzytkownicy");
		builder.addScalar("Imię", StandardBasicTypes.STRING);
		builder.addScalar("Nazwisko", StandardBasicTypes.STRING);
		builder.addScalar("Login", StandardBasicTypes.STRING);
		builder.addScalar("Email", StandardBasicTypes.STRING);
		builder.addScalar("Stanowiska", StandardBasicTypes.STRING);

		List<Map<String, Object>> usersListTemp = new ArrayList<Map<String, Object>>();
		// The raw rows are not added to usersDataList. setUsers copies over only users who have at
		// least one active position.
		usersListTemp = finder.find(builder);

		// ustawienie uzytkownikow z aktywnymi stanowiskami
		setUsers(usersListTemp, usersDataList, positionsDataList, domainName,
				defGroupName);

	}

	/**
	 * The template must have at least four sheets, in the order users, positions, org units,
	 * groups, each with a header in row 0. The file is overwritten in place at the same path.
	 */
	private void saveOrgStructureIntoExcel(String templatePath,
			List<Map<String, Object>> usersDataList,
			List<Map<String, Object>> positionsDataList,
			List<Map<String, Object>> orgUnitsDataList,
			Set<Map<String, String>> groupsDataList, String defLogin)
			throws IOException {

		log.debug("Przystępuję do uzupełnienia pliku xls");
		FileInputStream file = new FileInputStream(new File(templatePath));
		XSSFWorkbook workbook;
		// The input stream is closed once read, before the same path is opened for writing.
		try {
			workbook = new XSSFWorkbook(file);
		} finally {
			file.close();
		}
		XSSFSheet usersSheet = workbook.getSheetAt(0);
		XSSFSheet positionsSheet = workbook.getSheetAt(1);
		XSSFSheet orgUnitsSheet = workbook.getSheetAt(2);
		XSSFSheet groupsSheet = workbook.getSheetAt(3);

		// wyczyszczenie pliku
		log.debug("Czyszczę plik xls");
		// Existing cells are blanked rather than rows removed. Each save method then creates rows
		// from index 1, so template rows beyond the new data stay with empty-string cells.
		clearTemplate(usersSheet);
		clearTemplate(positionsSheet);
		clearTemplate(orgUnitsSheet);
		clearTemplate(groupsSheet);

		// zapisanie pobranych danych do pliku
		log.debug("Zapisuję dane do pliku");
		saveOrgUnits(orgUnitsSheet, orgUnitsDataList);
		saveGroups(groupsSheet, groupsDataList);
		savePositions(positionsSheet, positionsDataList);
		saveUsersData(usersSheet, usersDataList, defLogin);

		// The same path is opened for writing only after the workbook has been fully read into
		// memory.
		FileOutputStream outFile = new FileOutputStream(new File(templatePath));
		try {
			workbook.write(outFile);
		} finally {
			outFile.close();
		}

		log.debug("Plik został zaktualizowany");

	}

	/**
	 * Writes one row per unit from row 1 with four text columns: name, symbol, parent symbol and
	 * manager position. An Integer symbol such as 105 is written as the text "105".
	 */
	private void saveOrgUnits(XSSFSheet orgUnitsSheet,
			List<Map<String, Object>> orgUnitsDataList) {

		int rowCounter = 1; // pomijamy nagłówek

		for (Map<String, Object> unit : orgUnitsDataList) {
			Row dataRow = orgUnitsSheet.createRow(rowCounter++);
			dataRow.createCell(0, Cell.CELL_TYPE_STRING).setCellValue((String) unit.get("Nazwa"));
			dataRow.createCell(1, Cell.CELL_TYPE_STRING).setCellValue(
					String.valueOf((Integer) unit.get("Symbol")));
			// jezeli brak jednostki nadrzednej, komorka pozostaje pusta
			if ((Integer) unit.get("Jednostka nadrzędna") == null) {
				dataRow.createCell(2, Cell.CELL_TYPE_STRING).setCellValue("");
			} else

			{
				dataRow.createCell(2, Cell.CELL_TYPE_STRING).setCellValue(
						String.valueOf((Integer) unit
								.get("Jednostka nadrzędna")));
			}
			dataRow.createCell(3, Cell.CELL_TYPE_STRING).setCellValue(
					(String) unit.get("Stanowisko kierownicze"));

		}
	}

	/**
	 * The groups come from a HashSet, so the order of their rows is not fixed and may differ
	 * between runs.
	 */
	private void saveGroups(XSSFSheet groupsSheet,
			Set<Map<String, String>> groupsDataList) {
		int rowCounter = 1; // pomijamy nagłówek

		for (Map<String, String> group : groupsDataList) {

			Row dataRow = groupsSheet.createRow(rowCounter++);
			dataRow.createCell(0, Cell.CELL_TYPE_STRING).setCellValue(group.get("Nazwa"));
			dataRow.createCell(1, Cell.CELL_TYPE_STRING).setCellValue(group.get("Opis"));

		}
	}

	/**
	 * Writes five text columns per position. Column 2 now holds the higher position found by
	 * setHigherPosition, and column 4 holds the role string built by setRoles.
	 */
	private void savePositions(XSSFSheet positionsSheet,
			List<Map<String, Object>> positionsDataList) {
		int rowCounter = 1; // pomijamy nagłówek
		for (Map<String, Object> position : positionsDataList) {

			Row dataRow = positionsSheet.createRow(rowCounter++);

			dataRow.createCell(0, Cell.CELL_TYPE_STRING).setCellValue(
					(String) position.get("Nazwa"));
			dataRow.createCell(1, Cell.CELL_TYPE_STRING).setCellValue(
					(String) position.get("Symbol"));
			dataRow.createCell(2, Cell.CELL_TYPE_STRING).setCellValue(
					(String) position.get("Stanowisko nadrzędne"));
			dataRow.createCell(3, Cell.CELL_TYPE_STRING).setCellValue(
					String.valueOf((Integer) position
							.get("Jednostka organizacyjna")));
			dataRow.createCell(4, Cell.CELL_TYPE_STRING).setCellValue((String) position.get("Role"));
		}
	}

	/**
	 * Writes eight columns per user, with columns 3 and 5 always empty. The login is already
	 * domain-prefixed, and column 6 is the ";"-joined group list from getUserGroups.
	 */
	private void saveUsersData(XSSFSheet usersSheet,
			List<Map<String, Object>> usersDataList, String defLogin) {

		int rowCounter = 1; // pomijamy nagłówek

		for (Map<String, Object> user : usersDataList) {

			Row dataRow = usersSheet.createRow(rowCounter++);

			dataRow.createCell(0, Cell.CELL_TYPE_STRING).setCellValue((String) user.get("Login"));
			dataRow.createCell(1, Cell.CELL_TYPE_STRING).setCellValue((String) user.get("Imię"));
			dataRow.createCell(2, Cell.CELL_TYPE_STRING)
					.setCellValue((String) user.get("Nazwisko"));
			dataRow.createCell(3, Cell.CELL_TYPE_STRING).setCellValue("");
			dataRow.createCell(4, Cell.CELL_TYPE_STRING).setCellValue((String) user.get("Email"));
			dataRow.createCell(5, Cell.CELL_TYPE_STRING).setCellValue("");
			dataRow.createCell(6, Cell.CELL_TYPE_STRING).setCellValue((String) user.get("Grupy"));
			dataRow.createCell(7, Cell.CELL_TYPE_STRING).setCellValue(
					(String) user.get("Stanowiska"));
		}

	}

	/**
	 * Only cells that already exist are blanked. Row 0, the header, is left untouched.
	 */
	private void clearTemplate(XSSFSheet sheet) {
		Iterator<Row> rowIterator = sheet.iterator();
		while (rowIterator.hasNext()) {
			Row row = rowIterator.next();
			// dla wszystkich wierszy z wyjątkeim nagłówka
			if (row.getRowNum() != 0) {
				// Pobranie iteratora komórek danego wiersza
				Iterator<Cell> cellIterator = row.cellIterator();
				while (cellIterator.hasNext()) {
					Cell cell = cellIterator.next();
					cell.setCellValue("");
				}
			}
		}
	}

	/**
	 * Looks up each position in the system by its symbol and encodes each of its roles as
	 * packageId:processDefId:roleId, joined by ";". For example, two roles give "p:d1:r1;p:d2:r2".
	 * A position unknown to the system, or one with no roles, gets defRole alone.
	 */
	private void setRoles(List<Map<String, Object>> positionsDataList,
			String defRole) {
		PositionFinder pf = FinderFactory.getPositionFinder();
		RoleFinder rf = FinderFactory.getRoleFinder();

		for (Map<String, Object> positionData : positionsDataList) {
			String positionToken = (String) positionData.get("Symbol");
			Position position = pf.findBySymbol(positionToken);
			List<String> roles = new ArrayList<>();

			if (position != null) {
				List<Role> rolesList = rf.findByPosition(position.getId());

				if (rolesList != null && !rolesList.isEmpty()) {
					for (Role role : rolesList) {
						StringBuilder sbRole = new StringBuilder();
						sbRole.append(role.getPackageId()).append(":");
						sbRole.append(role.getProcessDefId()).append(":");
						sbRole.append(role.getRoleId());
						roles.add(sbRole.toString());
					}
				}

			}
			if (roles == null || roles.isEmpty()) {
				roles.add(defRole);
			}
			positionData.put("Role", StringUtils.join(roles, ";"));
		}
	}

	/**
	 * Replaces each row's source higher-position symbol with the result of findHigherPosition.
	 * Each position can cost one or more queries.
	 */
	private void setHigherPosition(List<Map<String, Object>> positionsDataList) {
		for (Map<String, Object> positionData : positionsDataList) {
			String higherPositionSymbol = (String) positionData
					.get("Stanowisko nadrzędne");
			int unitSymbol = (Integer) positionData
					.get("Jednostka organizacyjna");
			positionData.put("Stanowisko nadrzędne", findHigherPosition(
					unitSymbol, higherPositionSymbol));
		}
	}

	/**
	 * Returns the given symbol if it exists in the active positions view. Otherwise it reads the
	 * parent of orgSymbol from pip_jorg and repeats with that parent's manager position and unit.
	 * For example, if "X" is inactive and unit 10's parent 5 has the active manager "K5", it
	 * returns "K5". If no parent is left it returns "". The walk relies on the parent chain in
	 * pip_jorg reaching a top unit.
	 */
	private String findHigherPosition(int orgSymbol, String position) {
		String sHigherosition = "";
		List<Map<String, Object>> higherPosition = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> higherOrgUnit = new ArrayList<Map<String, Object>>();

		SQLFinder finder = FinderFactory.getSQLFinder();
		SQLBuilder builder = null;

		// A blank symbol skips the lookup, which leaves higherPosition empty so that the
		// parent-unit branch runs.
		if (StringUtils.isNotBlank(position)) {

			builder = new SQLBuilder();
			builder.setQuery("select symbol_stanowiska from pm_akctiv_positions_view");
			builder.addScalar("symbol_stanowiska", StandardBasicTypes.STRING);
			builder.addFilter(new SimpleSQLFilter("symbol_stanowiska", position,
					FilterOperator.EQ));

			higherPosition = finder.find(builder);

		}

		// jeżeli odnaleziono stanowisko aktywne
		if (higherPosition != null && !higherPosition.isEmpty()) {
			sHigherosition = position;
		} else {
			log.debug("Stanowisko o symbolu "
					+ position
					+ " nie istnieje. Szukam stanowiska kierowniczego wyższej jednostki");
			builder = new SQLBuilder();
			// The subquery picks the parent of the unit bound to :symbol_jorg, and the outer query
			// returns that parent's manager position and symbol. Only the first row returned is
			// used.
			builder.setQuery("select symbol_stanowiska_kier as \"Symbol stanowiska\", symbol_jorg \"Symbol jednostki\" "
					+ "from pip_jorg where symbol_jorg = (select symbol_jorg_nadrz from pip_jorg where symbol_jorg =:symbol_jorg)");
			builder.addScalar("Symbol stanowiska", StandardBasicTypes.STRING);
			builder.addScalar("Symbol jednostki", StandardBasicTypes.INTEGER);

			builder.setParameter("symbol_jorg", orgSymbol);

			higherOrgUnit = finder.find(builder);

			if (higherOrgUnit != null && !higherOrgUnit.isEmpty()) {

				Map<String, Object> oneResult = higherOrgUnit.get(0);
				log.debug("Odnaleziono jednostkę nadrzędną o symbolu: "
						+ (Integer) oneResult.get("Symbol jednostki")
						+ ". Sprawdzam stanowisko kierownicze.");
				sHigherosition = findHigherPosition(
						(Integer) oneResult.get("Symbol jednostki"),
						(String) oneResult.get("Symbol stanowiska"));
			} else {
				log.debug("Nie odnaleziono wyższej jednostki organizacyjnej. Nie ma stanowiska nadrzędnego");
			}

		}
		return sHigherosition;
	}

	/**
	 * For each user with a non-blank position list, every ";"-separated symbol is queried against
	 * the active positions view and only the matches are kept. For example, "A;B;C" with only A
	 * and C active becomes "A;C". Users with no positions, or with no active ones, are left out.
	 * The kept maps are changed in place: Login, Stanowiska and the new Grupy key are overwritten
	 * or added.
	 */
	private void setUsers(List<Map<String, Object>> usersListTemp,
			List<Map<String, Object>> usersList,
			List<Map<String, Object>> positionsDataList, String domainName,
			String defGroupName) {
		for (Map<String, Object> user : usersListTemp) {
			String login = (String) user.get("Login");
			log.debug("Sprawdzam, czy stanwoiska uzytkownika o loginie "
					+ login + " są aktywne");
			String allPositions = (String) user.get("Stanowiska");
			SQLFinder finder = FinderFactory.getSQLFinder();
			SQLBuilder builder = null;

			if (StringUtils.isNotBlank(allPositions)) {
				String[] positions = allPositions.split(";");
				List<Map<String, Object>> positionList = new ArrayList<Map<String, Object>>();
				List<String> activPositions = new ArrayList<>();

				for (int i = 0; i < positions.length; i++) {
					builder = new SQLBuilder();

					builder.setQuery("select symbol_stanowiska from pm_akctiv_positions_view");
					builder.addScalar("symbol_stanowiska",
							StandardBasicTypes.STRING);
					builder.addFilter(new SimpleSQLFilter("symbol_stanowiska",
							positions[i], FilterOperator.EQ));
					positionList = finder.find(builder);

					// jeżeli odnaleziono stanowisko aktywne
					if (positionList != null && !positionList.isEmpty()) {

						activPositions.add(positions[i]);
					}
				}

				if (activPositions != null && !activPositions.isEmpty()) {
					log.debug("Użytkownik o loginie  " + login
							+ " ma aktywne stanowiska. Zostanie dodany do pliku xls");
					// The domain prefix and "/" are added unless the domain is "brak", so the login
					// here and in the groups lookup is "domain/login".
					user.put("Login", domainLogin(domainName, login));
					user.put("Stanowiska", StringUtils.join(
							activPositions, ";"));
					user.put("Grupy", getUserGroups(domainLogin(domainName, login),
							defGroupName));
					usersList.add(user);
				} else {
					log.debug("Użytkownik o loginie  " + login
							+ " nie ma aktywnych stanowisk. Nie zostanie dodany do pliku xls");
				}

			}
		}
	}

	/**
	 * "brak" in any letter case leaves the login as it is. Otherwise the domain and "/" are
	 * prepended, so domain "CORP" and login "jan" give "CORP/jan".
	 */
	private static String domainLogin(String domainName, String login) {
		return "brak".equalsIgnoreCase(domainName) ? login : domainName + "/" + login;
	}

	/**
	 * Reads the system user's groups by its prefixed login, loading "groups", and appends the
	 * default group unless the user already has it, ignoring case. A user not yet in the system
	 * gets only the default group. For example, groups A and B with default "Dom" give "A;B;Dom".
	 */
	private String getUserGroups(String login, String defGroupName) {
		String userGroups = "";
		UserFinder userFinder = FinderFactory.getUserFinder();
		List<String> groupsList = new ArrayList<>();
		boolean memberOfDefGroup = false;
		User user = userFinder.findByUserName(login, "groups");
		if (user != null) {
			Set<UserGroup> groups = user.getGroups();
			for (UserGroup oneResult : groups) {
				groupsList.add(oneResult.getName());
				if (oneResult.getName().equalsIgnoreCase(defGroupName)) {
					memberOfDefGroup = true;
				}
			}
		}
		if (!memberOfDefGroup) {
			groupsList.add(defGroupName);
		}
		userGroups = StringUtils.join(groupsList, ";");

		return userGroups;
	}

	/**
	 * Each system user whose name starts with the domain prefix is compared, ignoring case, with
	 * every Login in the structure. Users with no match are deactivated. Nothing happens if either
	 * side is empty, or if the lookup returned null.
	 */
	private void findAndDeactivateUsersOutOfStructure(
			List<Map<String, Object>> activDomainUsers, String defLogin,
			String domainName) {

		log.debug("Przystępuję do dezaktywacji użytkowników domenowych, którzy nie są w aktualnej strukturze organizacyjnej");

		// Users are selected with startsWith on the domain name followed by the "/" separator.
		List<User> allDomainUsersFromSystem = getAllDomainUsersFromSystem(domainName);

		if (allDomainUsersFromSystem != null
				&& !allDomainUsersFromSystem.isEmpty()
				&& !activDomainUsers.isEmpty()) {

			for (User userFromSystem : allDomainUsersFromSystem) {
				String loginFromSystem = userFromSystem.getUserName();
				boolean activ = false;
				for (Map<String, Object> userFromStructure : activDomainUsers) {
					String loginFromActivStructure = (String) userFromStructure
							.get("Login");
					if (loginFromSystem.equalsIgnoreCase(loginFromActivStructure)) {
						activ = true;
						break;
					}
				}
				if (!activ) {
					log.debug("Uzytkownik "
							+ loginFromSystem
							+ " nie został odnaleziony w aktualnej strukturze. Użytkownik zostaje dezaktywowany");
					deactivateUser(loginFromSystem, defLogin);
				}
			}
		}
	}

	/**
	 * Set.add returns true only when a system position's symbol was not among those read, and then
	 * that position is deleted. Because add also inserts the symbol, a later system position with
	 * the same symbol is treated as present and kept.
	 */
	private void findAndDeletePositionsOutOfStructure(
			List<Map<String, Object>> positionsDataList) {

		log.debug("Przystępuję do usunięcia stanowisk, które nie są w aktualnej strukturze organizacyjnej");

		PositionFinder positionsFInder = FinderFactory.getPositionFinder();
		List<Position> availablePositions = positionsFInder
				.findAvailablePositions();

		if (availablePositions != null && !availablePositions.isEmpty() && !positionsDataList.isEmpty()) {
			
			StructureService structureService = ServiceFactory.getStructureService();
			String symbolFromStructure;
			Set<String> positionsSymbol = new HashSet<>();
			
			for (Map<String, Object> onePositionFromStructure : positionsDataList) {
				symbolFromStructure = (String) onePositionFromStructure.get("Symbol");
				positionsSymbol.add(symbolFromStructure);
			}
			
			log.debug("Liczba dostępnych stanowisk: " + availablePositions.size());
			String availablePositionSymbol = null;

			for (Position oneAvailablePosition : availablePositions) {
				availablePositionSymbol = oneAvailablePosition.getSymbol();
				// jeżeli nie można dodać symbolu do zbioru,
				// oznacza to że symbol jest w strukturze
				// tzn, że stanowisko występuje w pliku i nie zostanie usunięte
				if (positionsSymbol.add(availablePositionSymbol)) {
					log.debug("Stanowisko " + availablePositionSymbol
							+ " nie nalezy do struktyry. Stanowisko zostaje usunięte z systemu.");
					structureService.deletePosition(oneAvailablePosition.getId());
				}
			}			
		}
	}

	/**
	 * Loads every organizational unit through a criteria with no restrictions. Symbols read from
	 * the database are turned from Integer into text, such as 105 into "105", and must equal the
	 * system's text symbol exactly. Deletion uses the same Set.add test as for positions.
	 */
	private void findAndDeleteOrgUnitsOutOfStructure(
			List<Map<String, Object>> orgUnitsDataList) {

		log.debug("Przystępuję do usunięcia jednostek organizacyjnych, któe nie są w aktualnej strukturze organizacyjnej");

		OrganizationalUnitFinder orgUnitFinder = FinderFactory
				.getOrganizationalUnitFinder();

		DetachedCriteria dc = DetachedCriteria
				.forClass(OrganizationalUnit.class);
		List<OrganizationalUnit> orgUnitsFromSystem = orgUnitFinder
				.findByCriteria(dc);
		
		log.debug("Liczba jednostek znajdujących się w systemie: " + orgUnitsFromSystem.size());

		if (orgUnitsFromSystem != null && !orgUnitsFromSystem.isEmpty() && !orgUnitsDataList.isEmpty()) {

			StructureService structureService = ServiceFactory
					.getStructureService();

			Set<String> unitsSymbols = new HashSet<>();
			int symbol;

			for (Map<String, Object> unitFromStructure : orgUnitsDataList) {
				symbol = (Integer)unitFromStructure.get("Symbol");
				unitsSymbols.add(String.valueOf(symbol));
			}
			if (!unitsSymbols.isEmpty()) {
				log.debug("Liczba jednostek organizacyjnych pobranych z systemu: "
						+ orgUnitsFromSystem.size());
				
				for (OrganizationalUnit unitFromSystem : orgUnitsFromSystem) {
					String symbol2 = unitFromSystem.getSymbol();
					// jeżeli nie można dodać symbolu z tabeli jednostek
					// organizacyjnych do zbioru
					// oznacza to że symbol jest w strukturze
					// tzn, że jednostka występuje w pliku i nie zostanie usunięta
					if (unitsSymbols.add(symbol2)) {

						log.debug("Jednostka " + symbol2
								+ "  nie należy do struktury. Jednostka zostaje usunięta z systemu.");
						log.debug("Nazwa usuwanej jednostki: " + unitFromSystem.getName());
						structureService.deleteOrganizationalUnit(unitFromSystem.getId());
					} else {
						log.debug("Jednostka nalezy do struktury. Nie usuwam jednostki: " + symbol2);
					}
				}				
			}
		}
	}

	/**
	 * Builds a Deactivation for the login. If the default user is found, it is put in the users
	 * list and set as the substitution, view, report and notification user. Otherwise the
	 * deactivation is sent without those settings.
	 */
	private void deactivateUser(String login, String defLogin) {
		Deactivation deactivation = Deactivation.create(login);

		List<User> defUsersList = new ArrayList<User>();

		User defUser = getUser(defLogin);

		if (defUser != null) {
			defUsersList.add(defUser);

			deactivation.setUsers(defUsersList);

			deactivation.setSubstitutionUser(defUser);
			deactivation.setViewUser(defUser);
			deactivation.setReportUser(defUser);
			deactivation.setNotificationUser(defUser);
		}
		UserService userService = ServiceFactory.getUserService();
		userService.deactivateUser(deactivation);
	}

	/**
	 * Any exception is logged and turned into a null result, so deactivateUser continues without a
	 * default user.
	 */
	private User getUser(String login) {
		User user = null;
		try {
			UserFinder userFinder = FinderFactory.getUserFinder();
			user = userFinder.findByUserName(login);
		} catch (Exception e) {
			log.debug("Wystapił błąd podczas wykonywania funkcji getUser");
			taskLog.error("Wystapił błąd podczas wykonywania funkcji getUser");
			log.debug(e.getMessage(), e);
		}

		return user;
	}

	/**
	 * Keeps users whose name starts with the domain followed by "/". Returns null if getAll
	 * throws, and a partial list if the loop fails partway through.
	 */
	private static List<User> getAllDomainUsersFromSystem(String domainName) {
		List<User> users = null;
		List<User> domainUsers = null;
		try {
			UserFinder userFinder = FinderFactory.getUserFinder();
			users = userFinder.getAll();
			domainUsers = new ArrayList<>();
			if (users != null && !users.isEmpty()) {
				for (User userFromSystem : users) {
					String loginFromSystem = userFromSystem.getUserName();
					if (loginFromSystem.startsWith(domainName + "/")) {
						domainUsers.add(userFromSystem);
					}
				}
			}
		} catch (Exception e) {
			log.debug("Wystapił błąd podczas wykonywania funkcji getAllUsersFromSystem");
			taskLog.error("Wystapił błąd podczas wykonywania funkcji getAllUsersFromSystem");
			log.debug(e.getMessage(), e);
		}
		return domainUsers;
	}

	/**
	 * Creates a substitution for every absence ending today or later. Both logins get the domain
	 * prefix unless the domain is "brak". A failure for one row is logged and the remaining rows
	 * are still processed. Each run
	 * creates them again, and the code does not check for ones created before.
	 */
	private void findAndAddSubtitutions(String domainName) {
		// Today's date is formatted and later parsed back, which gives midnight of today in the
		// default time zone. That value is used both for the query filter and for the start-date
		// clamp.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String sCurrentDate = sdf.format(new Date());

		try {
			List<Map<String, Object>> absences = new ArrayList<Map<String, Object>>();
			SQLFinder finder = FinderFactory.getSQLFinder();
			SQLBuilder builder = null;
			builder = new SQLBuilder();
			builder.setQuery("select login, nieobecny_od, nieobecny_do, login_osoby_zastepujacej from pip_zastepstwa");
			builder.addScalar("login", StandardBasicTypes.STRING);
			builder.addScalar("nieobecny_od", StandardBasicTypes.DATE);
			builder.addScalar("nieobecny_do", StandardBasicTypes.DATE);
			builder.addScalar("login_osoby_zastepujacej",
					StandardBasicTypes.STRING);
			// Keeps absences whose end date is on or after today at midnight, so absences that
			// have already ended are not read.
			builder.addFilter(new SimpleSQLFilter("nieobecny_do",
					changeStringToSqlDate(sCurrentDate), FilterOperator.GE));
			absences = finder.find(builder);
			if (absences != null && !absences.isEmpty()) {
				Date dCurrentDate = sdf.parse(sCurrentDate);
				for (Map<String, Object> oneResult : absences) {
					String loginNieobecnego = domainLogin(domainName,
							(String) oneResult.get("login"));
					String loginZastepujacego = domainLogin(domainName,
							(String) oneResult.get("login_osoby_zastepujacej"));

					// data dodawania zastepstwa
					try {
						// Start and end are millisecond timestamps. An absence that began three
						// days ago starts at today's midnight, one beginning tomorrow keeps its
						// own start, and the finish is always the row's end date.
						long startDate = 0;
						long endDate = 0;
						long currentDate = dCurrentDate.getTime();

						startDate = ((Date) oneResult.get("nieobecny_od"))
								.getTime();
						endDate = ((Date) oneResult.get("nieobecny_do"))
								.getTime();

						UserService us = ServiceFactory.getUserService();
						SubstitutionService ss = ServiceFactory
								.getSubstitutionService();
						Substitution substitution = new Substitution();
						substitution.setProcessDefId(null);
						substitution.setRole(null);
						substitution.setSubstituted(us.getUser(
								loginNieobecnego, new String[0]));
						substitution
								.setSubstitute(us.getUser(
										loginZastepujacego, new String[0]));
						// zastepstwo rozpoczete w przeszlosci zaczyna sie od dzisiaj
						if (startDate < currentDate) {
							substitution.setStartDate(new LocalDateTime(
									currentDate));
						} else {
							substitution.setStartDate(new LocalDateTime(
									startDate));
						}
						substitution
								.setFinishDate(new LocalDateTime(endDate));
						ss.createSubstitution(substitution);
					} catch (Exception e) {
						log.error("Nie dodano zastępstwa dla "
								+ loginNieobecnego
								+ ". Jako zastępca miał zostac ustawiony "
								+ loginZastepujacego, e);
					}
				}
			}
			// Logs how many absence rows were read, including rows whose substitution failed.
			log.debug(absences.size());
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses a yyyy-MM-dd string and wraps it as a java.sql.Date, which is a subclass of Date, so
	 * the filter gets an SQL date for midnight of that day.
	 */
	private Date changeStringToSqlDate(String sDate) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");// format
																			// daty
		Date date = null;
		java.sql.Date sqlDate = null;

		try {
			date = dateFormat.parse(sDate);

		} catch (ParseException e) {
			e.printStackTrace();
		} // konversja do obiektu typu java.util.Date

		sqlDate = new java.sql.Date(date.getTime()); // konwersja daty do
														// obietu java.sql.Date
		return sqlDate;
	}
}
