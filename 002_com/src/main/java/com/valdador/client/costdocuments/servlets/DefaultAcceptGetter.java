/*
 * Proposes a default acceptor for a cost document. It gathers the directors of every
 * organizational unit in which the merit user holds a position, loads the acceptor users defined
 * for the document category and type, and keeps the directors found among them. A name is returned
 * only when exactly one such director remains; zero or several matches give an empty map, so the
 * client gets no default.
 */
package com.valdador.client.costdocuments.servlets;

import com.valdador.client.costdocuments.services.AcceptDefinitionService;
import com.valdador.pwfl.administration.structure.OrganizationalUnit;
import com.valdador.pwfl.administration.structure.OrganizationalUnitFinder;
import com.valdador.pwfl.administration.structure.Position;
import com.valdador.pwfl.administration.structure.PositionFinder;
import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.administration.user.UserFinder;
import com.valdador.pwfl.util.FinderFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/custom/servlet")
public class DefaultAcceptGetter {
    private static Logger log = Logger.getLogger(DefaultAcceptGetter.class);

    @RequestMapping(
            value = "getDefaultAcceptI",
            method = RequestMethod.GET)
    @ResponseBody
    
    public Map<String,String> getDefaultAcceptI(
            @RequestParam String documentCategory,
            @RequestParam String documentType,
            @RequestParam String meritUserName
    )
    {
        
        Map<String,String> result = new HashMap<>();
        Set<String> userSuperiors = getUserSuperiors(meritUserName);
        List<User> acceptUsers = getAcceptByLevel(documentCategory, documentType);
        List<User> acceptSuperiors = getUserInList(userSuperiors, acceptUsers);
            
        // Exactly one match is required; with two qualifying directors, for example from positions
        // in two different units, the choice is left to the user.
        if(acceptSuperiors.size()==1){
            User meritSuperior = acceptSuperiors.get(0);
            
            result.put("fullName", meritSuperior.getFirstName()+" "+meritSuperior.getLastName());
            result.put("userName", meritSuperior.getUserName());
        }

        
        return result;
    }
    private List<User> getAcceptByLevel(String documentCategory, String documentType) {
        // Acceptor users are taken from the definition for this category and type, built with the
        // A1 and A2 arguments.
        AcceptDefinitionService ads = new AcceptDefinitionService(documentCategory, documentType, "A1", "A2");
        
        return ads.getUserAcceptList();
    }
    private Set<String> getUserSuperiors(String userName){
            PositionFinder positionFinder = FinderFactory.getPositionFinder();
            // Positions are loaded with their organizationalUnit association so that
            // getOuDirectorByPosition can read the unit.
            List<Position> userPositions = positionFinder.findByUserName(userName,
                    new String[]{
                        "organizationalUnit"
                    });
            // A set, so a director shared by several of the user's positions is kept once.
            Set<String> directorNamesList = new HashSet<>();
            
            for (Position position : userPositions) {
                String directorPositionName = getOuDirectorByPosition(position);
                // An empty name means the unit or its director could not be resolved, and that
                // position is skipped.
                if(!directorPositionName.isEmpty())
                    directorNamesList.add(directorPositionName);
            }
            
            log.debug("directorNamesList: "+directorNamesList);
            return directorNamesList;
    }
    
    private List<User> getUserInList(Set<String> searchUsers, List<User> listToSearch){
        UserFinder uf = FinderFactory.getUserFinder();
        List<User> result = new ArrayList<User>();
        
        // Each director name is resolved to a User, which is kept when its user name appears among
        // the acceptors, as checked by isUserInUserList.
        for (String userName : searchUsers) {
            User user = uf.findByUserName(userName);
            
            boolean isSuperioeInAcceptList = isUserInUserList(user, listToSearch);
            
            if(isSuperioeInAcceptList)
                result.add(user);
        }
        
        return result;
    }
    
    /**
     * Returns the user name of the director of the position's unit, or an empty string when the
     * position has no unit, the unit has no director position, or that position has no user.
     */
    private String getOuDirectorByPosition(Position position){
        OrganizationalUnitFinder ouf = FinderFactory.getOrganizationalUnitFinder();
        OrganizationalUnit organizationalUnit = position.getOrganizationalUnit();
        if(organizationalUnit!=null){
            // The unit is loaded again by symbol with directorPosition included, and the director
            // position is then loaded by symbol with user included, so both associations are read
            // from freshly loaded objects.
            OrganizationalUnit organizationalUnitWithDirector = ouf.findBySymbol(organizationalUnit.getSymbol(), new String[]{
                        "directorPosition"
            });

            Position directorPosition = organizationalUnitWithDirector.getDirectorPosition();
                if(directorPosition!=null){
                    PositionFinder pf = FinderFactory.getPositionFinder();
                    directorPosition = pf.findBySymbol(organizationalUnitWithDirector.getDirectorPosition().getSymbol(), new String[]{
                        "user"
                    });

                    User director = directorPosition.getUser();
                    if(director!=null){
                        return director.getUserName();
                    }
                }
        }
        
        
        return "";
    }
    
    private boolean isUserInUserList(User user, List<User> userList){
        boolean result = false;
        
        for (User userFromList : userList) {
            // Users are compared by user name, not by object identity.
            if(user.getUserName().equals(userFromList.getUserName())){
                result=true;
                break;
            }
        }
        
        return result;
    }
}
