/**
 * Places this package's elements in the service namespace, with local elements qualified too.
 */
@XmlSchema(namespace = "http://sewws.app.selvalor.pl", elementFormDefault = XmlNsForm.QUALIFIED)
package pl.selvalor.app.sewws;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
