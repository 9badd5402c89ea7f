/*
 * Starts and stops the web application and forwards session events. On startup it sets up logging,
 * runs the system upgrade, configures Shark from the file named by the Shark_Conf init parameter,
 * builds the Spring web context and then configures PlusWorkflow. Shutdown runs these in reverse:
 * PlusWorkflow, then the Spring context, then logging.
 */
package com.talrarex.listener;

import com.talrarex.util.PlusWorkflow;
import com.talrarex.util.SessionManager;
import com.valdador.pwfl.upgrade.SystemUpgrader;

import java.io.File;

import javax.servlet.ServletContextEvent;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.enhydra.shark.Shark;
import org.slf4j.LoggerFactory;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.util.Log4jWebConfigurer;

/**
 * Obsługa zdarzeń uruchomienia i zamknięcia aplikacji oraz zdarzeń sesji
 * 
 */
public class PlusWorkflowListener extends ContextLoaderListener implements HttpSessionListener {

	public void contextInitialized(ServletContextEvent event) {
		try {
			//inicjalizacja logowania	
			Log4jWebConfigurer.initLogging(event.getServletContext());

			//Application update
			SystemUpgrader upgrader = new SystemUpgrader();
			upgrader.upgrade();
			
			// If the parameter is absent this is null, and new File throws NullPointerException,
			// which the catch below logs and rethrows.
			String sharkConfPath = event.getServletContext().getInitParameter("Shark_Conf");

			File sharkConf = new File(sharkConfPath);
			if (!sharkConf.isAbsolute()) {
				// A relative path resolves under the web root, e.g. "conf/shark.conf" becomes
				// getRealPath("/conf/shark.conf").
				sharkConf = new File(event.getServletContext().getRealPath("/" + sharkConfPath));
			}
			Shark.configure(sharkConf);
			initWebApplicationContext(event.getServletContext());
			
			//PlusWorkFlow
			PlusWorkflow.configure(event.getServletContext());
		} catch (RuntimeException e) {
			// Logged before rethrowing, so startup failures reach the logging configured above.
			LoggerFactory.getLogger(this.getClass()).error("", e);
			throw e;
		} catch (Error e) {
			LoggerFactory.getLogger(this.getClass()).error("", e);
			throw e;
		}
	}
	
	@Override
	public void contextDestroyed(ServletContextEvent event)
	{
		PlusWorkflow.shutdown();
		super.contextDestroyed(event);
		// Logging stops last so the earlier shutdown steps can still log.
		Log4jWebConfigurer.shutdownLogging(event.getServletContext());
	}

	public void sessionCreated(HttpSessionEvent se) {
		SessionManager.onCreate(se);
	}

	public void sessionDestroyed(HttpSessionEvent se) {
		SessionManager.onDestroy(se);
	}
}
