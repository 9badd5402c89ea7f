/*
 * Runs the exceeded-limit mail check only when the first-level approver's login equals the login
 * of the merit-description person. It delegates to a new SendMailAboutExcededLimit with the same
 * form and parameters. Otherwise it does nothing, and in both cases it returns the form's process
 * context.
 */
package com.valdador.client.costdocuments.setters;

import com.valdador.pwfl.form.acceptance.VariablesSetter;
import com.valdador.pwfl.form.stereotype.Setter;
import com.valdador.pwfl.form.util.object.AcceptanceActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;

import java.util.Map;

@Setter(description = "Setter ustawia księgującego ")
public class SendMailAboutExcededLimitMeritDescription  implements VariablesSetter {
    private AcceptanceActivityForm acceptanceActivityForm;
    
    @Override
    public Map<String, Object> set( AcceptanceActivityForm acceptanceActivityForm, CustomParameter... customParameters
                                   ) {
        this.acceptanceActivityForm = acceptanceActivityForm;
        if( this.checkTrySendEmail() ) {
            SendMailAboutExcededLimit smael = new SendMailAboutExcededLimit();
            smael.set(acceptanceActivityForm, customParameters);
        }
        return acceptanceActivityForm.getProcessContext();
    } 
    
   private boolean checkTrySendEmail() {
       Map<String, Object> formValues = acceptanceActivityForm.getProcessContext();
       String acceptFirstLogin = (String)formValues.get("akceptujacy_i_login");
       String meritLogin = (String)formValues.get("osoba_opis_mer_login");
       // The logins are compared with case-sensitive equals, so both context values must be
       // Strings and logins differing only in case count as different.
       if(acceptFirstLogin.equals(meritLogin)){
           return true;
       }
       return false;  
   }
}
