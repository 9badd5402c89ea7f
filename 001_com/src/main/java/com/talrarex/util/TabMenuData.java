package com.talrarex.util;

import lombok.Getter;

import org.springframework.core.Ordered;

/** A tab of the user's account: its key, label, the page it opens and its place among the tabs. */
@Getter
public class TabMenuData implements Ordered {

	private final String key;
	private final String label;
	private final String path;
	private final int order;

	public TabMenuData(String key, String label, String path, int order) {
		this.key = key;
		this.label = label;
		this.path = path;
		this.order = order;
	}
}
