/*
 * Run's part for the kind "controller": one request to the web application's DispatcherServlet
 * (spring-servlet.xml, under the Spring context given), as the container makes it.
 */
package stubs;

import java.util.List;

import org.springframework.context.ApplicationContext;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.support.XmlWebApplicationContext;
import org.springframework.web.servlet.DispatcherServlet;

final class Dispatcher {

	private Dispatcher() {
	}

	/** METHOD PATH [name=value]...: the response's status and body. */
	static String call(ApplicationContext parent, List<String> request) throws Exception {
		MockServletContext servletContext = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
		XmlWebApplicationContext web = new XmlWebApplicationContext();
		web.setParent(parent);
		DispatcherServlet servlet = new DispatcherServlet(web);
		servlet.init(new MockServletConfig(servletContext, "spring"));
		try {
			MockHttpServletRequest call = new MockHttpServletRequest(servletContext, request.get(0), request.get(1));
			for (String parameter : request.subList(2, request.size())) {
				String[] nameValue = parameter.split("=", 2);
				call.addParameter(nameValue[0], nameValue[1]);
			}
			MockHttpServletResponse response = new MockHttpServletResponse();
			servlet.service(call, response);
			return response.getStatus() + " " + response.getContentAsString();
		} finally {
			servlet.destroy();
		}
	}
}
