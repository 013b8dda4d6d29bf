// Stand-in for the VC server's web-service API schema: every vim25 bean lives in the qualified urn:vim25 namespace.
@XmlSchema(namespace = "urn:vim25", elementFormDefault = XmlNsForm.QUALIFIED)
package com.vmware.vim25;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
