// Stand-in for the VC server's SOAP client library: the JAXB implementation of the DynamicData data object.
package com.vmware.vim.binding.impl.vmodl;

import com.vmware.vim.binding.vmodl.DynamicData;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "DynamicData")
public class DynamicDataImpl extends DataObjectImpl implements DynamicData {
}
