/*
 * Run's part for the kind "controller": one request to the web application's DispatcherServlet
 * (spring-servlet.xml, under the Spring context given), as the container makes it. A parameter
 * name=@FILE sends the file, as a multipart form does.
 */
package stubs;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.springframework.context.ApplicationContext;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.mock.web.MockMultipartHttpServletRequest;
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
			List<String> parameters = request.subList(2, request.size());
			MockHttpServletRequest call = parameters.stream().anyMatch(p -> p.contains("=@")) ? new MockMultipartHttpServletRequest(servletContext)
					: new MockHttpServletRequest(servletContext);
			call.setMethod(request.get(0));
			call.setRequestURI(request.get(1));
			for (String parameter : parameters) {
				String[] nameValue = parameter.split("=", 2);
				if (nameValue[1].startsWith("@")) {
					Path file = Paths.get(nameValue[1].substring(1));
					((MockMultipartHttpServletRequest) call).addFile(new MockMultipartFile(nameValue[0], file.getFileName().toString(), null,
							Files.readAllBytes(file)));
				} else {
					call.addParameter(nameValue[0], nameValue[1]);
				}
			}
			MockHttpServletResponse response = new MockHttpServletResponse();
			servlet.service(call, response);
			return response.getStatus() + " " + response.getContentAsString(StandardCharsets.UTF_8);
		} finally {
			servlet.destroy();
		}
	}
}
