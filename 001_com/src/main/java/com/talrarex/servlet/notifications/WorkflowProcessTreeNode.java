package com.talrarex.servlet.notifications;

/**
 * A process definition in the tree of the notification configuration, with its translated name.
 */
public class WorkflowProcessTreeNode {

	private String id;
	private boolean leaf;
	private String text;
	private String type = "PROCESS";

	public WorkflowProcessTreeNode(String id, boolean leaf, String text) {
		this.id = id;
		this.leaf = leaf;
		this.text = text;
	}
}
