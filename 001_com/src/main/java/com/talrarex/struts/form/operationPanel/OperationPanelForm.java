package com.talrarex.struts.form.operationPanel;

import lombok.Getter;
import lombok.Setter;

import org.apache.struts.action.ActionForm;

/** The user's operation panel: its name and description. */
@Getter
@Setter
public class OperationPanelForm extends ActionForm {

	private static final long serialVersionUID = 1L;

	private String panelName;
	private String panelDescription;
}
