/*
 * Describes one Ext JS event binding as three pieces of text: the kind of object, the event name
 * and the handler. JsonStore.getInstance passes the listeners built by DynamicTableDefinition to
 * MetaData.
 */
package com.talrarex.util.json.extjs.objects;

/**
 * Wrapper class for listener configuration in Ext JS
 */
public class Listener {

    private String objectType;
    private String eventName;
    private String handler;

    /**
     * Takes objectType, eventName and handler in that order; all three are Strings, so swapped
     * arguments still compile, and nulls are stored unchecked.
     */
    public Listener(String objectType, String eventName, String handler) {
        this.objectType = objectType;
        this.eventName = eventName;
        this.handler = handler;
    }

    public String getObjectType() {
        return objectType;
    }

    public String getEventName() {
        return eventName;
    }

    public String getHandler() {
        return handler;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setHandler(String handler) {
        this.handler = handler;
    }
}
