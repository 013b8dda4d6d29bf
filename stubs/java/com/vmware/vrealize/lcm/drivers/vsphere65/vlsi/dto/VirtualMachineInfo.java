// Stand-in for the lifecycle driver library's VM snapshot taken by one bulk inventory read.
package com.vmware.vrealize.lcm.drivers.vsphere65.vlsi.dto;

public class VirtualMachineInfo {

    private final String name;
    private final String guestHostName;
    private final String guestIpAddress;

    public VirtualMachineInfo(String name, String guestHostName, String guestIpAddress) {
        this.name = name;
        this.guestHostName = guestHostName;
        this.guestIpAddress = guestIpAddress;
    }

    public String getName() {
        return name;
    }

    public String getGuestHostName() {
        return guestHostName;
    }

    public String getGuestIpAddress() {
        return guestIpAddress;
    }
}
