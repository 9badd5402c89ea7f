/*
 * Stand-in for the platform's operation panels (pm_operation_panels) and their elements
 * (pm_operation_panel_parameters).
 */
package com.talrarex.database.operationPanel;

import java.util.List;

import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.RowMapper;

import stubs.StandInDatabase;

public final class OperationPanelMethods {

	private OperationPanelMethods() {
	}

	/** The panel's elements in the order of their positions. */
	public static List<OperationPanelParametersTable> getAllOperationPanelParametersForOperationPanel(Long panelId) {
		return StandInDatabase.jdbc().query("SELECT * FROM pm_operation_panel_parameters WHERE panel_id = ? ORDER BY position, id", ELEMENT, panelId);
	}

	private static final RowMapper<OperationPanelParametersTable> ELEMENT = (rs, i) -> new OperationPanelParametersTable(rs.getLong("id"),
			rs.getLong("panel_id"), rs.getString("name"), rs.getString("type"), rs.getString("params"), rs.getBoolean("is_count"),
			(Long) rs.getObject("position"));

	/** The user's first panel (by id), or null. */
	public static OperationPanelTable getFirstOperationPanelForUser(String userName) {
		List<OperationPanelTable> panels = getOperationPanelByExample(new OperationPanelTable(null, null, userName));
		return panels.isEmpty() ? null : panels.get(0);
	}

	public static List<OperationPanelTable> getOperationPanelByExample(OperationPanelTable example) {
		return StandInDatabase.jdbc().query("SELECT * FROM pm_operation_panels WHERE (? IS NULL OR name = ?) AND (? IS NULL OR description = ?)"
				+ " AND (? IS NULL OR user_name = ?) ORDER BY id", new BeanPropertyRowMapper<>(OperationPanelTable.class), example.getName(),
				example.getName(), example.getDescription(), example.getDescription(), example.getUserName(), example.getUserName());
	}

	public static OperationPanelParametersTable getOperationPanelParameters(Long id) {
		List<OperationPanelParametersTable> found = StandInDatabase.jdbc().query("SELECT * FROM pm_operation_panel_parameters WHERE id = ?", ELEMENT,
				id);
		return found.isEmpty() ? null : found.get(0);
	}

	public static List<OperationPanelParametersTable> getOperationPanelParametersByExample(OperationPanelParametersTable example) {
		Long panel = example.getOperation_panel() == null ? null : example.getOperation_panel().getId();
		return StandInDatabase.jdbc().query("SELECT * FROM pm_operation_panel_parameters WHERE (? IS NULL OR panel_id = ?) AND (? IS NULL OR name = ?)"
				+ " AND (? IS NULL OR type = ?) AND (? IS NULL OR params = ?) ORDER BY id", ELEMENT, panel, panel, example.getName(), example.getName(),
				example.getType(), example.getType(), example.getParams(), example.getParams());
	}

	public static void deleteOperationPanelParameters(Long id) {
		StandInDatabase.jdbc().update("DELETE FROM pm_operation_panel_parameters WHERE id = ?", id);
	}
}
