/*
 * Returns the known login domains as JSON for both GET and POST. The domain list comes from
 * DBManagement, and the body is built by string concatenation: a fixed PlusWorkflow entry first,
 * then one entry per domain.
 */
package com.talrarex.servlet.authorization;

import com.talrarex.database.DBManagement;
import com.talrarex.database.DomainTable;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GetDomainListServlet extends HttpServlet 
{
	public void doPost(HttpServletRequest req,HttpServletResponse resp) throws ServletException,IOException 
    {
       doGet(req,resp);
       
    }
    
	public void doGet( HttpServletRequest req, HttpServletResponse resp )
	throws ServletException, IOException
	{
	DBManagement dbm = new DBManagement(req);
	// The raw list is expected to hold DomainTable objects; the cast on each element fails at
	// runtime otherwise.
	ArrayList alDomains = dbm.GetAllDomains();
	
	// Lista, ktorej elementami sa obiekty typu DomainTable
	ArrayList<DomainTable> alListDomains =  new ArrayList<DomainTable>();
	
	// With no domains in the database nothing is written, so the client gets an empty body rather
	// than a list holding only the fixed entry.
	if(alDomains.size() > 0)
	{
		String sJsonData = "{ \"domains\" : [ ";
		// The fixed entry's id "plusworkflow" is the value UserAuthorizationServlet treats like a
		// blank domainId, routing the login to the built-in authenticator instead of LDAP.
		sJsonData += "{ \"name\" : \"PlusWorkflow\", \"id\": \"plusworkflow\" },";
		for(int i = 0; i<alDomains.size(); i++)
		{
			DomainTable domain = (DomainTable) alDomains.get(i);
            // Every entry ends with a comma; the substring below cuts off the last one before
            // closing the array.
            sJsonData += "{ \"name\" : \"" + domain.getDomainName() + "\", \"id\": " + domain.getId() + " },";	
		}
        
        //dodaje znak konczacy liste
        sJsonData = sJsonData.substring(0, sJsonData.length() - 1) + " ] }";
		
        // Wyswietlenie JSONa
        resp.setContentType("application/json");
        resp.setCharacterEncoding( "UTF-8" );
        resp.getWriter().write(sJsonData);
	}

}
	
}
