/*
 * Holds the settings of one Ext JS button as plain properties, filled by one constructor and
 * changeable through setters. Gson writes each field under a JSON key of the same name. All fields
 * are wrappers or Strings, so any may be null. The GsonFactory builders do not turn on null
 * serialization, so a null field is left out of the JSON.
 */
package com.talrarex.util.json.extjs.objects;

/**
 * Wrapper class for button configuration in Ext JS
 */
public class Button {

    private Boolean disabled;
    /**
     * The handler is held only as text; nothing here checks or runs it.
     */
    private String handler;
    private String icon;
    private String cls;
    private String id;
    private String text;
    private String tooltip;

    /**
     * Takes the values in declaration order, with disabled first; there are no checks, so nulls
     * are stored as given.
     */
    public Button(Boolean disabled, String handler, String icon, String cls, String id, String text, String tooltip) {
        this.disabled = disabled;
        this.handler = handler;
        this.icon = icon;
        this.cls = cls;
        this.id = id;
        this.text = text;
        this.tooltip = tooltip;
    }

    public Boolean getDisabled() {
        return disabled;
    }

    public String getHandler() {
        return handler;
    }

    public String getIcon() {
        return icon;
    }

    public String getCls() {
        return cls;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getTooltip() {
        return tooltip;
    }

    public void setDisabled(Boolean disabled) {
        this.disabled = disabled;
    }

    public void setHandler(String handler) {
        this.handler = handler;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setCls(String cls) {
        this.cls = cls;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }
}
