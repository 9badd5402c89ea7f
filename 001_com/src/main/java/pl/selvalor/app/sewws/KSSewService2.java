package pl.selvalor.app.sewws;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

/**
 * wsdlLocation here and the string parsed in the static block name the same file, so change them
 * together. The annotation's name and targetNamespace have to agree with SERVICE.
 */
@WebServiceClient(name = "KSSewService2",
                  wsdlLocation = "file:/C:/Users/user/Documents/KSSewService2_wsdl.xml",
                  targetNamespace = "http://sewws.app.selvalor.pl")
public class KSSewService2
    extends Service
{

    /**
     * This is null when the built-in location cannot be parsed as a URL. The no-argument and
     * features-only constructors pass that value to Service unchanged.
     */
    public final static URL WSDL_LOCATION;
    /**
     * SERVICE and the three port names below are matched against the service and port names
     * declared in the WSDL. A mismatch makes the lookup fail.
     */
    public final static QName SERVICE = new QName("http://sewws.app.selvalor.pl", "KSSewService2");
    /**
     * All three endpoints return the same KSSewService2PortType. They differ only in which port of
     * the WSDL the proxy is bound to.
     */
    public final static QName KSSewService2HttpsEndpoint = new QName("http://sewws.app.selvalor.pl", "KSSewService2HttpsEndpoint");
    public final static QName KSSewService2HttpsSoap11Endpoint = new QName("http://sewws.app.selvalor.pl", "KSSewService2HttpsSoap11Endpoint");
    public final static QName KSSewService2HttpsSoap12Endpoint = new QName("http://sewws.app.selvalor.pl", "KSSewService2HttpsSoap12Endpoint");
    static {
        URL url = null;
        try {
            url = new URL("file:/C:/Users/user/Documents/KSSewService2_wsdl.xml");
        } catch (MalformedURLException e) {
            // A malformed URL is logged at INFO and swallowed, so class initialization still
            // succeeds.
            Logger.getLogger(KSSewService2.class.getName()).log(Level.INFO, "Can not initialize the default wsdl from {0}", "file:/C:/Users/user/Documents/KSSewService2_wsdl.xml");
        }
        // Assigning once after the try block keeps the final field definitely assigned on both the
        // success and failure paths.
        WSDL_LOCATION = url;
    }

    /**
     * Use a constructor that takes wsdlLocation to load the description from somewhere other than
     * the built-in location.
     */
    public KSSewService2(URL wsdlLocation) {
        super(wsdlLocation, SERVICE);
    }

    /**
     * serviceName replaces SERVICE. It has to name a service present in the given WSDL.
     */
    public KSSewService2(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public KSSewService2() {
        super(WSDL_LOCATION, SERVICE);
    }

    public KSSewService2(WebServiceFeature... features) {
        super(WSDL_LOCATION, SERVICE, features);
    }

    public KSSewService2(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, SERVICE, features);
    }

    public KSSewService2(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     * 
     * @return
     *     returns KSSewService2PortType
     */
    @WebEndpoint(name = "KSSewService2HttpsEndpoint")
    public KSSewService2PortType getKSSewService2HttpsEndpoint() {
        // This variant passes no features, so the proxy gets default feature settings.
        return super.getPort(KSSewService2HttpsEndpoint, KSSewService2PortType.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns KSSewService2PortType
     */
    @WebEndpoint(name = "KSSewService2HttpsEndpoint")
    public KSSewService2PortType getKSSewService2HttpsEndpoint(WebServiceFeature... features) {
        return super.getPort(KSSewService2HttpsEndpoint, KSSewService2PortType.class, features);
    }

    /**
     * 
     * @return
     *     returns KSSewService2PortType
     */
    @WebEndpoint(name = "KSSewService2HttpsSoap11Endpoint")
    public KSSewService2PortType getKSSewService2HttpsSoap11Endpoint() {
        return super.getPort(KSSewService2HttpsSoap11Endpoint, KSSewService2PortType.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns KSSewService2PortType
     */
    @WebEndpoint(name = "KSSewService2HttpsSoap11Endpoint")
    public KSSewService2PortType getKSSewService2HttpsSoap11Endpoint(WebServiceFeature... features) {
        return super.getPort(KSSewService2HttpsSoap11Endpoint, KSSewService2PortType.class, features);
    }

    /**
     * 
     * @return
     *     returns KSSewService2PortType
     */
    @WebEndpoint(name = "KSSewService2HttpsSoap12Endpoint")
    public KSSewService2PortType getKSSewService2HttpsSoap12Endpoint() {
        return super.getPort(KSSewService2HttpsSoap12Endpoint, KSSewService2PortType.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns KSSewService2PortType
     */
    @WebEndpoint(name = "KSSewService2HttpsSoap12Endpoint")
    public KSSewService2PortType getKSSewService2HttpsSoap12Endpoint(WebServiceFeature... features) {
        return super.getPort(KSSewService2HttpsSoap12Endpoint, KSSewService2PortType.class, features);
    }

}
