package com.talrarex.struts.form;

import lombok.Getter;
import lombok.Setter;

import org.apache.struts.action.ActionForm;

/** The process whose history is shown, and whether by its tasks ("TRUE") or by its users. */
@Getter
@Setter
public class ProcessHistoryForm extends ActionForm {

	private static final long serialVersionUID = 1L;

	private String processId;
	private String tasks;
}
