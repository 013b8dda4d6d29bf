// Stand-in for the VC server's SOAP client library: a stream that copies what it writes into a log file.
package com.vmware.vim.vmomi.client.common.impl;

import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class LoggingFilterOutputStream extends FilterOutputStream {
   private final OutputStream _log;

   /** Appends to the file, so the log collects every request. */
   public LoggingFilterOutputStream(OutputStream os, String file) throws IOException {
      super(os);
      _log = new FileOutputStream(file, true);
   }

   @Override
   public void write(int b) throws IOException {
      out.write(b);
      _log.write(b);
   }

   @Override
   public void write(byte[] b, int off, int len) throws IOException {
      out.write(b, off, len);
      _log.write(b, off, len);
   }

   /** Closes the log file only; the wrapped stream stays open. */
   public void closeLog() throws IOException {
      _log.close();
   }
}
