/*
 * Holds a process id with two numbers and two form ids, all as plain mutable strings.
 * OracleResponseService keeps instances in a static list and finds them by comparing getProcessId
 * with equals. When nothing matches, it hands back a fresh one-argument instance instead. Because
 * equals is not overridden, removing an entry from that list works only with the very instance
 * that was stored, which is what the service's lookup returns on a match.
 */
package com.valdador.client.costdocuments.setters;

public class OracleResponse {

    private String processId;
    private String invoiceOracleNo;
    private String reserveOracleNo;

    private String formInvoiceOraclId;
    private String formReserveOraclId;
    
    
    
    /**
     * Sets every value except the process id to an empty string, so a caller that receives this as
     * a not-found result reads "" from each getter rather than null.
     */
    public OracleResponse(String processId) {
        this.processId = processId;
        this.invoiceOracleNo = ""; 
        this.reserveOracleNo = "";
        
        this.formInvoiceOraclId  = "";
        this.formReserveOraclId  = "";
    }
    
    /**
     * Stores the arguments as given; unlike the one-argument constructor, nulls passed here stay
     * null.
     */
    public OracleResponse(String processId, String invoiceOracleNo, String reserveOracleNo,
                            String formInvoiceOraclId, String formReserveOraclId) {
        this.processId = processId;
        this.invoiceOracleNo = invoiceOracleNo; 
        this.reserveOracleNo = reserveOracleNo;
        
        this.formInvoiceOraclId  = formInvoiceOraclId;
        this.formReserveOraclId  = formReserveOraclId;
    }
    
    public String getProcessId() {
        return processId;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public String getInvoiceOracleNo() {
        return invoiceOracleNo;
    }

    public void setInvoiceOracleNo(String invoiceOracleNo) {
        this.invoiceOracleNo = invoiceOracleNo;
    }

    public String getReserveOracleNo() {
        return reserveOracleNo;
    }

    public void setReserveOracleNo(String reserveOracleNo) {
        this.reserveOracleNo = reserveOracleNo;
    }

    public String getFormInvoiceOraclId() {
        return formInvoiceOraclId;
    }

    public void setFormInvoiceOraclId(String formInvoiceOraclId) {
        this.formInvoiceOraclId = formInvoiceOraclId;
    }

    public String getFormReserveOraclId() {
        return formReserveOraclId;
    }

    public void setFormReserveOraclId(String formReserveOraclId) {
        this.formReserveOraclId = formReserveOraclId;
    }
    
    /**
     * Prints all five fields on one line, and any null field appears as the text null.
     */
    @Override
    public String toString() {
        return "processId: " + processId + 
                " invoiceOracleNo: " + invoiceOracleNo + 
                " reserveOracleNo: " + reserveOracleNo + 
                " formInvoiceOraclId: " + formInvoiceOraclId + 
                " formReserveOraclId: " + formReserveOraclId;
    }
}
