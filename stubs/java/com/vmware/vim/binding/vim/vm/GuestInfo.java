// Stand-in for the VC server's SOAP client library: what the guest tools report about a VM.
package com.vmware.vim.binding.vim.vm;

import com.vmware.vim.binding.impl.vmodl.DynamicDataImpl;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "GuestInfo")
public class GuestInfo extends DynamicDataImpl {
   public enum ToolsRunningStatus {
      guestToolsNotRunning, guestToolsRunning, guestToolsExecutingScripts
   }

   private String _hostName;
   private String _ipAddress;
   private String _toolsRunningStatus;

   public String getHostName() {
      return _hostName;
   }

   public void setHostName(String hostName) {
      _hostName = hostName;
   }

   public String getIpAddress() {
      return _ipAddress;
   }

   public void setIpAddress(String ipAddress) {
      _ipAddress = ipAddress;
   }

   /** @return the name of a ToolsRunningStatus */
   public String getToolsRunningStatus() {
      return _toolsRunningStatus;
   }

   public void setToolsRunningStatus(String toolsRunningStatus) {
      _toolsRunningStatus = toolsRunningStatus;
   }
}
