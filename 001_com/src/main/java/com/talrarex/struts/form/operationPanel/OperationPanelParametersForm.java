package com.talrarex.struts.form.operationPanel;

import lombok.Getter;
import lombok.Setter;

import org.apache.struts.action.ActionForm;

/**
 * An element of an operation panel: its panel, its kind and parameters ("type|params") with their
 * shown name, its kind's name, its name, position and whether it counts its items.
 */
@Getter
@Setter
public class OperationPanelParametersForm extends ActionForm {

	private static final long serialVersionUID = 1L;

	private String panelId;
	private String typeParameter;
	private String typeParameterName;
	private String type;
	private String name;
	private Long position;
	private Boolean isCounted;
}
