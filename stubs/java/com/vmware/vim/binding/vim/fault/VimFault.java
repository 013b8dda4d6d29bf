// Stand-in for the VC server's SOAP client library: the VimFault fault of the VC API.
package com.vmware.vim.binding.vim.fault;

import com.vmware.vim.binding.vmodl.MethodFault;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "VimFault")
public class VimFault extends MethodFault {
}
