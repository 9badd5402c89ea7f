/*
 * Supplies extra displaytag columns for a table of users. Each getter takes the row currently
 * being rendered, casts it to UserDto and joins one of its collections into a single
 * comma-separated string. The decorator therefore only works on tables whose rows are UserDto
 * objects; any other row type makes the cast fail.
 */
package com.talrarex.util;

import com.valdador.pwfl.web.dto.administration.UserDto;

import org.displaytag.decorator.TableDecorator;
import org.springframework.util.StringUtils;

public class UserMappingDecorator extends TableDecorator {

    /**
     * Joins with ", " and no prefix or suffix, so a collection of "A" and "B" becomes "A, B".
     * Spring returns an empty string for an empty or null collection.
     */
    public String getGroupsName() {
        UserDto user = (UserDto) getCurrentRowObject();
        return StringUtils.collectionToDelimitedString(user.getGroupsName(),
                ", ");
    }
    
    public String getPositionsName() {
        UserDto user = (UserDto) getCurrentRowObject();
        return StringUtils.collectionToDelimitedString(user.getPositionsName(),
                ", ");
    }
    
    public String getPositionsSymbol() {
        UserDto user = (UserDto) getCurrentRowObject();
        return StringUtils.collectionToDelimitedString(user.getPositionsSymbol(),
                ", ");
    }
    
    public String getRolesName() {
        UserDto user = (UserDto) getCurrentRowObject();
        return StringUtils.collectionToDelimitedString(user.getRolesName(),
                ", ");
    }
    
    public String getRolesId() {
        UserDto user = (UserDto) getCurrentRowObject();
        return StringUtils.collectionToDelimitedString(user.getRolesId(),
                ", ");
    }
    
    public String getOrganizationalUnitsName() {
        UserDto user = (UserDto) getCurrentRowObject();
        return StringUtils.collectionToDelimitedString(user.getOrganizationalUnitsName(),
                ", ");
    }
    
    public String getOrganizationalUnitsSymbol() {
        UserDto user = (UserDto) getCurrentRowObject();
        return StringUtils.collectionToDelimitedString(user.getOrganizationalUnitsSymbol(),
                ", ");
    }
}
