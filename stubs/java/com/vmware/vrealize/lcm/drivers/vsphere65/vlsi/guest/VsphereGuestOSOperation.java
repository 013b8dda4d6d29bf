// Stand-in for the lifecycle driver library's power operations on a VM.
package com.vmware.vrealize.lcm.drivers.vsphere65.vlsi.guest;

import com.vmware.vim.binding.vim.Task;
import com.vmware.vim.binding.vim.VirtualMachine;
import com.vmware.vrealize.lcm.drivers.vsphere65.deploy.help.TaskHelper;
import com.vmware.vrealize.lcm.drivers.vsphere65.vlsi.VlsiOperations;

public class VsphereGuestOSOperation {

    private static final long TASK_POLL_MILLIS = 2000L;

    /** @return true once the VM is off: at once for a VM that is off already, else when its power-off task succeeds */
    public static boolean powerOffVM(VlsiOperations ops, VirtualMachine vm) {
        if (vm.getRuntime().getPowerState() == VirtualMachine.PowerState.poweredOff) {
            return true;
        }
        Task task = ops.getVmodlClient().createStub(Task.class, vm.powerOff());
        return TaskHelper.checkTaskStatus(task, TASK_POLL_MILLIS);
    }
}
