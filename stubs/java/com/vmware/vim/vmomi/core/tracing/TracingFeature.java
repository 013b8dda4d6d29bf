// Stand-in for the VC server's SOAP client library: the switch that turns request tracing on.
package com.vmware.vim.vmomi.core.tracing;

public class TracingFeature {
   /** Set with -Dvlsi.client.tracing=true; read once. */
   public static final boolean ON = Boolean.getBoolean("vlsi.client.tracing");
}
