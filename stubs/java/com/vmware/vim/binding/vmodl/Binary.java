// Stand-in for the VC server's SOAP client library: a base64Binary value.
package com.vmware.vim.binding.vmodl;

public class Binary {
   private final byte[] _data;

   public Binary(byte[] data) {
      _data = data;
   }

   public byte[] getData() {
      return _data;
   }
}
