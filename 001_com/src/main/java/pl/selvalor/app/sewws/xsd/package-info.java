/**
 * Puts all XML elements of this package's JAXB classes in one namespace, with qualified element
 * names.
 */
@XmlSchema(namespace = "http://sewws.app.selvalor.pl/xsd", elementFormDefault = XmlNsForm.QUALIFIED)
package pl.selvalor.app.sewws.xsd;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
