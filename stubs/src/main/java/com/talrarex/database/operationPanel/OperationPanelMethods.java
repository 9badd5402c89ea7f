/*
 * Stand-in for the platform's operation panels: their elements (pm_operation_panel_parameters).
 */
package com.talrarex.database.operationPanel;

import java.util.List;

import stubs.StandInDatabase;

public final class OperationPanelMethods {

	private OperationPanelMethods() {
	}

	/** The panel's elements in the order of their positions. */
	public static List<OperationPanelParametersTable> getAllOperationPanelParametersForOperationPanel(Long panelId) {
		return StandInDatabase.jdbc().query("SELECT * FROM pm_operation_panel_parameters WHERE panel_id = ? ORDER BY position, id",
				(rs, i) -> new OperationPanelParametersTable(rs.getLong("id"), rs.getLong("panel_id"), rs.getString("name"), rs.getString("type"),
						rs.getString("params"), rs.getBoolean("is_count"), rs.getLong("position")), panelId);
	}
}
