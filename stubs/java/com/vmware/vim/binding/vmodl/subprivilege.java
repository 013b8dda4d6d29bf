// Stand-in for the VC server's SOAP client library: the privilege a method needs on one type.
package com.vmware.vim.binding.vmodl;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface subprivilege {
   String className();
   String privilegeId();
}
