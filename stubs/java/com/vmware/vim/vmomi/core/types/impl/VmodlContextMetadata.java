// Stand-in for the VC server's SOAP client library: the base of the generated $ContextMetadata of a VMODL package.
package com.vmware.vim.vmomi.core.types.impl;

/**
 * wsdlNames[i] is the wire name of types[i]; dataObjectNames[i] is implemented by
 * dataObjectTypes[i]; versions lists the version marker classes, earliest first.
 */
public class VmodlContextMetadata {
   protected int version;
   protected boolean hideMoRef;
   protected String[] wsdlNames;
   protected String[] types;
   protected String[] dataObjectNames;
   protected String[] dataObjectTypes;
   protected String[] versions;

   /** ClassContextLoader has already copied the arrays; subclasses add what is left. */
   public void applyTo(VmodlContextLoader loader) {
   }
}
