// Stand-in for the VC server's SOAP client library: an import spec, the server's own plan for an import; clients pass it on unread.
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.impl.vmodl.DynamicDataImpl;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ImportSpec")
public abstract class ImportSpec extends DynamicDataImpl {
}
