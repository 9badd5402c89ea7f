/*
 * Fills five form fields after a contractor is chosen: a due date, a describing person's full name
 * and login, and a department symbol and name. It loads the DescribingPersonForSupplier records
 * for the "param2" NIP, highest id first, and uses only the first. That record's login is resolved
 * through UserFinder and its department symbol through OrganizationalUnitFinder. Separately it
 * adds "param1" days to the "param" start date. The values are written as XML items in the fixed
 * order of the "dest" ids, and the writer is closed in every case.
 */
package com.valdador.client.servlets;

import com.valdador.pwfl.administration.structure.OrganizationalUnit;
import com.valdador.pwfl.administration.structure.OrganizationalUnitFinder;
import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.administration.user.UserFinder;
import com.valdador.pwfl.client.invoices.DescribingPersonForSupplier;
import com.valdador.pwfl.support.CustomService;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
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

public class UpdateAfterContractorChange extends HttpServlet {
    private static final long serialVersionUID = 1L;
    public static Logger log = Logger.getLogger(UpdateAfterContractorChange.class);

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
        log.trace("************ UpdateAfterContractorChange Servlet ************");

        AjaxXmlBuilder ajaxXmlBuilder = null;
        PrintWriter printWriter = null;
        try {
            ajaxXmlBuilder = new AjaxXmlBuilder();
            response.setContentType("text/xml;charset=UTF-8");
            printWriter = response.getWriter();
            // A blank day count leaves the offset at 0, so the due date equals the start date.
            int numberOfDays = 0;

            // "dest" must list at least five ids. With fewer, an index exception is thrown at
            // addItem and nothing is printed.
            String[] destination = request.getParameter("dest").split(";");
            String sStartDate = request.getParameter("param");
            String sNumberOfDays = request.getParameter("param1");
            String nip = request.getParameter("param2");

            // Defaults are empty strings, so a failed lookup still produces an item with an empty
            // value rather than a missing one.
            String departmentName = "";
            String departmentSymbole = "";
            String describingPersonLogin = "";
            String describingPersoneName = "";
            String destinationDate = "";

            CustomService<DescribingPersonForSupplier, Long> dpService = ServiceFactory.getCustomService(DescribingPersonForSupplier.class, Long.class);
            DescribingPersonForSupplier pdescribingPersone = null;
            DetachedCriteria criteria = DetachedCriteria.forClass(DescribingPersonForSupplier.class);
                        
    	    Map<String, String> conditions = new HashMap<String, String>();
    	    conditions.put("nip", nip);

    	    // Descending id makes get(0) below the matching record with the highest id.
    	    criteria.addOrder(org.hibernate.criterion.Order.desc("id"));
    	    // Every map entry becomes an equality restriction, here only on "nip".
    	    criteria.add(Restrictions.allEq(conditions));
    	    

    	    List<DescribingPersonForSupplier> describingPersones = dpService.findByCriteria(criteria);

    	    if (describingPersones != null && !describingPersones.isEmpty()) {
    	    	pdescribingPersone = describingPersones.get(0);
    	    	describingPersonLogin = pdescribingPersone.getDescribingPerson();
    	    	
    	    	UserFinder finder = FinderFactory.getUserFinder();
    	    	User user = finder.findByUserName(describingPersonLogin);
    	    	if (user != null) {
    				describingPersoneName =user.getFullName();
    			} else {
    				// The login is cleared when no user has that name, so login and full name are
    				// either both set or both empty. The department is still copied.
    				describingPersonLogin = "";
    			}
    	    	departmentSymbole = pdescribingPersone.getDepartment();
    	    	
    	    	OrganizationalUnitFinder ouFinder = FinderFactory.getOrganizationalUnitFinder();
    	    	// An unknown symbol leaves the department name empty, but the symbol itself is
    	    	// still returned.
    	    	OrganizationalUnit unit = ouFinder.findBySymbol(departmentSymbole);
    	    	if (unit != null) {
					departmentName = unit.getName();
				}
    	    }
    	    	

            // A null "param1" throws NullPointerException and non-numeric text throws
            // NumberFormatException. Both are caught by the general handler.
            if (!sNumberOfDays.equals(""))
                numberOfDays = Integer.valueOf(sNumberOfDays);
            if (!sStartDate.equals("")) {
                // Slashes become dashes, so "yyyy/MM/dd" input also matches the yyyy-MM-dd
                // pattern.
                sStartDate = sStartDate.replace("/", "-");
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                Calendar c1 = Calendar.getInstance();

                c1.setTime(df.parse(sStartDate));
                // Adding to DAY_OF_MONTH rolls over into later months and years. Day 28 plus 5 in
                // a 30-day month gives day 3 of the next month, and a negative count moves
                // backwards.
                c1.add(Calendar.DAY_OF_MONTH, numberOfDays);
                destinationDate = df.format(c1.getTime());
            }

            // The output order is fixed: date, full name, login, department symbol and department
            // name go to dest ids 0 to 4.
            ajaxXmlBuilder.addItem(destination[0], destinationDate);
            ajaxXmlBuilder.addItem(destination[1], describingPersoneName);
            ajaxXmlBuilder.addItem(destination[2], describingPersonLogin);
            ajaxXmlBuilder.addItem(destination[3], departmentSymbole);
            ajaxXmlBuilder.addItem(destination[4], departmentName);
            String sAjaxResponse = ajaxXmlBuilder.toString();
            printWriter.print(sAjaxResponse);
        } catch (ParseException e) {
            // A bad start date is only logged, and the client receives no items.
            log.error(e.getMessage(), e);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        } finally {
            // The writer is closed whether or not the request succeeded.
            if (printWriter != null)
                printWriter.close();
        }
    }

}
