/*
 * Stand-in for a plug-in's menu entry: shown when it needs no right or the user of the request
 * holds the right it names.
 */
package com.valdador.plugin.framework.web.support;

import com.talrarex.util.Authorization;

import lombok.Getter;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Getter
public class MenuEntry {

	private final String key;
	private final String label;
	private final String linkPath;
	private final int order;
	private final String requiredRight;

	public MenuEntry(String key, String label, String linkPath, int order, String requiredRight) {
		this.key = key;
		this.label = label;
		this.linkPath = linkPath;
		this.order = order;
		this.requiredRight = requiredRight;
	}

	public boolean meetsCondition() {
		if (requiredRight == null) {
			return true;
		}
		Object user = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest().getSession().getAttribute("username");
		return user != null && Authorization.CheckRight(requiredRight, (String) user, false) == 0;
	}
}
