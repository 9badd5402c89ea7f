/*
 * Holds the old and new data maps of a data event audit record so it satisfies Shark's
 * DataEventAuditPersistenceInterface. The setters store the given map references as they are.
 */
package com.talrarex.email;

import java.util.Map;

import org.enhydra.shark.api.internal.eventaudit.DataEventAuditPersistenceInterface;

/**
 * Persistence for DataEventAudit
 */
public class DODSDataEventAudit extends emailNotification implements DataEventAuditPersistenceInterface {
    private Map oldData;
    private Map newData;

    public void setOldData(Map od) {
        this.oldData = od;
    }

    public Map getOldData() {
        return this.oldData;
    }

    public void setNewData(Map nd) {
        this.newData = nd;
    }

    @Override
    public Map getNewData() {
        return this.newData;
    }

}
