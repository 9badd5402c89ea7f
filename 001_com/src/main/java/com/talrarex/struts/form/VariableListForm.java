package com.talrarex.struts.form;

import lombok.Getter;
import lombok.Setter;

/**
 * One line of a list of variables on a form (an activity's variables, the indexes and document
 * classes of a link search): its id, name, value and whether it is shown ("on").
 */
@Getter
@Setter
public class VariableListForm {

	public String VarID;
	public String VarName;
	public String VarValue;
	public String VarShow;
}
