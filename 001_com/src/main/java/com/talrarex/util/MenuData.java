package com.talrarex.util;

import lombok.Getter;

import org.springframework.core.Ordered;

/** An item of the main menu: the page it opens, its name and its place in the menu. */
@Getter
public class MenuData implements Ordered {

	private final String path;
	private final String name;
	private final int order;

	public MenuData(String path, String name, int order) {
		this.path = path;
		this.name = name;
		this.order = order;
	}
}
