/*
 * Plain bean that pairs one PurchaseItem with one Invoice and carries a quantity and a worth for
 * that pairing. It has only getters and setters, and PurchaseItem holds a set of these links.
 */
package com.valdador.client.hibernate;

public class ItemInvoiceAssociation {

    private Integer id;
    private PurchaseItem purchaseItem;
    private Invoice invoice;
    /**
     * Boxed Doubles, so both amounts are null until set.
     */
    private Double invoicedQuantity;
    private Double invoicedWorth;

    public Integer getId() {
        return id;
    }
    public void setId(Integer id) {
        this.id = id;
    }
    public Double getInvoicedQuantity() {
        return invoicedQuantity;
    }
    public void setInvoicedQuantity(Double invoicedQuantity) {
        this.invoicedQuantity = invoicedQuantity;
    }
    public Double getInvoicedWorth() {
        return invoicedWorth;
    }
    public void setInvoicedWorth(Double invoicedWorth) {
        this.invoicedWorth = invoicedWorth;
    }
    public PurchaseItem getPurchaseItem() {
        return purchaseItem;
    }
    public void setPurchaseItem(PurchaseItem purchaseItem) {
        this.purchaseItem = purchaseItem;
    }
    public Invoice getInvoice() {
        return invoice;
    }
    public void setInvoice(Invoice invoice) {
        this.invoice = invoice;
    }

}
