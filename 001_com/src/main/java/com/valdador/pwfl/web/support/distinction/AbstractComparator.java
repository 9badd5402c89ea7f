package com.valdador.pwfl.web.support.distinction;

import com.talrarex.util.AdvanceSearchResult;

import java.util.List;

/**
 * A way of distinguishing rows of a view: the fields of its condition, the condition as shown, and
 * whether a found process's variables meet it.
 */
public abstract class AbstractComparator {

	public abstract String getName();

	public abstract boolean compare(List<AdvanceSearchResult.AdvanceVariable> variables, List<Field> fields);

	public abstract String getConditionToDisplay(List<Field> fields);

	public abstract List<Field> getFieldsDefinition(String viewId);
}
