// Stand-in for the VC server's SOAP client library: the JAXB implementation of the DynamicArray data object.
package com.vmware.vim.binding.impl.vmodl;

import com.vmware.vim.binding.vmodl.DynamicArray;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "DynamicArray")
public class DynamicArrayImpl extends DataObjectImpl implements DynamicArray {
}
