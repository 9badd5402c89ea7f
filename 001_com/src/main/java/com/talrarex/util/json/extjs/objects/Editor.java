/*
 * Describes the cell editor of a column: its form type and width, plus validation and
 * type-specific options. The first constructor sets only xtype and width; the other three chain to
 * it with a fixed type (NUMBERFIELD, DATEFIELD or TEXTAREA) and fill the fields that type uses.
 * Every other field stays null until its setter is called. xtype and vtype are written as their
 * toString text by the serializers that GsonCustomUtils registers. Because two constructors take
 * two arguments, a call such as new Editor(null, null) is ambiguous and does not compile until one
 * argument is cast.
 */
package com.talrarex.util.json.extjs.objects;

import com.talrarex.util.json.extjs.types.FormVType;
import com.talrarex.util.json.extjs.types.FormXType;

/**
 * Wrapper class for editor configuration in Ext JS
 */
public class Editor {

    private FormXType xtype;
    private Integer width;
    private Boolean allowBlank;
    private FormVType vtype;
    /**
     * maskRe and regex are held as plain Strings and are never compiled or checked here.
     */
    private String maskRe;
    private String regex;
    private String regexText;
    private Integer maxLength;
    private Boolean allowDecimals;
    private Integer decimalPrecision;
    private String decimalSeparator;
    private String format;
    private Boolean grow;
    private Integer growMax;
    private Integer growMin;
    private Boolean selectOnFocus;

    /**
     * Every other constructor runs this one first through this(...), so xtype and width are set
     * before their own fields.
     */
    public Editor(FormXType xtype, Integer width) {
        this.xtype = xtype;
        this.width = width;
    }

    /**
     * Example: new Editor(80, 2, ",", true) gives a NUMBERFIELD 80 wide with precision 2,
     * separator "," and decimals allowed.
     */
    public Editor(Integer width, Integer decimalPrecision, String decimalSeparator, Boolean allowDecimals) {
        this(FormXType.NUMBERFIELD, width);
        this.decimalPrecision = decimalPrecision;
        this.decimalSeparator = decimalSeparator;
        this.allowDecimals = allowDecimals;
    }

    /**
     * The format text is stored as given; nothing checks it against a date pattern.
     */
    public Editor(Integer width, String format) {
        this(FormXType.DATEFIELD, width);
        this.format = format;
    }

    /**
     * The order is grow, growMax, then growMin, with max before min; both are Integers, so
     * swapping them compiles and silently inverts the bounds.
     */
    public Editor(Integer width, Boolean grow, Integer growMax, Integer growMin) {
        this(FormXType.TEXTAREA, width);
        this.grow = grow;
        this.growMax = growMax;
        this.growMin = growMin;
    }

    public FormXType getXtype() {
        return xtype;
    }

    public void setXtype(FormXType xtype) {
        this.xtype = xtype;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Boolean getAllowBlank() {
        return allowBlank;
    }

    public void setAllowBlank(Boolean allowBlank) {
        this.allowBlank = allowBlank;
    }

    public FormVType getVtype() {
        return vtype;
    }

    public void setVtype(FormVType vtype) {
        this.vtype = vtype;
    }

    public String getMaskRe() {
        return maskRe;
    }

    public void setMaskRe(String maskRe) {
        this.maskRe = maskRe;
    }

    public String getRegex() {
        return regex;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    public String getRegexText() {
        return regexText;
    }

    public void setRegexText(String regexText) {
        this.regexText = regexText;
    }

    public Integer getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(Integer maxLength) {
        this.maxLength = maxLength;
    }

    public Integer getDecimalPrecision() {
        return decimalPrecision;
    }

    public void setDecimalPrecision(Integer decimalPrecision) {
        this.decimalPrecision = decimalPrecision;
    }

    public String getDecimalSeparator() {
        return decimalSeparator;
    }

    public void setDecimalSeparator(String decimalSeparator) {
        this.decimalSeparator = decimalSeparator;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public Boolean getGrow() {
        return grow;
    }

    public Integer getGrowMax() {
        return growMax;
    }

    public Integer getGrowMin() {
        return growMin;
    }

    public void setGrow(Boolean grow) {
        this.grow = grow;
    }

    public void setGrowMax(Integer growMax) {
        this.growMax = growMax;
    }

    public void setGrowMin(Integer growMin) {
        this.growMin = growMin;
    }

    public Boolean getAllowDecimals() {
        return allowDecimals;
    }

    public void setAllowDecimals(Boolean allowDecimals) {
        this.allowDecimals = allowDecimals;
    }

    public Boolean getSelectOnFocus() {
        return selectOnFocus;
    }

    public void setSelectOnFocus(Boolean selectOnFocus) {
        this.selectOnFocus = selectOnFocus;
    }
}
