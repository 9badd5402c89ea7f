/*
 * Declares the two SOAP operations of the service as a JAX-WS endpoint interface: login takes a
 * client id, password and server id, and sendRequest takes a KSSewServiceRequest, and each returns
 * a KSSewServiceResponse. Each call's arguments are wrapped in a login or sendRequest element,
 * bound to the Login and SendRequest classes. Each reply comes back in a loginResponse or
 * sendRequestResponse element, bound to LoginResponse and SendRequestResponse. The urn: values
 * give the SOAP action for each message.
 */
package pl.selvalor.app.sewws;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.Action;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

import pl.selvalor.app.sewws.xsd.KSSewServiceRequest;
import pl.selvalor.app.sewws.xsd.KSSewServiceResponse;

/**
 * The wrapper elements, parameters and results below all use this same namespace, which is also
 * the package-level schema namespace.
 */
@WebService(targetNamespace = "http://sewws.app.selvalor.pl", name = "KSSewService2PortType")
@XmlSeeAlso({
    // Listing both object factories lets JAXB bind the wrapper classes in this package and the
    // request and response types in the xsd subpackage.
    ObjectFactory.class,
    pl.selvalor.app.sewws.xsd.ObjectFactory.class
})
public interface KSSewService2PortType {


    /**
     * 
     * @param password
     * @param serverId
     * @param clientId
     * @return
     *     returns pl.selvalor.app.sewws.xsd.KSSewServiceResponse
     */
    @WebMethod(action = "urn:login")
    @WebResult(name = "return", targetNamespace = "http://sewws.app.selvalor.pl")
    @RequestWrapper(localName = "login", targetNamespace = "http://sewws.app.selvalor.pl", className = "pl.selvalor.app.sewws.Login")
    @ResponseWrapper(localName = "loginResponse", targetNamespace = "http://sewws.app.selvalor.pl", className = "pl.selvalor.app.sewws.LoginResponse")
    @Action(input = "urn:login", output = "urn:loginResponse")
    public KSSewServiceResponse login(
        @WebParam(name = "clientId", targetNamespace = "http://sewws.app.selvalor.pl")
        String clientId,
        @WebParam(name = "password", targetNamespace = "http://sewws.app.selvalor.pl")
        String password,
        @WebParam(name = "serverId", targetNamespace = "http://sewws.app.selvalor.pl")
        String serverId);

    /**
     * 
     * @param request
     * @return
     *     returns pl.selvalor.app.sewws.xsd.KSSewServiceResponse
     */
    @WebMethod(action = "urn:sendRequest")
    @WebResult(name = "return", targetNamespace = "http://sewws.app.selvalor.pl")
    @RequestWrapper(localName = "sendRequest", targetNamespace = "http://sewws.app.selvalor.pl", className = "pl.selvalor.app.sewws.SendRequest")
    @ResponseWrapper(localName = "sendRequestResponse", targetNamespace = "http://sewws.app.selvalor.pl", className = "pl.selvalor.app.sewws.SendRequestResponse")
    @Action(input = "urn:sendRequest", output = "urn:sendRequestResponse")
    public KSSewServiceResponse sendRequest(
        @WebParam(name = "request", targetNamespace = "http://sewws.app.selvalor.pl")
        KSSewServiceRequest request);

}
