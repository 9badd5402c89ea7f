/*
 * Fills every output, the invoice number parameter included, with fixed literal values; no input
 * is read, and the amount is stored as an autoboxed Double.
 */
package com.talrarex.util.extension;

import org.enhydra.shark.api.internal.toolagent.AppParameter;

public class GetAuchanInvoiceData {

	public static void execute(AppParameter invoiceNumberParam,
			AppParameter supplier,
			AppParameter issueDate,
			AppParameter dueDate,
			AppParameter amount,
			AppParameter paymentDate){
		
		invoiceNumberParam.the_value = "11226";
		supplier.the_value = "Martens S.A.";
		issueDate.the_value = "0005-02-2007";
		dueDate.the_value = "2008/02/20";
		amount.the_value = 9040.20;
		paymentDate.the_value = "2008/03/06";
		
		
		
	}
}
