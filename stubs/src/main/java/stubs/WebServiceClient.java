/*
 * Stand-in: what the replacements of the outside web services' generated clients
 * (com.kuroko.obieg.WebServiceStub, com.kuroko.zaraki.WebServiceStub) share as JAX-WS binding
 * providers: the request context that their callers set the timeout in. The replacements answer on
 * this machine, from the stand-in database; they bind to no endpoint.
 */
package stubs;

import java.util.HashMap;
import java.util.Map;

import javax.xml.ws.Binding;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.EndpointReference;

public abstract class WebServiceClient implements BindingProvider {

	private final Map<String, Object> requestContext = new HashMap<>();
	private final Map<String, Object> responseContext = new HashMap<>();

	@Override
	public Map<String, Object> getRequestContext() {
		return requestContext;
	}

	@Override
	public Map<String, Object> getResponseContext() {
		return responseContext;
	}

	@Override
	public Binding getBinding() {
		return null;
	}

	@Override
	public EndpointReference getEndpointReference() {
		return null;
	}

	@Override
	public <T extends EndpointReference> T getEndpointReference(Class<T> type) {
		return null;
	}
}
