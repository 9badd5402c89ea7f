/*
 * Stand-in for the web container's naming service (JNDI): objects bound by name, as the container
 * binds its resources under java:comp/env. Used when no other naming service is set.
 */
package stubs;

import java.lang.reflect.Proxy;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

public class Naming implements InitialContextFactory {

	private static final Map<String, Object> BOUND = new ConcurrentHashMap<>();

	/**
	 * Binds the object and makes this the naming service of new initial contexts, unless the
	 * container has its own (jndi.properties, as Jetty's).
	 */
	public static void bind(String name, Object object) {
		if (Naming.class.getClassLoader().getResource("jndi.properties") == null) {
			System.setProperty(Context.INITIAL_CONTEXT_FACTORY, Naming.class.getName());
		}
		BOUND.put(name, object);
	}

	@Override
	public Context getInitialContext(Hashtable<?, ?> environment) {
		return (Context) Proxy.newProxyInstance(Naming.class.getClassLoader(), new Class<?>[] { Context.class }, (proxy, method, args) -> {
			if (method.getName().equals("lookup") && args[0] instanceof String) {
				Object found = BOUND.get(args[0]);
				if (found == null) {
					throw new NameNotFoundException(args[0] + " is not bound");
				}
				return found;
			}
			if (method.getName().equals("close")) {
				return null;
			}
			throw new OperationNotSupportedException(method.getName());
		});
	}
}
