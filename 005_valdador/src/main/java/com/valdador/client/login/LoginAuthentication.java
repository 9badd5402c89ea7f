/*
 * Authentication interceptor hooks that swap the principal's username for the LDAP bind and then
 * restore the system login. beforeLdapLogin builds the system login as domain/username and looks
 * the user up. It replaces the username with that user's number or, failing that, the fullname
 * found in the domain's LDAP directory. beforeSystemLogin puts the saved system login back. The
 * three instance fields carry this state from the first hook to the second, so for one login the
 * hooks must run in that order, and the second hook always clears the fields afterwards.
 */
package com.valdador.client.login;

import com.talrarex.database.DBManagement;
import com.talrarex.database.DomainTable;
import com.talrarex.security.WorkflowPrincipal;
import com.talrarex.security.authentication.AuthenticationInterceptor;
import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.administration.user.UserFinder;
import com.valdador.pwfl.util.FinderFactory;

import java.util.Iterator;
import java.util.List;

import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class LoginAuthentication extends AuthenticationInterceptor
{
    public static Logger log = Logger.getLogger(LoginAuthentication.class);
    /**
     * LDAP login chosen by beforeLdapLogin; null when none was found.
     */
    String sLdapLogin;
    String sUserSystemLogin;
    /**
     * True only when beforeLdapLogin finished without an exception.
     */
    boolean bBeforeLdapLoginExecuted;
    

    @Override
    public void beforeLdapLogin(WorkflowPrincipal principal) 
    {
        UserFinder userFinder = null;
        User uUser = null;
        bBeforeLdapLoginExecuted = true;
	try 
	{
		log.debug("Before LDAP Login - start");
		
		userFinder = (UserFinder) FinderFactory.getUserFinder();
		
		// For domain corp and user user1 this gives corp/user1, the form looked up in the user
		// table and restored later.
		sUserSystemLogin = principal.getDomainName() + "/" + principal.getUsername();
		    
		log.debug("Before LDAP Login - pobieranie loginu do LDAP");
		uUser = userFinder.findByUserName(sUserSystemLogin, false, new String[]{"number"});
		    
		    // A non-blank number takes precedence, and the directory is then not queried.
		    if (StringUtils.isNotBlank(uUser.getNumber()))
		    {
			sLdapLogin = uUser.getNumber();
			principal.setUsername(sLdapLogin);
			log.debug("LdapLogin = " + sLdapLogin);
		    }
		    else
		    {
			// Otherwise the directory is searched by uid; when that yields a blank result, the
			// principal keeps its original name.
			sLdapLogin = getFullNameFromLdap(principal.getDomainName(), principal.getUsername());
			if (StringUtils.isNotBlank(sLdapLogin))
			    principal.setUsername(sLdapLogin);
		    }

	} catch (Exception e) 
	{
	    log.error(e.getMessage(),e);
	    // A failure leaves the flag false, so beforeSystemLogin will not overwrite the username.
	    bBeforeLdapLoginExecuted = false;
	}
    }
    
    @Override
    public void beforeSystemLogin(WorkflowPrincipal principal, LoginType loginType) 
    {
	log.debug("Before System Login - start");
	try 
	{
		// Restores domain/username only when an LDAP login was chosen and the first hook
		// completed.
		if(StringUtils.isNotBlank(sLdapLogin) && bBeforeLdapLoginExecuted)
		{
	    	    log.debug("System User Login = " + sUserSystemLogin);
	    	    principal.setUsername(sUserSystemLogin);
		}
	} catch (Exception e) 
	{
		log.error(e.getMessage(),e);
	}
	finally 
	{
	    // Clearing in finally keeps one login's values from carrying into the next call.
	    sLdapLogin=null;
	    sUserSystemLogin=null;
	    bBeforeLdapLoginExecuted = false;
	}
    }
    
    private String getFullNameFromLdap(String domainName, String searchLogin) throws Exception
    {
	LdapManager ldapManager = null;
	try 
	{
	    DBManagement dbm = new DBManagement();
	    log.debug("domainName:"+ domainName);
	    DomainTable domainTable = dbm.getDomainByName(domainName);
	    log.debug("getDomainUser:"+ domainTable.getDomainUser());
	    ldapManager = new LdapManager(domainTable);
	    ldapManager.connect();
	    log.debug("Connect ...");
	    // The login is escaped before it enters the filter, so a name such as a*b matches
	    // literally and yields (uid=a\2ab).
	    String searchfilter = "(uid="+escapeLdapFilter(searchLogin)+")";
	    log.debug("Searcch filter : " + searchfilter);
	    // The search starts at the domain's base search entry.
	    List<Attributes> resultOfSearch = ldapManager.searchByFilter(searchfilter, domainTable.getDomainBaseSearch());
	    for (Iterator iterator = resultOfSearch.iterator(); iterator
		    .hasNext();) 
	    {
		Attributes attributes = (Attributes) iterator.next();
		// Only the first entry is examined: it returns that entry's fullname value, or null when
		// the attribute is absent. No entries at all also gives null.
		Attribute attrFullName = attributes.get("fullname");
		if(attrFullName!=null){
		    String sFullName = String.valueOf(attrFullName.get());
		    log.info("FullName for user"+searchLogin + " is "+ sFullName);
		    return sFullName;
		}
		else
		{
		    log.debug("FullName is null");
		    return null;
		}
	    }
	    return null;
	} catch (Exception e) {
	    log.error(e.getMessage(),e);
	    throw e;
	}
	finally
	{
	    // Disconnect errors are only logged as warnings, so they never replace the result or an
	    // exception already thrown.
	    try {
		if(ldapManager!=null)
		    ldapManager.disconnect();
	    } catch (Exception e) {
		log.warn(e.getMessage());
	    }
	}
    }

    // Escapes characters that have a special meaning in LDAP search filters
    private static String escapeLdapFilter(String value)
    {
	// A null value stays null, which the caller's string concatenation turns into the text null.
	if (value == null)
	    return null;
	StringBuilder sb = new StringBuilder();
	// Each special character becomes a backslash plus its two-digit hex code, as RFC 4515 filters
	// require; all other characters are copied unchanged.
	for (char c : value.toCharArray())
	{
	    switch (c)
	    {
	    case '\\': sb.append("\\5c"); break;
	    case '*': sb.append("\\2a"); break;
	    case '(': sb.append("\\28"); break;
	    case ')': sb.append("\\29"); break;
	    case '\0': sb.append("\\00"); break;
	    default: sb.append(c);
	    }
	}
	return sb.toString();
    }
}
