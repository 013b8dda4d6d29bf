// Stand-in for the VC server's SOAP client library: class-loader lookup.
package com.vmware.vim.vmomi.core.util;

public class ClassUtil {
   /** @return the thread's context loader, or the library's own loader when there is none */
   public static ClassLoader getCurrentClassLoader() {
      ClassLoader loader = Thread.currentThread().getContextClassLoader();
      return loader != null ? loader : ClassUtil.class.getClassLoader();
   }
}
