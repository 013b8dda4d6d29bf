// Stand-in for the VC server's SOAP client library: a property path such as "summary.config.name" as a value.
package com.vmware.vim.binding.vmodl;

public class PropertyPath {
   private final String _path;

   public PropertyPath(String path) {
      _path = path;
   }

   @Override
   public String toString() {
      return _path;
   }
}
