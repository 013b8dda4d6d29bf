// Stand-in for the VC server's SOAP client library: the JAXB implementation of the KeyAnyValue data object.
package com.vmware.vim.binding.impl.vmodl;

import com.vmware.vim.binding.vmodl.KeyAnyValue;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "KeyAnyValue")
public class KeyAnyValueImpl extends DynamicDataImpl implements KeyAnyValue {
}
