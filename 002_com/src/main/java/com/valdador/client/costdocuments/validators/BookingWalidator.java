/*
 * Books the form data in Oracle during validation and stores the numbers it returns for the
 * process. It runs only when earlier validators left no errors. It passes the form variables to
 * BookInOracle, reads the invoice and reserve numbers and form ids, and saves them as an
 * OracleResponse keyed by process id. Any exception becomes a global error that carries its
 * message.
 */
package com.valdador.client.costdocuments.validators;

import com.valdador.client.costdocuments.booking.BookInOracle;
import com.valdador.client.costdocuments.setters.OracleResponse;
import com.valdador.client.costdocuments.setters.OracleResponseService;
import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;

import java.util.Map;

import org.apache.log4j.Logger;

@CustomValidator(
	description = "Księgowanie w ORACLE"
)
public class BookingWalidator implements CustomValdadorFormValidator{
	
	public static Logger log = Logger.getLogger(BookingWalidator.class);
	
	@Override
    public void validate(CustomActivityForm customActivityForm, ValidationErrors validationErrors, CustomParameter... customParameters) {

	    	// Skipping this when errors already exist keeps a rejected form from being booked, so
	    	// this check only works if this validator runs after the others.
	    	if( ! validationErrors.hasErrors()) {
	    		try{
	    			Map<String, String> activityMap = customActivityForm.getVariables();
	    			BookInOracle bookInOracle = new BookInOracle();
	    			bookInOracle.bookByProcessContextMap(activityMap);
	    			// These getters are read only after bookByProcessContextMap returns, so they
	    			// reflect that booking.
	    			String invoiceOracleNo = bookInOracle.getInvoiceOracleNo();
	    			String reserveOracleNo = bookInOracle.getReserveOracleNo();
	    			String formInvoiceOraclId = bookInOracle.getFormInvoiceOraclId();
	    			String formReserveOraclId = bookInOracle.getFormReserveOraclId();
	    			String processId = customActivityForm.getProcessId();
	    			OracleResponse oracleResponse = new OracleResponse(processId, invoiceOracleNo, reserveOracleNo, formInvoiceOraclId, formReserveOraclId);
	    			OracleResponseService.addOrcleResponse(oracleResponse);
	    		}catch(Exception ex){
	    			log.debug(ex.getMessage(), ex);
	    			validationErrors.addGlobalError("Nie powiodło się księgowanie: " + ex.getMessage());
	    		}
	    	}
    }
}
