// Stand-in for the VC server's SOAP client library: the completion handle of a server call.
package com.vmware.vim.vmomi.core;

public interface Future<T> {
   void set(T value);

   void setException(Exception e);
}
