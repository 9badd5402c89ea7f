/*
 * Forwards every request, whatever its HTTP method, to the /Goto.do path in the same web
 * application, because overriding service bypasses the per-method dispatch. If the forward fails,
 * the error is logged, and a 500 status is sent only while the response is still uncommitted,
 * since an error can no longer be sent once the response has been committed.
 */
package com.talrarex.servlet;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class gotoImp extends HttpServlet {
    public static Logger log 
    = Logger.getLogger(gotoImp.class);
    public void service(HttpServletRequest p_request,
                        HttpServletResponse p_response)  {
        RequestDispatcher dispatcher;
        try {
            String nextJSP = "/Goto.do";

            // after you got the reference, you forward to it !
            dispatcher =
                getServletContext()
                    .getRequestDispatcher(nextJSP);
            dispatcher.forward(p_request, p_response);
        }catch(Exception ex){
        	log.error(ex.getMessage(),ex);
        	if (!p_response.isCommitted()) {
        		try {
        			p_response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        		} catch (IOException ioe) {
        			// A failure to send the 500 status is only logged, and the request then ends
        			// without any further reply.
        			log.error(ioe.getMessage(), ioe);
        		}
        	}
        }
    }
}
