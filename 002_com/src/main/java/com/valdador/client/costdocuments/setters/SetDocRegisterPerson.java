/*
 * Sets osoba_rejestrujaca in the process context to the full name of the user filling the form,
 * found by the form's user id. getUserFullNameByLogin is static and returns an empty string when
 * the user is not found, has no full name, or the lookup throws, so the field is always written.
 */
package com.valdador.client.costdocuments.setters;

import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.administration.user.UserFinder;
import com.valdador.pwfl.form.acceptance.VariablesSetter;
import com.valdador.pwfl.form.stereotype.Setter;
import com.valdador.pwfl.form.util.object.AcceptanceActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.util.FinderFactory;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Ustawia pole `Osoba rejestrująca` na podstawie zalogowanego użytkownika
 * 
 * 
**/
@Setter(description = "Ustawienie osoby rejestrującej",
        parameters = {
        })

public class SetDocRegisterPerson implements VariablesSetter {
    private static final Logger log = LoggerFactory.getLogger(SetDocRegisterPerson.class);

    @Override
    public Map<String, Object> set(AcceptanceActivityForm form,
            CustomParameter... parameters) {
        Map<String, Object> contextMap = form.getProcessContext();
        String registerPersonLogin = form.getUserId();
        String userFullName = getUserFullNameByLogin(registerPersonLogin);
        
        contextMap.put("osoba_rejestrujaca", userFullName);
        // The logged name is empty whenever the lookup found no usable full name.
        log.info("Osoba rejestrujaca: {} ", userFullName);
        return contextMap;
    }
    
        
    public static String getUserFullNameByLogin(String sLogin){
        String userFullName ="";
        // Exceptions from the finder are logged at debug level and swallowed, so callers never see
        // them and get the default empty string instead.
        try {
            UserFinder userFinder = FinderFactory.getUserFinder();
            User user = userFinder.findByUserName(sLogin);
            if(user!=null && user.getFullName()!=null){
                userFullName = user.getFullName();
            }
        } catch (Exception e ){
            log.debug("Wystapil blad podczas wykonywania funkcji getUserFullNameByLogin");
            log.debug(e.getMessage(), e);
        }
        return userFullName;
    }
}
