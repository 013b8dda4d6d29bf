// Stand-in for the VC server's SOAP client library: the shared StAX factories.
package com.vmware.vim.vmomi.core.impl;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;

public class XMLFactories {
   private static final XMLOutputFactory OUTPUT = XMLOutputFactory.newInstance();
   private static final XMLInputFactory INPUT = XMLInputFactory.newInstance();

   static {
      // Responses never need a DTD or external entities.
      INPUT.setProperty(XMLInputFactory.SUPPORT_DTD, false);
      INPUT.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
   }

   public static XMLOutputFactory getOutputFactory() {
      return OUTPUT;
   }

   public static XMLInputFactory getInputFactory() {
      return INPUT;
   }
}
