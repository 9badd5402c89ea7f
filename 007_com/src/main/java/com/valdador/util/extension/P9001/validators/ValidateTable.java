/*
 * Validates a dynamic table on the form. It reads from the parameters whether the table may be
 * empty, the table id and name, and up to ten column ids. It then passes the form's variables to
 * CustTableValidator, which reports an empty table and blank cells.
 */
package com.valdador.util.extension.P9001.validators;

import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

@CustomValidator(description = "Walidacja tablicy dynamicznej na formularzu",
        parameters = {"mayBeEmpty(True/False)", "idTable", "tableName",
                "var1", "var2", "var3", "var4", "var5", "var6", "var7", "var8", "var9", "var10"})
public class ValidateTable implements  CustomValdadorFormValidator {

	private static Logger log = Logger.getLogger(ValidateTable.class);
	// Column ids start at parameter index 3, after the three fixed parameters.
	static int firstRecordNo = 3;
	
    @Override
    public void validate(CustomActivityForm customActivityForm, ValidationErrors validationErrors, CustomParameter... customParameters) {
    	log.debug("Uruchamiam walidację tabeli dynamicznej. Przekazane parametry");
    	Map<String, String> mProcessMap = customActivityForm.getVariables();
    	// Only "True", in any case, allows an empty table; any other text requires at least one
    	// row.
    	boolean bMayBeEmpty = customParameters[0].getId().equalsIgnoreCase("True");
    	String sTableId = customParameters[1].getId();
    	String sTableName = customParameters[2].getId();
    	int noParametr = firstRecordNo;
    	List<String> validateColumnIds = new ArrayList<String>();    	
    	
    	// Reading stops at index 13, at a null entry, or at an id of "NULL" or "BRAK" in any case;
    	// e.g. ids "a", "b", "BRAK" give columns a and b. Unless such a stop comes earlier, the
    	// array must hold 13 entries.
    	while ( noParametr != 13 && customParameters[noParametr] != null)
    	{
    		if ( customParameters[noParametr].getId().equalsIgnoreCase("NULL") || customParameters[noParametr].getId().equalsIgnoreCase("BRAK") )
    	    	break;
    		validateColumnIds.add(customParameters[noParametr].getId());
    	    noParametr++;
    	}
    	
    	CustTableValidator clientTableValidator = new CustTableValidator(mProcessMap, bMayBeEmpty, sTableId, validateColumnIds, sTableName);
    	clientTableValidator.validate(validationErrors);
    }
}
