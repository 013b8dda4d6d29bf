// Stand-in for the VC server's SOAP client library: the JAXB implementation of the DataObject data object.
package com.vmware.vim.binding.impl.vmodl;

import com.vmware.vim.binding.vmodl.DataObject;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "DataObject")
public abstract class DataObjectImpl implements DataObject {
}
