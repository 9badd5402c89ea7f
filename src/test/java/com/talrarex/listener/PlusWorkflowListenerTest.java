package com.talrarex.listener;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.valdador.pwfl.util.ServiceFactory;

import java.io.File;

import javax.servlet.ServletContextEvent;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.support.WebApplicationContextUtils;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import stubs.StandInDatabase;

class PlusWorkflowListenerTest {

	@Test
	void startsTheWebApplicationAsWebXmlSays() throws Exception {
		// The resource base points at the webapp directory, so paths the listener resolves through
		// the context find the real files.
		MockServletContext servletContext = new MockServletContext("file:src/main/webapp");
		NodeList parameters = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File("src/main/webapp/WEB-INF/web.xml")).getElementsByTagName("context-param");
		for (int i = 0; i < parameters.getLength(); i++) {
			Element parameter = (Element) parameters.item(i);
			// Only the first param-name and param-value of each context-param are read. Each one
			// must have both, or item(0) gives null and the call fails.
			servletContext.addInitParameter(parameter.getElementsByTagName("param-name").item(0).getTextContent(),
					parameter.getElementsByTagName("param-value").item(0).getTextContent());
		}
		PlusWorkflowListener listener = new PlusWorkflowListener();
		// Started before contextInitialized, because the listener's work runs inside that call.
		StandInDatabase.start();

		listener.contextInitialized(new ServletContextEvent(servletContext));

		// Spring's helper returns the root context stored in the servlet context, so null here
		// means the listener did not create it.
		assertNotNull(WebApplicationContextUtils.getWebApplicationContext(servletContext));
		// the upgrader ran the parts' upgrade tasks
		assertNotNull(ServiceFactory.getSystemParameterService().getParameter("PRNDirectory"));
		// Called last so the listener can release what it started.
		listener.contextDestroyed(new ServletContextEvent(servletContext));
	}
}
