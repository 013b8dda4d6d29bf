// Stand-in for the VC server's SOAP client library: its bindings live in the SOAP namespace urn:vim25.
@XmlSchema(namespace = "urn:vim25", elementFormDefault = XmlNsForm.QUALIFIED)
package com.vmware.vim.binding.vim.vm;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
