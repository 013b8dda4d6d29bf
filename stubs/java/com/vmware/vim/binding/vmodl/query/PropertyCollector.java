// Stand-in for the VC server's SOAP client library: the PropertyCollector managed object, which reads properties of many objects in one call.
package com.vmware.vim.binding.vmodl.query;

import com.vmware.vim.binding.impl.vmodl.DynamicDataImpl;
import com.vmware.vim.binding.impl.vmodl.DynamicPropertyImpl;
import com.vmware.vim.binding.vim.version.version10;
import com.vmware.vim.binding.vmodl.DynamicProperty;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.faults;
import com.vmware.vim.binding.vmodl.name;
import com.vmware.vim.binding.vmodl.versionClass;
import com.vmware.vim.binding.vmodl.wsdlName;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

public interface PropertyCollector extends ManagedObject {
   /** Which properties to read (propSet) of which objects (objectSet). */
   @XmlType(name = "PropertyFilterSpec")
   class FilterSpec extends DynamicDataImpl {
      private PropertySpec[] _propSet;
      private ObjectSpec[] _objectSet;

      public PropertySpec[] getPropSet() {
         return _propSet;
      }

      public void setPropSet(PropertySpec[] propSet) {
         _propSet = propSet;
      }

      public ObjectSpec[] getObjectSet() {
         return _objectSet;
      }

      public void setObjectSet(ObjectSpec[] objectSet) {
         _objectSet = objectSet;
      }
   }

   /** The properties (pathSet) to read of the objects of a managed type. */
   @XmlType(name = "PropertySpec")
   class PropertySpec extends DynamicDataImpl {
      private String _type;
      private String[] _pathSet;

      public String getType() {
         return _type;
      }

      public void setType(String type) {
         _type = type;
      }

      public String[] getPathSet() {
         return _pathSet;
      }

      public void setPathSet(String[] pathSet) {
         _pathSet = pathSet;
      }
   }

   /** An object to start from, itself left out when skip is set, and the traversals from it. */
   @XmlType(name = "ObjectSpec")
   class ObjectSpec extends DynamicDataImpl {
      private ManagedObjectReference _obj;
      private Boolean _skip;
      private SelectionSpec[] _selectSet;

      public ManagedObjectReference getObj() {
         return _obj;
      }

      public void setObj(ManagedObjectReference obj) {
         _obj = obj;
      }

      public Boolean getSkip() {
         return _skip;
      }

      public void setSkip(Boolean skip) {
         _skip = skip;
      }

      public SelectionSpec[] getSelectSet() {
         return _selectSet;
      }

      public void setSelectSet(SelectionSpec[] selectSet) {
         _selectSet = selectSet;
      }
   }

   @XmlType(name = "SelectionSpec")
   class SelectionSpec extends DynamicDataImpl {
   }

   /** From objects of a managed type, go on to the objects their path property refers to. */
   @XmlType(name = "TraversalSpec")
   class TraversalSpec extends SelectionSpec {
      private String _type;
      private String _path;

      public String getType() {
         return _type;
      }

      public void setType(String type) {
         _type = type;
      }

      public String getPath() {
         return _path;
      }

      public void setPath(String path) {
         _path = path;
      }
   }

   /** One object found and the properties read of it. */
   @XmlType(name = "ObjectContent")
   class ObjectContent extends DynamicDataImpl {
      private ManagedObjectReference _obj;
      private DynamicProperty[] _propSet;

      public ManagedObjectReference getObj() {
         return _obj;
      }

      public void setObj(ManagedObjectReference obj) {
         _obj = obj;
      }

      @XmlElement(type = DynamicPropertyImpl.class)
      public DynamicProperty[] getPropSet() {
         return _propSet;
      }

      public void setPropSet(DynamicProperty[] propSet) {
         _propSet = propSet;
      }
   }

   @wsdlName("RetrieveProperties")
   @versionClass(version10.class)
   @faults({"InvalidProperty"})
   ObjectContent[] retrieveContents(@name("specSet") FilterSpec[] specSet);
}
