/*
 * Returns basic profile fields of the user with the given user name as a JSON map, or an empty map
 * when no such user exists.
 */
package com.valdador.client.costdocuments.servlets;

import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.administration.user.UserFinder;
import com.valdador.pwfl.util.FinderFactory;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/custom/servlet")
public class UserData {

    // Logger
    private static final Logger log = LoggerFactory.getLogger(UserData.class);
    /**
     * A single finder, obtained when the controller is created, is reused by every request this
     * instance handles.
     */
    private final UserFinder uf = FinderFactory.getUserFinder();

    @RequestMapping(
            value = "getUserData",
            method = RequestMethod.GET)
    @ResponseBody
    public Map<String,String> getUserData(
            @RequestParam String userName
    ){
        log.trace("*** UserFinder ***");
        
        Map<String,String> userData = new HashMap<String,String>();
        
        User user = uf.findByUserName(userName);
        // An unknown user name gives an empty map instead of an error, so callers must check for
        // missing keys.
        if(user != null){
            log.debug("Pobieranie danych użytkownika "+userName);
            userData.put("fullName", user.getFullName());
            userData.put("firstName", user.getFirstName());
            userData.put("lastName", user.getLastName());
            userData.put("email", user.getEmail());
            // objectId is converted with String.valueOf so that every value in the map stays a
            // string.
            userData.put("objectId", String.valueOf(user.getObjectId()));
            userData.put("number", user.getNumber());
        }
        
        return userData;
    }
    
}
