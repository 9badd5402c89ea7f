/*
 * Stand-in for the platform plug-in's import of the organizational structure from an xlsx file:
 * sheet 0 users (login, first name, last name, -, email, -, groups, positions), 1 positions (name,
 * symbol, higher position, unit, roles as package:process:role), 2 units (name, symbol, higher
 * unit), 3 groups (name, description); lists are separated by ';' and rows with a blank first cell
 * are skipped. Each is added or, found by its name, symbol or login, updated.
 */
package com.valdador.cuf.plannedtask.administration.structure;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.jdbc.core.JdbcTemplate;

import stubs.StandInDatabase;

public class ImportOrgStructure {

	public void importStructure(String path, String readMode) throws Exception {
		List<List<String>> users;
		List<List<String>> positions;
		List<List<String>> units;
		List<List<String>> groups;
		try (InputStream in = new FileInputStream(path); XSSFWorkbook workbook = new XSSFWorkbook(in)) {
			users = rows(workbook.getSheetAt(0), 8);
			positions = rows(workbook.getSheetAt(1), 5);
			units = rows(workbook.getSheetAt(2), 4);
			groups = rows(workbook.getSheetAt(3), 2);
		}
		JdbcTemplate jdbc = StandInDatabase.jdbc();
		for (List<String> group : groups) {
			if (jdbc.update("UPDATE pm_groups SET description = ? WHERE name = ?", group.get(1), group.get(0)) == 0) {
				jdbc.update("INSERT INTO pm_groups (name, description) VALUES (?, ?)", group.get(0), group.get(1));
			}
		}
		for (List<String> unit : units) {
			if (jdbc.update("UPDATE pm_organizational_units SET name = ? WHERE symbol = ?", unit.get(0), unit.get(1)) == 0) {
				jdbc.update("INSERT INTO pm_organizational_units (name, symbol) VALUES (?, ?)", unit.get(0), unit.get(1));
			}
		}
		for (List<String> unit : units) {
			jdbc.update("UPDATE pm_organizational_units SET higher_ou_id = (SELECT id FROM pm_organizational_units WHERE symbol = ?) WHERE symbol = ?",
					unit.get(2), unit.get(1));
		}
		for (List<String> position : positions) {
			if (jdbc.update("UPDATE pm_positions SET name = ?, unit_id = (SELECT id FROM pm_organizational_units WHERE symbol = ?) WHERE symbol = ?",
					position.get(0), position.get(3), position.get(1)) == 0) {
				jdbc.update("INSERT INTO pm_positions (name, symbol, unit_id) VALUES (?, ?, (SELECT id FROM pm_organizational_units WHERE symbol = ?))",
						position.get(0), position.get(1), position.get(3));
			}
		}
		for (List<String> position : positions) {
			jdbc.update("UPDATE pm_positions SET higher_position_id = (SELECT id FROM pm_positions WHERE symbol = ?) WHERE symbol = ?",
					position.get(2), position.get(1));
			jdbc.update("DELETE FROM pm_position_roles WHERE position_id = (SELECT id FROM pm_positions WHERE symbol = ?)", position.get(1));
			for (String role : split(position.get(4))) {
				String[] ids = role.split(":");
				if (jdbc.queryForObject("SELECT COUNT(*) FROM pm_roles WHERE package_id = ? AND process_definition_id = ? AND role_id = ?", Long.class,
						(Object[]) ids) == 0) {
					jdbc.update("INSERT INTO pm_roles (package_id, process_definition_id, role_id) VALUES (?, ?, ?)", (Object[]) ids);
				}
				jdbc.update("INSERT INTO pm_position_roles (position_id, role_id) VALUES ((SELECT id FROM pm_positions WHERE symbol = ?), "
						+ "(SELECT id FROM pm_roles WHERE package_id = ? AND process_definition_id = ? AND role_id = ?))", position.get(1), ids[0], ids[1], ids[2]);
			}
		}
		for (List<String> user : users) {
			String fullName = user.get(1) + " " + user.get(2);
			if (jdbc.update("UPDATE pm_users SET full_name = ?, email = ?, active = TRUE WHERE user_name = ?", fullName, user.get(4),
					user.get(0)) == 0) {
				jdbc.update("INSERT INTO pm_users (user_name, full_name, email) VALUES (?, ?, ?)", user.get(0), fullName, user.get(4));
			}
			jdbc.update("DELETE FROM pm_user_groups WHERE user_name = ?", user.get(0));
			for (String group : split(user.get(6))) {
				jdbc.update("INSERT INTO pm_user_groups (group_name, user_name) VALUES (?, ?)", group, user.get(0));
			}
			jdbc.update("UPDATE pm_positions SET user_name = NULL WHERE user_name = ?", user.get(0));
			for (String position : split(user.get(7))) {
				jdbc.update("UPDATE pm_positions SET user_name = ? WHERE symbol = ?", user.get(0), position);
			}
		}
	}

	private static List<List<String>> rows(Sheet sheet, int columns) {
		DataFormatter formatter = new DataFormatter();
		List<List<String>> rows = new ArrayList<>();
		for (Row row : sheet) {
			List<String> cells = new ArrayList<>();
			for (int c = 0; c < columns; c++) {
				cells.add(row.getCell(c) == null ? "" : formatter.formatCellValue(row.getCell(c)).trim());
			}
			if (row.getRowNum() > 0 && !cells.get(0).isEmpty()) {
				rows.add(cells);
			}
		}
		return rows;
	}

	private static List<String> split(String list) {
		List<String> parts = new ArrayList<>();
		for (String part : list.split(";")) {
			if (!part.trim().isEmpty()) {
				parts.add(part.trim());
			}
		}
		return parts;
	}
}
