/*
 * Mutable bean of settings: the names of the root, total and success properties, sort info,
 * fields, an id property, listeners, buttons, three dt_ flags and a dt_ title. The constructors
 * chain, so each one sets the three property names to their defaults before any other value.
 */
package com.talrarex.util.json.extjs.objects;

public class MetaData {
	/**
	 * Default names copied into root, totalProperty and successProperty by the no-argument
	 * constructor; the setters can replace them per instance.
	 */
	public static final String S_PARAMETER_NAME_ROOT = "records";
	public static final String S_PARAMETER_NAME_TOTAL_PROPERTY = "total";
	public static final String S_PARAMETER_NAME_SUCCESS_PROPERTY = "success";
	private String totalProperty;
	private String root;
	private SortInfo sortInfo;
	private Field[] fields;
	private String successProperty;
	private String idProperty;
	private Listener[] listeners;
	private Button[] buttons;
	/**
	 * Field initializers run before any constructor body, so a new instance starts collapsible and
	 * stateful, not local, with a null title.
	 */
	private Boolean dt_collapsible = Boolean.TRUE;
	private String dt_title;
	private Boolean dt_stateful = Boolean.TRUE;
	private Boolean dt_local = Boolean.FALSE;

	public MetaData() {
		super();
		totalProperty = S_PARAMETER_NAME_TOTAL_PROPERTY;
		root = S_PARAMETER_NAME_ROOT;
		successProperty = S_PARAMETER_NAME_SUCCESS_PROPERTY;
	}

	/**
	 * Calls this() first so the three default property names are set; listeners, buttons and
	 * dt_title stay null.
	 */
	public MetaData(SortInfo sortInfo, Field[] fields, String idProperty) {
		this();
		this.sortInfo = sortInfo;
		this.fields = fields;
		this.idProperty = idProperty;
	}

	/**
	 * Overrides the FALSE default of dt_local; passing null leaves it null, and getDt_local then
	 * returns null.
	 */
	public MetaData(SortInfo sortInfo, Field[] fields, String idProperty,
			Boolean dt_local) {
		this(sortInfo, fields, idProperty);
		this.dt_local = dt_local;
	}

	public String getTotalProperty() {
		return totalProperty;
	}

	public String getRoot() {
		return root;
	}

	public SortInfo getSortInfo() {
		return sortInfo;
	}

	/**
	 * Returns the stored array itself, since setFields and the constructors keep the caller's
	 * array, so element changes are seen on both sides.
	 */
	public Field[] getFields() {
		return fields;
	}

	public void setTotalProperty(String totalProperty) {
		this.totalProperty = totalProperty;
	}

	public void setRoot(String root) {
		this.root = root;
	}

	public void setSortInfo(SortInfo sortInfo) {
		this.sortInfo = sortInfo;
	}

	public void setFields(Field[] fields) {
		this.fields = fields;
	}

	public String getSuccessProperty() {
		return successProperty;
	}

	public String getIdProperty() {
		return idProperty;
	}

	public void setSuccessProperty(String successProperty) {
		this.successProperty = successProperty;
	}

	public void setIdProperty(String idProperty) {
		this.idProperty = idProperty;
	}

	// Listeners

	public Listener[] getListeners() {
		return listeners;
	}

	public void setListeners(Listener[] listeners) {
		this.listeners = listeners;
	}

	// Buttons

	public Button[] getButtons() {
		return buttons;
	}

	public void setButtons(Button[] buttons) {
		this.buttons = buttons;
	}

	public Boolean getDt_collapsible() {
		return dt_collapsible;
	}

	public String getDt_title() {
		return dt_title;
	}

	public Boolean getDt_stateful() {
		return dt_stateful;
	}

	public void setDt_collapsible(Boolean dt_collapsible) {
		this.dt_collapsible = dt_collapsible;
	}

	public void setDt_title(String dt_title) {
		this.dt_title = dt_title;
	}

	public void setDt_stateful(Boolean dt_stateful) {
		this.dt_stateful = dt_stateful;
	}

	public Boolean getDt_local() {
		return dt_local;
	}

	public void setDt_local(Boolean dt_local) {
		this.dt_local = dt_local;
	}
}
