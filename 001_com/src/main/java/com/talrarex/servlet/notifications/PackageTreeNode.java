package com.talrarex.servlet.notifications;

/**
 * A package in the tree of the notification configuration; its type (PACKAGE) is sent back when
 * the tree asks for its process definitions.
 */
public class PackageTreeNode {

	private String id;
	private String text;
	private boolean leaf;
	private String type = "PACKAGE";

	public PackageTreeNode(String id, String text, boolean leaf) {
		this.id = id;
		this.text = text;
		this.leaf = leaf;
	}
}
