// Stand-in for the VC server's SOAP client library: the lookup of versions by their marker class.
package com.vmware.vim.vmomi.core.types;

public interface VmodlVersionMap {
   /** @return the version for the marker class, or null when it is unknown */
   VmodlVersion getVersion(Class<?> versionClass);
}
