/*
 * Requires a value in the given variable from any user outside an organizational unit. The unit is
 * found by symbol, and its sub-units plus the unit itself are intersected with the units the
 * current user belongs to. An empty intersection together with a blank value adds the message.
 * Exceptions inside the try are logged and let the form pass.
 */
package com.valdador.client.validators;

import com.valdador.pwfl.administration.structure.OrganizationalUnit;
import com.valdador.pwfl.administration.structure.OrganizationalUnitFinder;
import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;
import com.valdador.pwfl.util.FinderFactory;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

@CustomValidator(description = "Walidacja jeżeli bieżący użytkownik nie jest w danej jednostce organizacyjnej, to czy dana zmienna jest pusta",
	parameters = {"Symbol jednostki organizacyjnej ", "Zmienna do sprawdzenia czy pusta", "Komunikat"})
public class ValidateUserInCompanyAndValueBlank implements CustomValdadorFormValidator{

	public static Logger log = Logger.getLogger(ValidateUserInCompanyAndValueBlank.class);
	
	@Override
	public void validate(CustomActivityForm form, ValidationErrors errors, CustomParameter... parameters) {
		log.info("Validating  ValidateUserInCompanyAndValue");
		String                   sSelectedCompany                = parameters[0].getValue();
		// The parameter carries the variable's value itself, which is what the blank test reads.
		String                   sVarToCheckIfBlank              = parameters[1].getValue();
		String                   sMessage                        = parameters[2].getValue();
		OrganizationalUnitFinder OUFinder                        = FinderFactory.getOrganizationalUnitFinder();
		// This lookup runs before the try, so an exception here reaches the caller; a null result
		// instead fails at getId inside the try and is only logged.
		OrganizationalUnit       ouSelectedCompany               = OUFinder.findBySymbol(sSelectedCompany);
		try{
			List<OrganizationalUnit> lSelectedCompanySubOrgUnits = OUFinder.getSubOrganizationalUnits(ouSelectedCompany.getId());
			// Added so that users assigned directly to the unit, not only to its sub-units, count
			// as members.
			lSelectedCompanySubOrgUnits.add(ouSelectedCompany);
			List<OrganizationalUnit> lCurrentUserOrgUnits        = OUFinder.findByUserName(form.getUserId());
			// keeps only the company units the current user belongs to
			lSelectedCompanySubOrgUnits.retainAll(lCurrentUserOrgUnits);
			
			// A user who belongs to any of these units passes, whatever the value.
			if(lSelectedCompanySubOrgUnits != null && lSelectedCompanySubOrgUnits.isEmpty() && StringUtils.isBlank(sVarToCheckIfBlank)  )   
				   errors.addGlobalError(sMessage);
		}
		catch(Exception e){log.error(e.getMessage(), e);}
		
	}

}
