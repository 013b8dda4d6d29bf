// Stand-in for the VC server's SOAP client library: the InvalidProperty fault of a property read naming an unknown property.
package com.vmware.vim.binding.vmodl.query;

import com.vmware.vim.binding.vmodl.MethodFault;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "InvalidProperty")
public class InvalidProperty extends MethodFault {
}
