// Stand-in for the VC server's SOAP client library: the JAXB implementation of the LocalizableMessage data object.
package com.vmware.vim.binding.impl.vmodl;

import com.vmware.vim.binding.vmodl.LocalizableMessage;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "LocalizableMessage")
public class LocalizableMessageImpl extends DynamicDataImpl implements LocalizableMessage {
}
