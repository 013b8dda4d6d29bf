// Stand-in for the VC server's SOAP client library: the NotFound fault of the VC API.
package com.vmware.vim.binding.vim.fault;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "NotFound")
public class NotFound extends VimFault {
}
