// Stand-in for the lifecycle driver library's wait for a VC server task.
package com.vmware.vrealize.lcm.drivers.vsphere65.deploy.help;

import com.vmware.vim.binding.vim.Task;
import com.vmware.vim.binding.vim.TaskInfo;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TaskHelper {

    private static final Log logger = LogFactory.getLog(TaskHelper.class);

    /**
     * Reads the task's state every waitMillis until it ends.
     *
     * @return true when the task succeeded, false when it failed or the wait was interrupted
     */
    public static boolean checkTaskStatus(Task task, long waitMillis) {
        TaskInfo.State state = task.getInfo().getState();
        while (state == TaskInfo.State.queued || state == TaskInfo.State.running) {
            try {
                Thread.sleep(waitMillis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
            state = task.getInfo().getState();
        }
        logger.info("Task " + task + " ended in state " + state);
        return state == TaskInfo.State.success;
    }
}
