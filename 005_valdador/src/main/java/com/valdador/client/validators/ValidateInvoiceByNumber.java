/*
 * Looks for another process that already registered the same document. It queries the table named
 * in parameter 5 for process ids with the same document number and supplier tax id, any status
 * other than the excluded ones, and a process id different from the current one. It also matches
 * on the gross amount when the document type is "Duplikat faktury", and on the issuing date
 * otherwise. Each returned id is loaded through ProcessService, and the first one that exists and
 * is not aborted triggers the message.
 */
package com.valdador.client.validators;

import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;
import com.valdador.pwfl.search.FilterOperator;
import com.valdador.pwfl.search.LogicOperator;
import com.valdador.pwfl.search.sql.GroupSQLFilter;
import com.valdador.pwfl.search.sql.SQLBuilder;
import com.valdador.pwfl.search.sql.SQLFilter;
import com.valdador.pwfl.search.sql.SQLFinder;
import com.valdador.pwfl.search.sql.SimpleSQLFilter;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.workflow.process.ProcessService;
import com.valdador.pwfl.workflow.process.ProcessState;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.hibernate.type.StandardBasicTypes;

@CustomValidator(
description="Sprawdza czy istnieje proces dokumentu o takich samych wartościach pól (nazwy kolumn w tabeli muszą być równe identyfikatorom zmiennych)",
parameters ={	"Numer dokumentu",
"NIP dostawcy",
"Rodzaj dokumentu",
"Data wystawienia dokumentu",
"Kwota brutto w PLN",
"Nazwa tabeli w bazie danych",
"Komunikat" })
public class ValidateInvoiceByNumber implements CustomValdadorFormValidator {
            
	public static Logger log = Logger.getLogger(ValidateInvoiceByNumber.class);

    public void validate (CustomActivityForm form, ValidationErrors errors, CustomParameter... parameters) {
            
        log.info("Validating ValidateInvoiceByNumber");
          
        String sInvoiceNumber = parameters[0].getValue();
        String sSupplierNIP = parameters[1].getValue();
        String sDocumentType = parameters[2].getValue();
        String sDocIssuingDate = parameters[3].getValue();
        // The amount is parsed before the try block, so a non-numeric amount throws out of
        // validate even for document types that never compare it.
        Double dGrossInPln = Double.valueOf(parameters[4].getValue());
        
        // The table name is appended as given. The table must have processid and status columns
        // plus columns named after the parameter ids used below.
        String sQuery = "select processid from " + parameters[5].getValue();
        final String sMessage = parameters[6].getValue();
        
        // Parameter ids double as column names in the filters, which is why the table columns must
        // equal the variable identifiers.
        final String sInvoiceNumberId = parameters[0].getId();
        final String sSupplierNIPId = parameters[1].getId();
        final String sDocIssuingDateId = parameters[3].getId();
        final String dGrossInPlnId = parameters[4].getId();
        boolean bError = false;
            
        try {

    		SQLFinder finder = FinderFactory.getSQLFinder();
			ProcessService psService = ServiceFactory.getProcessService();
            SQLBuilder InvoiceBuilder = new SQLBuilder();          
            
            InvoiceBuilder.setQuery(sQuery);
            
            // Every filter added to this group must hold, since the group is joined with AND.
            GroupSQLFilter InvoiceGroup = new GroupSQLFilter(LogicOperator.AND);
            // The trailing '%' with NOTLIKE excludes every status that starts with "Anulowano".
            InvoiceGroup.addFilter(new SQLFilter[] { new SimpleSQLFilter("status", "Anulowano%", FilterOperator.NOTLIKE) });
			InvoiceGroup.addFilter(new SQLFilter[] { new SimpleSQLFilter("status", "Skan nieczytelny", FilterOperator.NOTEQ) });
			InvoiceGroup.addFilter(new SQLFilter[] { new SimpleSQLFilter("status", "Oczekuje na wprowadzenie danych", FilterOperator.NOTEQ) });
			InvoiceGroup.addFilter(new SQLFilter[] { new SimpleSQLFilter(sInvoiceNumberId, sInvoiceNumber, FilterOperator.EQ) });
			InvoiceGroup.addFilter(new SQLFilter[] { new SimpleSQLFilter(sSupplierNIPId, sSupplierNIP, FilterOperator.EQ) });
			// Excludes the current process so the form never matches its own row.
			InvoiceGroup.addFilter(new SQLFilter[] { new SimpleSQLFilter("processid", form.getProcessId(), FilterOperator.NOTEQ) });
            
            // duplicates are matched by gross amount, other documents by issuing date
            if (sDocumentType.compareToIgnoreCase("Duplikat faktury") == 0){
            	
            	InvoiceGroup.addFilter(new SQLFilter[] { new SimpleSQLFilter(dGrossInPlnId, dGrossInPln, FilterOperator.EQ) });
            }
            else {
            	// The issuing date is compared as the raw string from the form.
            	InvoiceGroup.addFilter(new SQLFilter[] { new SimpleSQLFilter(sDocIssuingDateId, sDocIssuingDate, FilterOperator.EQ) });
            }
            
            InvoiceBuilder.addFilter(InvoiceGroup);
            // Declaring processid as a string scalar is what makes the String cast when reading
            // rows valid.
            InvoiceBuilder.addScalar("processid", StandardBasicTypes.STRING);
            List<Map<String, Object>> InvoiceData = finder.find(InvoiceBuilder);
            
            for (Map<String, Object> row : InvoiceData) {
                
            	String sProcessId = (String) row.get("processid");
				com.valdador.pwfl.workflow.process.Process pProcess = psService.getProcess(sProcessId, new String[0]);
				
				// Ids whose process cannot be loaded are skipped and do not count as duplicates.
				if (pProcess != null) {
					
					// Aborted processes do not block the document. Any other state counts as an
					// existing duplicate.
					if(! pProcess.getState().equals(ProcessState.ABORTED)) {
						
						bError = true;
						// One live match is enough, so the loop stops at the first one.
						break;
					}
				}
			}
            
            if (bError){
            	
            	errors.addGlobalError(sMessage);
            }
                 
        } catch (Exception e) {
            
        	// Query or lookup failures are logged only, so the form passes without the duplicate
        	// message.
        	log.error(e.getMessage(), e);
        }
    }
}
