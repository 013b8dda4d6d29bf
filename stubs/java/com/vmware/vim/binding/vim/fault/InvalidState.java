// Stand-in for the VC server's SOAP client library: the InvalidState fault of the VC API.
package com.vmware.vim.binding.vim.fault;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "InvalidState")
public class InvalidState extends VimFault {
}
