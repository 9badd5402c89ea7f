package com.valdador.client.login;

import com.talrarex.database.DomainTable;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.PartialResultException;
import javax.naming.ReferralException;
import javax.naming.SizeLimitExceededException;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import org.apache.log4j.Logger;

public class LdapManager
{
	    private String ldapUrl;
	    private DomainTable domain;
	    private DirContext dirContext;
	    
	    private static Logger log = Logger.getLogger(LdapManager.class);

	    public LdapManager(DomainTable domainTable)
	    {
	        ldapUrl = "ldap://" + domainTable.getDomainServerAdres() +":"+domainTable.getDomainServerPort().toString();
	        domain = domainTable;
	    }

	    public String getLdapUrl(){
	        return ldapUrl;
	    }

	    public void setLdapUrl(String ldapUrl){
	        this.ldapUrl = ldapUrl;
	    }

	    public DomainTable getDomain() {
	        return domain;
	    }

	    public void setDomain(DomainTable domain) {
	        this.domain = domain;
	    }

	    public DirContext getDirContext() {
	        return dirContext;
	    }

	    public void setDirContext(DirContext dirContext) {
	        this.dirContext = dirContext;
	    }

	    public void connect() throws NamingException
	    {
	        log.debug("ManagerLDAPClient");
	        DirContext ctx = null;
	        Hashtable<Object, Object> env = null;
	        try
	        {
	            env = new Hashtable<Object, Object>();
	            env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
	            // Referrals returned by the server are ignored rather than followed.
	            env.put(Context.REFERRAL, "ignore");
	            env.put(Context.PROVIDER_URL, ldapUrl);
	            env.put(Context.SECURITY_PRINCIPAL, domain.getDomainUser());
	            env.put(Context.SECURITY_CREDENTIALS, domain.getDecryptedPassword());
	            
	            ctx = new InitialDirContext(env);
	            // The field is set only after the bind succeeds; on a NamingException it keeps its
	            // previous value.
	            dirContext = ctx;
	        } catch (NullPointerException e){
	            throw e;
	        } catch (NamingException e){
	            throw e;
	        }
	    }
	    
	    public List<Attributes> searchByFilter(String filter, String base) throws Exception
	    {
	        NamingEnumeration<SearchResult> results = null;
	        try
	        {
	            SearchControls sc = new SearchControls();
	            // A count limit of 0 places no limit on the number of entries returned.
	            sc.setCountLimit(0);
	            // Searches the base entry and everything below it.
	            sc.setSearchScope(SearchControls.SUBTREE_SCOPE);

	            List<Attributes> listOfAtributes = new ArrayList<Attributes>();

	            results = dirContext.search(base, filter, sc);

	            try
	            {
	                while(results.hasMore()){
	                    SearchResult sr = results.next();
	                    String sFullName = sr.getNameInNamespace();
	                    Attributes attrs = sr.getAttributes();
	                    // Each entry's attributes receive an extra fullName attribute holding the
	                    // entry's distinguished name.
	                    attrs.put("fullName", sFullName);
            		    if (attrs != null)
            		    {
            			listOfAtributes.add(attrs);
            		    }
	                }
	            } catch (ReferralException e){
	                // On a referral, the manager switches its stored context to the referral's and
	                // returns the entries gathered so far. Later searches and disconnect() then
	                // use that context.
	                dirContext = (DirContext)e.getReferralContext();
	            } catch (NullPointerException e){
	                throw e;
	            } catch (PartialResultException e){
	                throw e;
	            } catch (SizeLimitExceededException e){
	                throw e;
	            }

	            return listOfAtributes;

	        } catch (Exception e){
	            throw e;
	        } finally {
	            if(results != null){
	                // Closing in finally releases the enumeration whether the search returned or
	                // threw.
	                results.close();
	            }
	        }
	    }

	    /**
	     * Does nothing if no context was ever stored; the field is not cleared after closing.
	     */
	    public void disconnect() throws NamingException{
	        if (dirContext != null){
	            dirContext.close();
	        }
	    }
}
