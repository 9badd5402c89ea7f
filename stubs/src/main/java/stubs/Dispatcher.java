/*
 * Run's part for the kind "controller": one request to the web application's DispatcherServlet
 * (spring-servlet.xml, under the Spring context given), as the container makes it. A parameter
 * name=@FILE sends the file, as a multipart form does. And for an extension of that servlet's beans
 * (a BeanPostProcessor of spring-servlet.xml), the beans it set up.
 */
package stubs;

import com.valdador.pwfl.web.support.io.DownloadResource;

import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.springframework.context.ApplicationContext;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.mock.http.MockHttpOutputMessage;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.mock.web.MockMultipartHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.support.XmlWebApplicationContext;
import org.springframework.web.servlet.DispatcherServlet;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerAdapter;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;

final class Dispatcher {

	private Dispatcher() {
	}

	private static DispatcherServlet start(ApplicationContext parent, MockServletContext servletContext) throws Exception {
		XmlWebApplicationContext web = new XmlWebApplicationContext();
		web.setParent(parent);
		DispatcherServlet servlet = new DispatcherServlet(web);
		servlet.init(new MockServletConfig(servletContext, "spring"));
		return servlet;
	}

	/**
	 * The request mappings' suffix matching and the handler adapter's message converters, in the
	 * order they are asked; with a FILE, that file as a DownloadResource written by the first of them
	 * that writes it (its headers).
	 */
	static void mvc(PrintStream out, ApplicationContext parent, List<String> file) throws Exception {
		DispatcherServlet servlet = start(parent, new MockServletContext("src/main/webapp", new FileSystemResourceLoader()));
		try {
			ApplicationContext web = servlet.getWebApplicationContext();
			out.println("registered suffix pattern match: " + web.getBean(RequestMappingHandlerMapping.class).useRegisteredSuffixPatternMatch());
			List<HttpMessageConverter<?>> converters = web.getBean(RequestMappingHandlerAdapter.class).getMessageConverters();
			converters.forEach(converter -> out.println("converter: " + converter.getClass().getName()));
			if (!file.isEmpty()) {
				File given = new File(file.get(0));
				MockHttpOutputMessage message = new MockHttpOutputMessage();
				@SuppressWarnings("unchecked")
				HttpMessageConverter<Object> writer = (HttpMessageConverter<Object>) converters.stream()
						.filter(converter -> converter.canWrite(DownloadResource.class, null)).findFirst().orElseThrow();
				// as MVC writes a body when any type is accepted
				writer.write(new DownloadResource(given.getName(), given.length(), new FileInputStream(given)), MediaType.APPLICATION_OCTET_STREAM,
						message);
				message.getHeaders().forEach((name, values) -> out.println(name + ": " + String.join(", ", values)));
				out.println("body: " + message.getBodyAsBytes().length + " bytes");
			}
		} finally {
			servlet.destroy();
		}
	}

	/** METHOD PATH [name=value]...: the response's status and body. */
	static String call(ApplicationContext parent, List<String> request) throws Exception {
		MockServletContext servletContext = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
		DispatcherServlet servlet = start(parent, servletContext);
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
