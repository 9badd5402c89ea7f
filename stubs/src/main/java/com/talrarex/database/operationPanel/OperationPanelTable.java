/*
 * Stand-in for the platform's operation panel of a user (a row of pm_operation_panels): its name,
 * description and owner.
 */
package com.talrarex.database.operationPanel;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class OperationPanelTable {

	private Long id;
	private String name;
	private String description;
	private String userName;

	public OperationPanelTable() {
	}

	/** An example to search by: the fields given (not null) must match. */
	public OperationPanelTable(String name, String description, String userName) {
		this.name = name;
		this.description = description;
		this.userName = userName;
	}
}
