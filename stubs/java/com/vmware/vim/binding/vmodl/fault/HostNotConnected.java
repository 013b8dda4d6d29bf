// Stand-in for the VC server's SOAP client library: the HostNotConnected fault of the VC API.
package com.vmware.vim.binding.vmodl.fault;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "HostNotConnected")
public class HostNotConnected extends HostCommunication {
}
