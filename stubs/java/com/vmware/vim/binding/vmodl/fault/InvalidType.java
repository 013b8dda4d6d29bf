// Stand-in for the VC server's SOAP client library: the InvalidType fault of the VC API.
package com.vmware.vim.binding.vmodl.fault;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "InvalidType")
public class InvalidType extends InvalidRequest {
}
