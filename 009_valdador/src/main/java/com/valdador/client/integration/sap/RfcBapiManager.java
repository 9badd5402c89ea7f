package com.valdador.client.integration.sap;

/**
 * The calls of SAP functions that SAPInvoiceAccounting and SAPSynchronization make by this name
 * are those of com.valdador.client.integration.RfcBapiManager (part 006), with its RETURNTABLE.
 */
public class RfcBapiManager extends com.valdador.client.integration.RfcBapiManager {
}
