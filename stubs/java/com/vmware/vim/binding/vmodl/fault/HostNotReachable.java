// Stand-in for the VC server's SOAP client library: the HostNotReachable fault of the VC API.
package com.vmware.vim.binding.vmodl.fault;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "HostNotReachable")
public class HostNotReachable extends HostCommunication {
}
