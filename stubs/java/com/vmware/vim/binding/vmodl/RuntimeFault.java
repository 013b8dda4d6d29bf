// Stand-in for the VC server's SOAP client library: the base of faults any call may raise.
package com.vmware.vim.binding.vmodl;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "RuntimeFault")
public class RuntimeFault extends MethodFault {
}
