// Stand-in for the VC server's web-service API (JAXB beans of urn:vim25): the state of a task: queued, running, success or error.
package com.vmware.vim25;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TaskInfo")
public class TaskInfo extends DynamicData {

    protected String state;

    public TaskInfo() {
    }

    public TaskInfo(String state) {
        this.state = state;
    }
}
