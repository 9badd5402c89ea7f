package com.talrarex.util;

import com.talrarex.struts.form.AdvanceVariableForm;

import java.util.Comparator;

/**
 * Orders the variables of an advanced search by their position on the form (those without one
 * last).
 */
public class AdvanceVariableListComp implements Comparator<AdvanceVariableForm> {

	public int compare(AdvanceVariableForm a, AdvanceVariableForm b) {
		return Long.compare(position(a), position(b));
	}

	private static long position(AdvanceVariableForm variable) {
		try {
			return Long.parseLong(variable.getPosition().trim());
		} catch (RuntimeException e) {
			return Long.MAX_VALUE;
		}
	}
}
