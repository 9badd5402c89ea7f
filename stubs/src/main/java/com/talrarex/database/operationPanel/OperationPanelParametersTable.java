/*
 * Stand-in for the platform's element of an operation panel (a row of pm_operation_panel_parameters):
 * its name, type (task, process, docclass, report...), parameters, whether it counts its items and
 * its position on the panel.
 */
package com.talrarex.database.operationPanel;

public class OperationPanelParametersTable {

	private Long id;
	private OperationPanel operation_panel;
	private String name;
	private String type;
	private String params;
	private Boolean is_count;
	private Long position;

	/** An example to search by: the fields given (not null) must match. */
	public OperationPanelParametersTable(OperationPanel panel, String name, String type, String params, Boolean isCount, Long position) {
		this(null, panel == null ? null : panel.getId(), name, type, params, isCount, position);
	}

	OperationPanelParametersTable(Long id, Long panelId, String name, String type, String params, Boolean isCount, Long position) {
		this.id = id;
		this.operation_panel = panelId == null ? null : new OperationPanel(panelId);
		this.name = name;
		this.type = type;
		this.params = params;
		this.is_count = isCount;
		this.position = position;
	}

	public Long getId() {
		return id;
	}

	public OperationPanel getOperation_panel() {
		return operation_panel;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getParams() {
		return params;
	}

	public Boolean getIs_count() {
		return is_count;
	}

	public Long getPosition() {
		return position;
	}

	/** The panel of an element. */
	public static class OperationPanel {

		private final Long id;

		OperationPanel(Long id) {
			this.id = id;
		}

		public Long getId() {
			return id;
		}
	}
}
