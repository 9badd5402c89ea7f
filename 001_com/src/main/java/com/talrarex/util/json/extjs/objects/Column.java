/*
 * Holds the settings of one Ext JS grid column: the record key it shows, its header, its flags,
 * its width and its display type, plus an optional nested Editor. JsonStore.getInstance reads each
 * column's dataIndex and replaces its header with text looked up through I18Nxpdl. When
 * GsonCustomUtils serializes the store, xtype becomes its toString text through
 * ColumnXTypeSerializer and the editor becomes a nested JSON object.
 */
package com.talrarex.util.json.extjs.objects;

import com.talrarex.util.json.extjs.types.ColumnXType;

/**
 * Wrapper class for column configuration in Ext JS
 */
public class Column {

    private String id;
    private String dataIndex;
    private String header;
    /**
     * A null editor is left out of the JSON by the GsonFactory builders; when set, its own fields
     * become a nested object.
     */
    private Editor editor;
    private Boolean sortable;
    private Boolean hidden;
    private Boolean editable;
    private Boolean menuDisabled;
    private Integer width;
    /**
     * Written as its toString text by ColumnXTypeSerializer when serialized through
     * GsonCustomUtils.
     */
    private ColumnXType xtype;
    private String format;
    private String align;
    private String css;

    /**
     * Takes all thirteen values in declaration order, with no checks. Several neighbouring
     * parameters share a type (four Booleans, five trailing Strings after width and xtype), so
     * swapped arguments still compile.
     */
    public Column(String id, String dataIndex, String header, Editor editor, Boolean sortable, Boolean hidden,
            Boolean editable, Boolean menuDisabled, Integer width, ColumnXType xtype, String format, String align,
            String css) {
        this.id = id;
        this.dataIndex = dataIndex;
        this.header = header;
        this.editor = editor;
        this.sortable = sortable;
        this.hidden = hidden;
        this.editable = editable;
        this.menuDisabled = menuDisabled;
        this.width = width;
        this.xtype = xtype;
        this.format = format;
        this.align = align;
        this.css = css;
    }

    public String getId() {
        return id;
    }

    /**
     * JsonStore.getInstance calls equals on this value, so a column with a null dataIndex makes it
     * throw a NullPointerException.
     */
    public String getDataIndex() {
        return dataIndex;
    }

    public String getHeader() {
        return header;
    }

    public Editor getEditor() {
        return editor;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDataIndex(String dataIndex) {
        this.dataIndex = dataIndex;
    }

    /**
     * JsonStore.getInstance overwrites the header given to the constructor for every column except
     * row_number_column_id.
     */
    public void setHeader(String header) {
        this.header = header;
    }

    public void setEditor(Editor editor) {
        this.editor = editor;
    }

    public Boolean getSortable() {
        return sortable;
    }

    public Boolean getHidden() {
        return hidden;
    }

    public void setSortable(Boolean sortable) {
        this.sortable = sortable;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    public Boolean getEditable() {
        return editable;
    }

    public void setEditable(Boolean editable) {
        this.editable = editable;
    }

    public Boolean getMenuDisabled() {
        return menuDisabled;
    }

    public Integer getWidth() {
        return width;
    }

    public void setMenuDisabled(Boolean menuDisabled) {
        this.menuDisabled = menuDisabled;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public ColumnXType getXtype() {
        return xtype;
    }

    public String getFormat() {
        return format;
    }

    public void setXtype(ColumnXType xtype) {
        this.xtype = xtype;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getAlign() {
        return align;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public String getCss() {
        return css;
    }

    public void setCss(String css) {
        this.css = css;
    }
}
