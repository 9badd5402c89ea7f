/*
 * Plain bean for one line of a purchase. It holds its parent Purchase, identifying and descriptive
 * strings, quantity and price figures, realized quantity and worth, and a set of
 * ItemInvoiceAssociation links to invoices. Getters and setters only store and return fields.
 * Nothing is computed, so netWorth is not derived here from quantity and singularPrice, and
 * whoever sets them keeps them consistent.
 */
package com.valdador.client.hibernate;

import java.util.Set;

public class PurchaseItem {

    /**
     * setPurchase only assigns this field and changes nothing on the Purchase object.
     */
    private Purchase purchase;
    private Integer id;
    /**
     * Kept as a String, so line numbers compare as text, with "10" ordered before "9".
     */
    private String lineNo;
    private String name;
    private String account;
    private String accountDescription;
    private String accountDescriptionEn;
    private String mpk;
    private String mpkDescription;
    private String costCenterDescription;
    /**
     * Boxed Double like the other figures, so an unset quantity is null rather than 0.
     */
    private Double quantity;
    private String jm;
    private String jmDescription;
    private Double singularPrice;
    private Double netWorth;
    private String completeReception;
    /**
     * Null until setInvoices is called, and the getter returns this same Set instance, so changes
     * through it alter the item's associations.
     */
    private Set<ItemInvoiceAssociation> invoices;
    /**
     * The only field with an initial value: status starts as an empty string rather than null,
     * though setStatus accepts null.
     */
    private String status="";
    /**
     * Null until set, unlike status, so arithmetic on these values must handle null before
     * unboxing.
     */
    private Double realizedQuantity;
    private Double realizedWorth;

    public Integer getId() {
        return id;
    }
    public void setId(Integer id) {
        this.id = id;
    }
    public String getLineNo() {
        return lineNo;
    }
    public void setLineNo(String lineNo) {
        this.lineNo = lineNo;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getAccount() {
        return account;
    }
    public void setAccount(String account) {
        this.account = account;
    }
    public String getAccountDescription() {
        return accountDescription;
    }
    public void setAccountDescription(String accountDescription) {
        this.accountDescription = accountDescription;
    }
    public String getAccountDescriptionEn() {
        return accountDescriptionEn;
    }
    public void setAccountDescriptionEn(String accountDescriptionEn) {
        this.accountDescriptionEn = accountDescriptionEn;
    }
    public String getMpk() {
        return mpk;
    }
    public void setMpk(String mpk) {
        this.mpk = mpk;
    }
    public String getMpkDescription() {
        return mpkDescription;
    }
    public void setMpkDescription(String mpkDescription) {
        this.mpkDescription = mpkDescription;
    }
    public String getCostCenterDescription() {
        return costCenterDescription;
    }
    public void setCostCenterDescription(String costCenterDescription) {
        this.costCenterDescription = costCenterDescription;
    }
    public Double getQuantity() {
        return quantity;
    }
    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }
    public String getJm() {
        return jm;
    }
    public void setJm(String jm) {
        this.jm = jm;
    }
    public String getJmDescription() {
        return jmDescription;
    }
    public void setJmDescription(String jmDescription) {
        this.jmDescription = jmDescription;
    }
    public Double getSingularPrice() {
        return singularPrice;
    }
    public void setSingularPrice(Double singularPrice) {
        this.singularPrice = singularPrice;
    }
    public Double getNetWorth() {
        return netWorth;
    }
    public void setNetWorth(Double netWorth) {
        this.netWorth = netWorth;
    }
    public String getCompleteReception() {
        return completeReception;
    }
    public void setCompleteReception(String completeReception) {
        this.completeReception = completeReception;
    }
    public Purchase getPurchase() {
        return purchase;
    }
    public void setPurchase(Purchase purchase) {
        this.purchase = purchase;
    }
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public Double getRealizedQuantity() {
        return realizedQuantity;
    }
    public void setRealizedQuantity(Double realizedQuantity) {
        this.realizedQuantity = realizedQuantity;
    }
    public Double getRealizedWorth() {
        return realizedWorth;
    }
    public void setRealizedWorth(Double realizedWorth) {
        this.realizedWorth = realizedWorth;
    }
    public Set<ItemInvoiceAssociation> getInvoices() {
        return invoices;
    }
    public void setInvoices(Set<ItemInvoiceAssociation> invoices) {
        this.invoices = invoices;
    }

}
