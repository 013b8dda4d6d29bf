// Stand-in for the VC server's SOAP client library: the summary of a VM.
package com.vmware.vim.binding.vim.vm;

import com.vmware.vim.binding.impl.vmodl.DynamicDataImpl;
import com.vmware.vim.binding.vim.vApp.ProductInfo;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "VirtualMachineSummary")
public class Summary extends DynamicDataImpl {
   @XmlType(name = "VirtualMachineConfigSummary")
   public static class ConfigSummary extends DynamicDataImpl {
      private ProductInfo _product;
      private String _guestFullName;
      private Integer _numCpu;
      private Integer _memorySizeMB;

      /** @return the product of the OVF the VM was deployed from, if any */
      public ProductInfo getProduct() {
         return _product;
      }

      public void setProduct(ProductInfo product) {
         _product = product;
      }

      public String getGuestFullName() {
         return _guestFullName;
      }

      public void setGuestFullName(String guestFullName) {
         _guestFullName = guestFullName;
      }

      public Integer getNumCpu() {
         return _numCpu;
      }

      public void setNumCpu(Integer numCpu) {
         _numCpu = numCpu;
      }

      public Integer getMemorySizeMB() {
         return _memorySizeMB;
      }

      public void setMemorySizeMB(Integer memorySizeMB) {
         _memorySizeMB = memorySizeMB;
      }
   }

   @XmlType(name = "VirtualMachineGuestSummary")
   public static class GuestSummary extends DynamicDataImpl {
      private String _ipAddress;

      public String getIpAddress() {
         return _ipAddress;
      }

      public void setIpAddress(String ipAddress) {
         _ipAddress = ipAddress;
      }
   }

   /**
    * This stub keeps only config and guest, while the VC API's VirtualMachineSummary also carries
    * runtime, storage and quickStats; those parts of a response have no field here, so JAXB skips
    * them.
    */
   private ConfigSummary _config;
   private GuestSummary _guest;

   public ConfigSummary getConfig() {
      return _config;
   }

   public void setConfig(ConfigSummary config) {
      _config = config;
   }

   public GuestSummary getGuest() {
      return _guest;
   }

   public void setGuest(GuestSummary guest) {
      _guest = guest;
   }
}
