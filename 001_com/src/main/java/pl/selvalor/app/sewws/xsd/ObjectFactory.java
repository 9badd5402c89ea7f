package pl.selvalor.app.sewws.xsd;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the pl.selvalor.app.sewws.xsd package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {


    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: pl.selvalor.app.sewws.xsd
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link KSSewServiceRequest }
     * 
     */
    public KSSewServiceRequest createKSSewServiceRequest() {
        // None of these classes has @XmlRootElement and this factory declares no elements, so a
        // top-level instance must be wrapped in a JAXBElement to be marshalled on its own.
        return new KSSewServiceRequest();
    }

    /**
     * Create an instance of {@link KSSewServiceResponse }
     * 
     */
    public KSSewServiceResponse createKSSewServiceResponse() {
        // Each factory method returns a fresh instance with every field null and its list not yet
        // created.
        return new KSSewServiceResponse();
    }

    /**
     * Create an instance of {@link KSSewServiceAttachment }
     * 
     */
    public KSSewServiceAttachment createKSSewServiceAttachment() {
        return new KSSewServiceAttachment();
    }

    /**
     * Create an instance of {@link KSSewServiceParam }
     * 
     */
    public KSSewServiceParam createKSSewServiceParam() {
        return new KSSewServiceParam();
    }

}
