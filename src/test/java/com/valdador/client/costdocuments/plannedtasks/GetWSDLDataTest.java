/*
 * Runs GetWSDLData as an advanced task on examples/dms.sql against a copy of the org-structure
 * workbook, then reads that copy back with Apache POI. Each test copies the template into JUnit's
 * temporary directory first, so the shared example file is never written. The checks cover the
 * three sheets filled from the service, the active flags of pm_users printed by the query, and a
 * run with an empty endpoint, which must log an error and leave the workbook byte-identical.
 */
package com.valdador.client.costdocuments.plannedtasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.Jobs;

/** The staff and units of the staff web service written to the structure's template, on examples/dms.sql. */
class GetWSDLDataTest {

	@TempDir
	Path dir;

	/**
	 * Every run prints each pm_users login with its active flag after the task; deactivations are
	 * observed through this printout.
	 */
	private String run(String endPoint, Path template) throws Exception {
		return Jobs.run("--sql", "examples/dms.sql", "--query", "SELECT user_name, active FROM pm_users", "advancedtask", GetWSDLData.class.getName(),
				"endPoint=" + endPoint, "templatePath=" + template, "defPassword=x", "defLogin=jas/zastepca", "defGroups=Pracownicy", "domainName=jas");
	}

	/**
	 * Turns each data row into its cells' text joined by '|', with a trailing '|', skips the
	 * header row, and sorts the result so the assertions do not depend on sheet order;
	 * getStringCellValue needs text cells.
	 */
	private static List<String> rows(Sheet sheet) {
		List<String> rows = new ArrayList<>();
		for (Row row : sheet) {
			if (row.getRowNum() > 0) {
				StringBuilder cells = new StringBuilder();
				row.forEach(cell -> cells.append(cell.getStringCellValue()).append('|'));
				rows.add(cells.toString());
			}
		}
		rows.sort(null);
		return rows;
	}

	@Test
	void theServicesStaffAndUnitsGoToTheTemplateAndWhoLeftIsDeactivated() throws Exception {
		Path template = Files.copy(Path.of("examples/org-structure.xlsx"), dir.resolve("structure.xlsx"));
		String printed = run("http://localhost/DmsService.svc", template);
		// The login jas/old is expected to end up inactive after a successful save.
		assertTrue(printed.contains("log INFO Zapisano pomyślnie") && printed.contains("{user_name=jas/old, active=false}"), printed);
		try (XSSFWorkbook workbook = new XSSFWorkbook(new FileInputStream(template.toFile()))) {
			assertEquals(List.of("jas/anowak|Anna|Nowak||anowak@localhost|1_3101|Pracownicy|CEN_menadzer|",
					"jas/jkowalski|Jan|Kowalski||jkowalski@localhost|2_2045|Księgowość|GDY_menadzer|",
					"jas/zastepca|Zofia|Zastępca||zastepca@localhost|1600|||"), rows(workbook.getSheetAt(0)));
			assertEquals(List.of("CEN_menadzer|CEN_menadzer||CEN||", "GDY_menadzer|GDY_menadzer|CEN_menadzer|GDY||"), rows(workbook.getSheetAt(1)));
			assertEquals(List.of("Centrala|CEN||CEN_menadzer|", "Oddział Gdynia|GDY|CEN|GDY_menadzer|"), rows(workbook.getSheetAt(2)));
		}
	}

	@Test
	void anInactiveLoginInsideAnotherLoginLeavesThatUserActive() throws Exception {
		Path template = Files.copy(Path.of("examples/org-structure.xlsx"), dir.resolve("structure.xlsx"));
		// Adds an inactive employee whose login 'zast' is contained in 'zastepca', so matching
		// logins by substring would wrongly deactivate jas/zastepca.
		String left = Jobs.sql(dir, "INSERT INTO dms_pracownicy (ewidencja_id, login_ad, aktywny, imie, nazwisko, email, poziom, jednostka)"
				+ " VALUES (1700, 'zast', 0, 'Zenon', 'Zast', 'zast@localhost', 2, 'GDY')");
		String printed = Jobs.run("--sql", "examples/dms.sql", "--sql", left, "--query", "SELECT user_name, active FROM pm_users", "advancedtask",
				GetWSDLData.class.getName(), "endPoint=http://localhost/DmsService.svc", "templatePath=" + template, "defPassword=x",
				"defLogin=jas/zastepca", "defGroups=Pracownicy", "domainName=jas");
		assertTrue(printed.contains("{user_name=jas/zastepca, active=true}") && printed.contains("{user_name=jas/old, active=false}"), printed);
	}

	@Test
	void withoutTheServiceTheTemplateStaysAndNobodyIsDeactivated() throws Exception {
		Path template = Files.copy(Path.of("examples/org-structure.xlsx"), dir.resolve("structure.xlsx"));
		String printed = run("", template);
		assertTrue(printed.contains("log ERROR Wystapił błąd podczas komunikacji z ") && printed.contains("{user_name=jas/old, active=true}"), printed);
		// Files.mismatch returns -1 only when both files hold identical bytes, so the failed run
		// must leave the copied template untouched.
		assertTrue(Files.mismatch(template, Path.of("examples/org-structure.xlsx")) == -1);
	}
}
