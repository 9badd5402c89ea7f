/*
 * Refreshes the describing person fields after a department change. It looks for
 * DescribingPersonForSupplier records matching both the NIP in "param" and the department symbol
 * in "param1", and takes the one with the highest id. It resolves that record's login through
 * UserFinder. The user's full name and login are returned as two XML items under the first two
 * "dest" ids, empty when nothing matches. The writer is closed in every case.
 */
package com.valdador.client.servlets;

import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.administration.user.UserFinder;
import com.valdador.pwfl.client.invoices.DescribingPersonForSupplier;
import com.valdador.pwfl.support.CustomService;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.ajaxtags.xml.AjaxXmlBuilder;
import org.apache.log4j.Logger;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class UpdateAfterDepartmentChange  extends HttpServlet {
    private static final long serialVersionUID = 1L;
    public static Logger log = Logger.getLogger(UpdateAfterDepartmentChange.class);

    @Override
    public void destroy() {
        // Only the superclass cleanup runs.
        super.destroy();
    }

    @Override
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // GET delegates to POST.
        doPost(request, response);
    }
    
    @Override
    public void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        log.trace("************ UpdateAfterDepartmentChange Servlet ************");

        AjaxXmlBuilder ajaxXmlBuilder = null;
        PrintWriter printWriter = null;
        try {
            ajaxXmlBuilder = new AjaxXmlBuilder();
            response.setContentType("text/xml;charset=UTF-8");
            printWriter = response.getWriter();

            // At least two ids are required, because indexes 0 and 1 are written below.
            String[] destination = request.getParameter("dest").split(";");
            String nip = request.getParameter("param");
            String departmentSymbole = request.getParameter("param1");

            // Both outputs default to empty strings, so an unmatched pair clears the form fields.
            String describingPersonLogin = "";
            String describingPersoneName = "";

            CustomService<DescribingPersonForSupplier, Long> dpService = ServiceFactory.getCustomService(DescribingPersonForSupplier.class, Long.class);
            DescribingPersonForSupplier pdescribingPersone = null;
            DetachedCriteria criteria = DetachedCriteria.forClass(DescribingPersonForSupplier.class);
                        
    	    Map<String, String> conditions = new HashMap<String, String>();
    	    conditions.put("nip", nip);
    	    // Both keys must match, so a supplier record for another department is ignored.
    	    conditions.put("department", departmentSymbole);

    	    // Descending id order makes get(0) the matching record with the highest id.
    	    criteria.addOrder(org.hibernate.criterion.Order.desc("id"));
    	    criteria.add(Restrictions.allEq(conditions));

    	    List<DescribingPersonForSupplier> describingPersones = dpService.findByCriteria(criteria);

    	    if (describingPersones != null && !describingPersones.isEmpty()) {
    	    	pdescribingPersone = describingPersones.get(0);
    	    	
    	    	UserFinder finder = FinderFactory.getUserFinder();
    	    	User user = finder.findByUserName(pdescribingPersone.getDescribingPerson());
    	    	if (user != null) {
					// The login comes from the user record, not the supplier record. When the user
					// is not found, both login and name stay empty.
					describingPersonLogin = user.getUserName();
    	    		describingPersoneName = user.getFullName();
				}
    	    }

            // The full name goes to the first dest id and the login to the second.
            ajaxXmlBuilder.addItem(destination[0], describingPersoneName);
            ajaxXmlBuilder.addItem(destination[1], describingPersonLogin);
            String sAjaxResponse = ajaxXmlBuilder.toString();
            printWriter.print(sAjaxResponse);
        } catch (Exception e) {
            // Any failure, including a missing "dest", is only logged, and no items are printed.
            log.error(e.getMessage(), e);
        } finally {
            // The writer is closed on both success and failure.
            if (printWriter != null)
                printWriter.close();
        }
    }

}
