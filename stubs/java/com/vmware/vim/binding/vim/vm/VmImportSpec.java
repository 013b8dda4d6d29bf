// Stand-in for the VC server's SOAP client library: the import spec of one VM; its content is kept as read and sent back as is.
package com.vmware.vim.binding.vim.vm;

import com.vmware.vim.binding.vim.ImportSpec;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlType;

import org.w3c.dom.Element;

@XmlType(name = "VirtualMachineImportSpec")
public class VmImportSpec extends ImportSpec {
   private final List<Element> _content = new ArrayList<Element>();

   @XmlAnyElement
   public List<Element> getContent() {
      return _content;
   }
}
