// Stand-in for the VC server's SOAP client library: the HostCommunication fault of the VC API.
package com.vmware.vim.binding.vmodl.fault;

import com.vmware.vim.binding.vmodl.RuntimeFault;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "HostCommunication")
public class HostCommunication extends RuntimeFault {
}
