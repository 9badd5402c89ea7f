package com.talrarex.util;

import lombok.Getter;
import lombok.Setter;

/**
 * An element that can be put on an operation panel: its number in the list, id ("kind|id"), the
 * id of its parent in the tree, name, level in the tree and icon, and the name of its kind.
 */
@Getter
@Setter
public class UserViewData {

	private int iNumber;
	private String sViewId;
	private String sParentId;
	private String sViewName;
	private Long lLevel;
	private String sIcon;
	private String sViewTypeName;

	public UserViewData(int number, String viewId, String parentId, String viewName, Long level, String icon) {
		iNumber = number;
		sViewId = viewId;
		sParentId = parentId;
		sViewName = viewName;
		lLevel = level;
		sIcon = icon;
	}
}
