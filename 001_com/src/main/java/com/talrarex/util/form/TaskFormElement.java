package com.talrarex.util.form;

/**
 * Klasa reprezentująca dynamiczny element formatki (tag html lub pole workflow)
 */
public class TaskFormElement {

	public static enum ElementTypes {
		ACTIVITY_VARIABLE, HTML_TAG
	};

	public static enum DisplayDestination {
		ALL, HISTORY, TASK
	};

	/** Typ elementu (dodane z workflow lub wstawione do formatki z zewnątrz) */
	private ElementTypes elementType;
	/** Typ wyświetlania elementu */
	private DisplayDestination displayType;
	/** Obiekt reprezentujący element */
	private Object elementObject;

	/**
	 * The display destination defaults to ALL. Use the three-argument constructor to limit it to
	 * HISTORY or TASK.
	 */
	public TaskFormElement(Object elementObject, ElementTypes elementType) {
		this.elementObject = elementObject;
		this.elementType = elementType;
		this.displayType = DisplayDestination.ALL;
	}

	public TaskFormElement(Object elementObject, ElementTypes elementType, DisplayDestination displayType) {
		this.elementObject = elementObject;
		this.elementType = elementType;
		this.displayType = displayType;
	}

	public ElementTypes getElementType() {
		return elementType;
	}

	/**
	 * Neither the constructors nor the setters check their arguments, so any field may be null.
	 */
	public void setElementType(ElementTypes elementType) {
		this.elementType = elementType;
	}

	public DisplayDestination getDisplayType() {
		return displayType;
	}

	public void setDisplayType(DisplayDestination displayType) {
		this.displayType = displayType;
	}

	public Object getElementObject() {
		return elementObject;
	}

	public void setElementObject(Object elementObject) {
		this.elementObject = elementObject;
	}

}
