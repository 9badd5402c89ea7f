package com.talrarex.filter;

import java.io.IOException;
import java.util.Date;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Writes one line per request to the "userActivityLogger" category, e.g. "/Foo.do:125" for 125 ms.
 */
public class UserActivityServletFilter implements Filter {

	
	@Override
	public void destroy() {
		
		
	}

	/**
	 * Logs the servlet path and the time taken to handle the request.
	 */
	@Override
	public void doFilter(ServletRequest servletRequest,
			ServletResponse servletResponse, FilterChain filterChain)
			throws IOException, ServletException {	
		
		Logger activityLog = null;
		// Date gives wall-clock milliseconds, so the measured time shifts with system clock
		// changes.
		Date dtStart = new Date();
		HttpServletRequest request = (HttpServletRequest) servletRequest;
        String sScheme = request.getScheme();             // Get the scheme of the URL; ex.http,
        String sServerName = request.getServerName();     // Get the server's name
        int nServerPort = request.getServerPort();        // Get port number being used for the URL (i.e.443)
        String sContextPath = request.getContextPath();   // Get the part of the request URI which is the context path
        String sServletPath = request.getServletPath();   // Get the path section that corresponds to the mapping that activated this request.
        String sPathInfo = request.getPathInfo();         // Get any optional extra path information after the servlet name, but before the query string, and translates it.
        String sQuery = request.getQueryString();         // Get the query string of this request.
        
        String sloggerName  = "userActivityLogger";
                
        // Elapsed time covers the whole remaining chain; if the chain throws, no line is written.
        filterChain.doFilter(servletRequest, servletResponse);
        // Requests with a null servlet path are not logged.
        if(sServletPath != null)
        {        	
        	activityLog = Logger.getLogger(sloggerName);
        	Date dtEnd = new Date();        	
        	activityLog.info(sServletPath + ":" + (dtEnd.getTime()-dtStart.getTime()));        	
        }
	}

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
	
	}

}
