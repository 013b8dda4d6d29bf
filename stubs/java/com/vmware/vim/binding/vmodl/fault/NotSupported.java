// Stand-in for the VC server's SOAP client library: the NotSupported fault of the VC API.
package com.vmware.vim.binding.vmodl.fault;

import com.vmware.vim.binding.vmodl.RuntimeFault;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "NotSupported")
public class NotSupported extends RuntimeFault {
}
