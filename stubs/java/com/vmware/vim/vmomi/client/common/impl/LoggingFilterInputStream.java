// Stand-in for the VC server's SOAP client library: a stream that copies what it reads into a log file.
package com.vmware.vim.vmomi.client.common.impl;

import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LoggingFilterInputStream extends FilterInputStream {
   private final OutputStream _log;

   /** Appends to the file, so the log collects every response. */
   public LoggingFilterInputStream(InputStream in, String file) throws IOException {
      super(in);
      _log = new FileOutputStream(file, true);
   }

   @Override
   public int read() throws IOException {
      int b = in.read();
      if (b >= 0) {
         _log.write(b);
      }
      return b;
   }

   @Override
   public int read(byte[] b, int off, int len) throws IOException {
      int n = in.read(b, off, len);
      if (n > 0) {
         _log.write(b, off, n);
      }
      return n;
   }

   @Override
   public void close() throws IOException {
      try {
         in.close();
      } finally {
         _log.close();
      }
   }
}
