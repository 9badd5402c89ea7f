/*
 * Checks a form: when the values of the first two parameters are identical strings, each process
 * variable whose id appears in the third, pipe-separated parameter must be non-blank. If any are
 * blank, one global error is added: the message parameter followed by the localized names of the
 * blank fields. Each name is looked up through an XPDL key built from the form's package id,
 * process definition id and the variable id.
 */
package com.valdador.client.invoices.validators;

import com.talrarex.i18n.I18Nxpdl;
import com.talrarex.parser.wrapper.XpdlKey;
import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;

import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

@CustomValidator(description = "Jeżeli 'Pole 1' i 'Pole 2' są równe, to sprawdza, czy pola o ID w 'Identyfikatory' są niepuste", 
parameters = { 
        "Pole 1", "Pole 2", "Identyfikatory", "Komunikat"
})
public class ValidateBlankFieldsForFieldEqField implements CustomValdadorFormValidator{

    public static Logger log = Logger.getLogger(ValidateBlankFieldsForFieldEqField.class);
    
    public ValidateBlankFieldsForFieldEqField(){
        
    }
    
    @Override
    public void validate(CustomActivityForm form, ValidationErrors errors, CustomParameter... parameters){
        log.info("Validating ValidateBlankFieldsForFieldEqField");
        try{
            String sFirstEqCompare = parameters[0].getValue();
            String sSecondEqCompare = parameters[1].getValue();
            // The regex "[|]" splits on a literal pipe, and limit -1 keeps trailing empty ids, so
            // "a||b|" gives four ids, two of them empty; each empty id is looked up like any
            // other.
            String[] sIdsToCheck = parameters[2].getValue().split("[|]", -1);
            String sMessage = parameters[3].getValue();

            Map<String, String> mProcessMap = form.getVariables();
            
            boolean bBlank = false;
            String sBlankFieldNames = "";
            String sVariableKey;
            I18Nxpdl i18Xpdl = new I18Nxpdl();
            String sCurrentValue;
            // compareTo returns 0 only for identical strings, so the check is case-sensitive.
            if(sFirstEqCompare.compareTo(sSecondEqCompare)==0){
                for(String ss:sIdsToCheck){
                    // A variable missing from the map gives null, which isBlank treats as blank.
                    sCurrentValue = mProcessMap.get(ss);
                    if(StringUtils.isBlank(sCurrentValue)){
                        bBlank = true;
                        sVariableKey = XpdlKey.forPackage(form.getPackageId()).forProcess(form.getProcessDefId()).forDataField(ss).getKey();
                        // Each name gets a ", " prefix and is appended in the order the ids were
                        // listed.
                        sBlankFieldNames += ", " + i18Xpdl.getString(sVariableKey);
                    }
                }
            }
            if(bBlank){
                // substring(1) removes only the leading comma and keeps the space, so message
                // "Missing:" with blank fields A and B becomes "Missing: A, B".
                errors.addGlobalError(sMessage + sBlankFieldNames.substring(1));
            }
        }catch(Exception e){
            // Any exception, including too few parameters, is logged and reported as a global error.
            log.error(e.getMessage(), e);
            errors.addGlobalError("Błąd walidacji: " + e.getMessage());
        }
    }
}
