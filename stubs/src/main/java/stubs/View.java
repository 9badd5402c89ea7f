/*
 * Stand-in for the platform's JSP views, which are the host's: one plain view that every Struts
 * forward of struts-config.xml leads to (/view/NAME). It shows, as text, the forward's name, the
 * Struts messages and the request attributes that the action set (not the frameworks' and the
 * container's own), each bean by its properties (a password shown by none).
 */
package stubs;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class View extends HttpServlet {

	private static final long serialVersionUID = 1L;

	@Override
	protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
		response.setContentType("text/plain;charset=UTF-8");
		response.getWriter().print(render(request, request.getPathInfo() == null ? "" : request.getPathInfo().substring(1)));
	}

	/** The view of the forward: its name, the messages and the request's attributes. */
	static String render(HttpServletRequest request, String forward) {
		return "forward: " + forward + "\n" + shown(request);
	}

	/** The messages and the request's attributes, as a view shows them. */
	static String shown(HttpServletRequest request) {
		StringBuilder view = new StringBuilder();
		for (String key : new String[] { Globals.ERROR_KEY, Globals.MESSAGE_KEY }) {
			if (request.getAttribute(key) instanceof ActionMessages) {
				for (Iterator<?> i = ((ActionMessages) request.getAttribute(key)).get(); i.hasNext();) {
					ActionMessage message = (ActionMessage) i.next();
					view.append("message: ").append(message.getKey()).append(message.getValues() == null ? "" : " " + text(message.getValues(), 0))
							.append('\n');
				}
			}
		}
		for (String name : Collections.list(request.getAttributeNames()).stream().sorted().toArray(String[]::new)) {
			if (!name.startsWith("org.") && !name.startsWith("javax.servlet.")) {
				view.append(name).append(" = ").append(text(request.getAttribute(name), 0)).append('\n');
			}
		}
		return view.toString();
	}

	/** A value as text: a bean by its properties, a collection by its elements (three levels deep). */
	static String text(Object value, int depth) {
		if (value == null || value instanceof CharSequence || value instanceof Number || value instanceof Boolean || value instanceof Date
				|| value instanceof Enum || value instanceof Character || value.getClass().getName().startsWith("java.") && !(value instanceof Collection)
						&& !(value instanceof Map) || depth > 3) {
			return String.valueOf(value);
		}
		List<String> parts = new ArrayList<>();
		if (value.getClass().isArray()) {
			for (int i = 0; i < Array.getLength(value); i++) {
				parts.add(text(Array.get(value, i), depth + 1));
			}
			return parts.toString();
		}
		if (value instanceof Collection) {
			((Collection<?>) value).forEach(element -> parts.add(text(element, depth + 1)));
			return parts.toString();
		}
		if (value instanceof Map) {
			Map<String, String> entries = new TreeMap<>();
			((Map<?, ?>) value).forEach((k, v) -> entries.put(String.valueOf(k), text(v, depth + 1)));
			return entries.toString();
		}
		try {
			Map<String, String> properties = new TreeMap<>();
			for (PropertyDescriptor property : Introspector.getBeanInfo(value.getClass(),
					value instanceof ActionForm ? ActionForm.class : Object.class).getPropertyDescriptors()) {
				if (property.getReadMethod() != null && property.getReadMethod().getParameterCount() == 0
						&& !property.getName().toLowerCase().contains("password")) {
					properties.put(property.getName(), text(property.getReadMethod().invoke(value), depth + 1));
				}
			}
			return value.getClass().getSimpleName() + properties;
		} catch (ReflectiveOperationException | java.beans.IntrospectionException | RuntimeException e) {
			return String.valueOf(value);
		}
	}
}
