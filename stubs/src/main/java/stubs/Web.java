/*
 * Stand-in for the container's and the engine's part in trying 001's web jobs: a servlet filter
 * on one request (kind filter), and an event audit of the engine that tells of the event by mail
 * (kind extension of an emailNotification).
 */
package stubs;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.Filter;

import org.springframework.beans.BeanWrapperImpl;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

final class Web {

	private Web() {
	}

	/**
	 * The filter on the request METHOD PATH [name=value]... [--header NAME=VALUE]... [--init
	 * NAME=VALUE]... (an init parameter of the filter), in the session of the user (none when null);
	 * prints whether it passed the request on, where it forwarded it, and the response.
	 */
	static void filter(PrintStream out, Filter filter, List<String> arguments, String user) throws Exception {
		MockFilterConfig config = new MockFilterConfig();
		List<String> rest = new ArrayList<>(arguments);
		for (int at = rest.indexOf("--init"); at >= 0; at = rest.indexOf("--init")) {
			String[] nameValue = rest.remove(at + 1).split("=", 2);
			rest.remove(at);
			config.addInitParameter(nameValue[0], nameValue[1]);
		}
		List<String[]> headers = new ArrayList<>();
		for (int at = rest.indexOf("--header"); at >= 0; at = rest.indexOf("--header")) {
			headers.add(rest.remove(at + 1).split("=", 2));
			rest.remove(at);
		}
		filter.init(config);
		MockHttpServletRequest request = Kinds.request(rest, user);
		headers.forEach(header -> request.addHeader(header[0], header[1]));
		MockHttpServletResponse response = new MockHttpServletResponse();
		MockFilterChain chain = new MockFilterChain();
		filter.doFilter(request, response, chain);
		out.println(chain.getRequest() == null ? "stopped" : "passed on");
		Kinds.print(out, response);
	}

	/** The audit with its properties (name=value) given, as the engine keeps it: it sends its mails. */
	static void audit(PrintStream out, Object audit, List<String> arguments) throws Exception {
		BeanWrapperImpl properties = new BeanWrapperImpl(audit);
		for (String argument : arguments) {
			String[] nameValue = argument.split("=", 2);
			properties.setPropertyValue(nameValue[0], nameValue[1]);
		}
		out.println("mails sent: " + audit.getClass().getMethod("sendNotifications").invoke(audit));
	}
}
