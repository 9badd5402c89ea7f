/*
 * Run's part for the kind "struts": requests to the web application's Struts ActionServlet
 * (web.xml with its context parameters, struts-config.xml), as the container makes them, in the session of the user logged in.
 * Prints the view of the forward (the stand-in view stubs.View: forward, messages, request
 * attributes), a redirect, or what the action wrote itself (a serialized object by its
 * properties, other binary content by its size). The request is bound to the thread while it is
 * served, as Spring's RequestContextListener does in the web application.
 */
package stubs;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URLClassLoader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javax.servlet.ServletException;
import javax.xml.parsers.DocumentBuilderFactory;

import net.sf.jasperreports.engine.DefaultJasperReportsContext;
import net.sf.jasperreports.engine.design.JRCompiler;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionServlet;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class Struts {

	private Struts() {
	}

	/**
	 * Requests parted by --then, each PATH[?QUERY] [name=value]... [--principal USER@REALM] (the user
	 * whom the container knows, as SPNEGO tells it), in one session whose user ("username") is the
	 * one given (none when empty).
	 */
	static void call(PrintStream out, List<String> arguments, String user) throws Exception {
		MockServletContext context = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
		NodeList parameters = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File("src/main/webapp/WEB-INF/web.xml"))
				.getElementsByTagName("context-param");
		for (int i = 0; i < parameters.getLength(); i++) {
			Element parameter = (Element) parameters.item(i);
			context.addInitParameter(parameter.getElementsByTagName("param-name").item(0).getTextContent().trim(),
					parameter.getElementsByTagName("param-value").item(0).getTextContent().trim());
		}
		MockServletConfig config = new MockServletConfig(context, "action");
		config.addInitParameter("config", "/WEB-INF/struts-config.xml");
		// Report definitions compile with javac on the class path, under exec:java Maven's own: the job's is given.
		if (Thread.currentThread().getContextClassLoader() instanceof URLClassLoader loader) {
			DefaultJasperReportsContext.getInstance().setProperty(JRCompiler.COMPILER_CLASSPATH, Arrays.stream(loader.getURLs())
					.map(url -> URLDecoder.decode(url.getPath(), StandardCharsets.UTF_8)).collect(Collectors.joining(File.pathSeparator)));
		}
		ActionServlet servlet = new ActionServlet();
		servlet.init(config);
		MockHttpSession session = new MockHttpSession(context);
		if (!user.isEmpty()) {
			session.setAttribute("username", user);
		}
		try {
			List<String> rest = arguments;
			for (int then = rest.indexOf("--then"); then >= 0; then = rest.indexOf("--then")) {
				request(out, servlet, context, session, rest.subList(0, then));
				rest = rest.subList(then + 1, rest.size());
			}
			request(out, servlet, context, session, rest);
		} finally {
			servlet.destroy();
		}
	}

	private static void request(PrintStream out, ActionServlet servlet, MockServletContext context, MockHttpSession session,
			List<String> arguments) throws Exception {
		String[] pathQuery = arguments.get(0).split("\\?", 2);
		MockHttpServletRequest request = new MockHttpServletRequest(context, "POST", pathQuery[0]);
		request.setServletPath(pathQuery[0]);
		request.setSession(session);
		if (pathQuery.length > 1) {
			request.setQueryString(pathQuery[1]);
		}
		List<String> rest = new java.util.ArrayList<>(arguments);
		int principal = rest.indexOf("--principal");
		if (principal > 0) {
			String name = rest.remove(principal + 1);
			rest.remove(principal);
			request.setRemoteUser(name.split("@")[0]);
			request.setUserPrincipal(() -> name);
		}
		for (String parameter : pathQuery.length > 1 ? concat(pathQuery[1].split("&"), rest) : rest.subList(1, rest.size())) {
			String[] nameValue = parameter.split("=", 2);
			request.addParameter(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
					nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
		}
		MockHttpServletResponse response = new MockHttpServletResponse();
		Map<String, Object> sessionBefore = sessionAttributes(session);
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request, response));
		try {
			servlet.service(request, response);
		} catch (ServletException e) {
			throw new InvocationTargetException(e.getRootCause() == null ? e : e.getRootCause());
		} finally {
			RequestContextHolder.resetRequestAttributes();
		}
		out.println("request: " + arguments.get(0));
		if (response.getStatus() != 200) {
			out.println("status: " + response.getStatus() + (response.getErrorMessage() == null ? "" : " " + response.getErrorMessage()));
		}
		if (response.getRedirectedUrl() != null) {
			out.println("redirect: " + response.getRedirectedUrl());
		} else if (response.getForwardedUrl() != null) {
			String forward = response.getForwardedUrl();
			out.print(forward.startsWith("/view/") ? View.render(request, forward.substring("/view/".length())) : "forward: " + forward + "\n");
			// the view shows the session's attributes that the action set too (not Struts' forms)
			sessionAttributes(session).forEach((name, value) -> {
				if (value != sessionBefore.get(name) && !(value instanceof ActionForm)) {
					out.println("session " + name + " = " + View.text(value, 0));
				}
			});
		}
		byte[] body = response.getContentAsByteArray();
		if (response.getRedirectedUrl() == null && response.getForwardedUrl() == null && body.length == 0) {
			// an action that answers nothing itself (a Tiles controller) leaves its attributes to the page that includes it
			out.print(View.shown(request));
		}
		if (body.length > 1 && body[0] == (byte) 0xAC && body[1] == (byte) 0xED) {
			try (ObjectInputStream object = new ObjectInputStream(new ByteArrayInputStream(body))) {
				out.println("object: " + View.text(object.readObject(), 0));
			}
		} else if (response.getContentType() != null && !response.getContentType().startsWith("text/")
				&& !response.getContentType().contains("json") && !response.getContentType().contains("xml")) {
			out.println(response.getContentType() + ": " + body.length + " bytes" + (response.getContentType().equals("application/pdf")
					? ", " + new com.lowagie.text.pdf.PdfReader(body).getNumberOfPages() + " pages" : ""));
		} else if (body.length > 0) {
			out.println(response.getContentAsString(StandardCharsets.UTF_8));
		}
	}

	/** The session's attributes by name, but Struts' own; none once it is invalidated. */
	private static Map<String, Object> sessionAttributes(MockHttpSession session) {
		Map<String, Object> attributes = new TreeMap<>();
		if (!session.isInvalid()) {
			Collections.list(session.getAttributeNames()).stream().filter(name -> !name.startsWith("org.apache.struts."))
					.forEach(name -> attributes.put(name, session.getAttribute(name)));
		}
		return attributes;
	}

	private static List<String> concat(String[] query, List<String> arguments) {
		List<String> all = new java.util.ArrayList<>(List.of(query));
		all.addAll(arguments.subList(1, arguments.size()));
		return all;
	}
}
