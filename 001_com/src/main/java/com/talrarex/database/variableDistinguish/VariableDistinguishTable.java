/*
 * Persistent bean holding an id and nine string fields for a variable, its view, colour, image,
 * type, format and two values. It also has display getters that derive HTML, message-resolved
 * labels and script links from those fields on each call. Plain getters return stored values
 * unchanged. escapeHtml and escapeJs are the shared encoders, and both turn a null field into the
 * text null.
 */
package com.talrarex.database.variableDistinguish;

import com.valdador.pwfl.i18n.MessageHelper;

import org.springframework.util.StringUtils;

public class VariableDistinguishTable {
	private Long id;
	private String imagePath;
	private String color;
	private String variableId;
	private String variableName;
	private String variableViewType;
	private String variableFormat;
	private String variableValue2;
	private String variableValue;
	private String viewId;

	public String getVariableName() {
		return variableName;
	}

	public void setVariableName(String variableName) {
		this.variableName = variableName;
	}

	public VariableDistinguishTable() {

	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getImagePathIcon() {
		// The image path is HTML-escaped in src, alt and the trailing text. For example, a&b.png
		// appears as a&amp;b.png in all three places.
		return "<IMG SRC=\"" + escapeHtml(this.imagePath) + "\" align=\"top\" ALT=\""
				+ escapeHtml(this.imagePath) + "\"><BR>" + escapeHtml(this.imagePath);
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getColor() {
		return color;
	}

	public String getViewColor() {
		String sRet = "";
		sRet = "<table border=0 width=60px><tr><td width=60px style=\"width:60px; background-color: "
				+ escapeHtml(this.color)
				+ "\">&nbsp;"
				+ escapeHtml(this.color)
				+ "</td>"
				+ "</tr>" + "</table>";

		return sRet;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getVariableId() {
		return variableId;
	}

	public void setVariableId(String variableId) {
		this.variableId = variableId;
	}

	public String getVariableViewType() {
		return variableViewType;
	}

	public String getViewVariableViewType() {
		// A null or blank view type gives an empty string; otherwise the stored value is used as a
		// message key. getViewVariableFormat does the same for the format.
		if (StringUtils.hasText(variableViewType)) {
			return MessageHelper.getMessage(variableViewType);
		} else {
			return "";
		}
	}

	public void setVariableViewType(String variableViewType) {
		this.variableViewType = variableViewType;
	}

	public String getVariableFormat() {
		return variableFormat;
	}
	
	public String getViewVariableFormat() {
		if (StringUtils.hasText(variableFormat)) {
			return MessageHelper.getMessage(variableFormat);
		} else {
			return "";
		}
	}

	public void setVariableFormat(String variableFormat) {
		this.variableFormat = variableFormat;
	}

	/**
	 * Argument order differs from field order: viewId, imagePath, variableId, variableName, color,
	 * viewType, format, value, value2. VariableDistinguishDB builds its query probes from
	 * positions one and three. id is left null.
	 */
	public VariableDistinguishTable(String viewId, String imagePath,
			String variableId, String variableName, String color,
			String variableViewType, String variableFormat, String variableValue, String variableValue2) {

		this.viewId = viewId;
		this.variableName = variableName;
		this.imagePath = imagePath;
		this.variableId = variableId;
		this.color = color;
		this.variableViewType = variableViewType;
		this.variableFormat = variableFormat;
		this.variableValue2 = variableValue2;
		this.variableValue = variableValue;
	}

	/**
	 * Reassigns the same nine fields in the constructor's order and leaves id untouched, so a
	 * loaded row keeps its identity.
	 */
	public void SetVariableDistinguishTable(String viewId, String imagePath,
			String variableId, String variableName, String color,
			String variableViewType, String variableFormat, String variableValue, String variableValue2) {		
		this.viewId = viewId;
		this.variableName = variableName;
		this.imagePath = imagePath;
		this.variableId = variableId;
		this.color = color;
		this.variableViewType = variableViewType;
		this.variableFormat = variableFormat;
		this.variableValue2 = variableValue2;
		this.variableValue = variableValue;
	}

	public String getVariableValue2() {
		return variableValue2;
	}
	
	public String getVariableValue2EscapeXml() {
		if (this.variableValue2 != null) {
			// Only angle brackets are replaced, and a null value is returned as null rather than
			// as text.
			return this.variableValue2.replace("<","&lt;").replace(">", "&gt;"); 
		} else {
			return this.variableValue2;
		}
	}

	public void setVariableValue2(String variableValue2) {
		this.variableValue2 = variableValue2;
	}

	public String getVariableValue() {
		return variableValue;
	}
	
	public String getVariableValueEscapeXml() {
		if (this.variableValue != null) {
			String value = this.variableValue.replace("<","&lt;").replace(">", "&gt;"); 
			// Runs after the bracket escaping so the inserted tag survives: a<b[/br]c becomes
			// a&lt;b</br>c.
			value = value.replace("[/br]", "</br>"); 
			return value;
		} else {
			return this.variableValue;
		}
	}

	public void setVariableValue(String variableValue) {
		this.variableValue = variableValue;
	}

	public String getViewId() {
		return viewId;
	}

	public void setViewId(String viewId) {
		this.viewId = viewId;
	}

	public String getVariableDistinguishLink() {
		// id is a Long, so it is appended directly, and an unsaved row yields the text null. The
		// link labels come from the message keys Zmien and Usun.
		return "<a href=\"javascript://nop/\" onclick='editDistinction(" + this.id
				+ "); return false;'>" + MessageHelper.getMessage("Zmien")
				+ "</a> | "
				+ "<a href=\"javascript://nop/\" onclick='deleteDistinction("
				+ this.id + "); return false;'>"
				+ MessageHelper.getMessage("Usun") + "</a>";
	}
	
	public String getVariableLink() {
		// Script escaping runs first and HTML escaping second because the browser decodes the
		// attribute before running the script. For example, O'Neil becomes O\'Neil, then
		// O\&#39;Neil in the markup, which the browser reads back as O\'Neil.
		return "<a href=\"javascript://nop/\" onclick='SetVariableIdName(\""
				+ escapeHtml(escapeJs(this.variableId)) + "\", \""+ escapeHtml(escapeJs(this.variableName)) + "\"); return false;'>" + MessageHelper.getMessage("Wybierz")
				+ "</a>";
	}

	/**
	 * Replaces the five HTML-special characters with entities; every other character, including
	 * non-ASCII, passes through unchanged.
	 */
	private static String escapeHtml(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Escapes characters that would end or break a quoted script string. This includes U+2028 and
	 * U+2029, which older script engines treat as line breaks.
	 */
	private static String escapeJs(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '"': sb.append("\\\""); break;
			case '\'': sb.append("\\'"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\u2028': sb.append("\\u2028"); break;
			case '\u2029': sb.append("\\u2029"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
