// Stand-in for the VC server's SOAP client library: the Datastore managed object.
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.vim.version.version10;
import com.vmware.vim.binding.impl.vmodl.DynamicDataImpl;
import com.vmware.vim.binding.vmodl.versionClass;

import javax.xml.bind.annotation.XmlType;

public interface Datastore extends ManagedEntity {
   @XmlType(name = "DatastoreSummary")
   class Summary extends DynamicDataImpl {
      private long _freeSpace;

      /** @return the free space in bytes */
      public long getFreeSpace() {
         return _freeSpace;
      }

      public void setFreeSpace(long freeSpace) {
         _freeSpace = freeSpace;
      }
   }

   @versionClass(version10.class)
   Summary getSummary();
}
