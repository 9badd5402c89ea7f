package com.talrarex.util;

import java.util.Comparator;

/**
 * Orders variables by their labels, ignoring case; a variable without a label comes last.
 */
public class ActivityVariableComp implements Comparator<ActivityVariable> {

	@Override
	public int compare(ActivityVariable first, ActivityVariable second) {
		if (first.m_sVariableViewName == null || second.m_sVariableViewName == null) {
			return first.m_sVariableViewName == null ? (second.m_sVariableViewName == null ? 0 : 1) : -1;
		}
		return first.m_sVariableViewName.compareToIgnoreCase(second.m_sVariableViewName);
	}
}
