package com.vmware.unicorn.lcm;

import com.vmware.vim.binding.vim.vm.Summary;

/**
 * Outcome of DeployVROPS: the summary of the deployed VM, read once its guest reports an IP.
 */
public class DeployResponse {

    private final Summary summary;

    public DeployResponse(Summary summary) {
        this.summary = summary;
    }

    public Summary getSummary() {
        return summary;
    }
}
