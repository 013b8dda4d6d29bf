// Stand-in for the VC server's SOAP client library: the MethodNotFound fault of the VC API.
package com.vmware.vim.binding.vmodl.fault;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "MethodNotFound")
public class MethodNotFound extends InvalidRequest {
}
