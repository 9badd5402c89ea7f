/*
 * Holds the old and new workflow state strings of a state event audit record, satisfying Shark's
 * StateEventAuditPersistenceInterface through plain field storage.
 */
package com.talrarex.email;

import org.enhydra.shark.api.internal.eventaudit.StateEventAuditPersistenceInterface;

/**
 * Persistence for StateEventAudit
 */
public class DODSStateEventAudit extends emailNotification implements StateEventAuditPersistenceInterface {
    private String oldState;
    private String newState;

    public void setOldState(String os) {
        this.oldState = os;
    }

    @Override
    public String getOldState() {
        return this.oldState;
    }
    public void setNewState(String ns) {
        this.newState = ns;
    }
    @Override
    public String getNewState() {
        return this.newState;
    }


}
