// Stand-in for the VC server's SOAP client library: the state of a task.
package com.vmware.vim.binding.vim;

import com.vmware.vim.binding.impl.vmodl.DynamicDataImpl;

import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlEnum;

@XmlType(name = "TaskInfo")
public class TaskInfo extends DynamicDataImpl {
   @XmlEnum
   @XmlType(name = "TaskInfoState")
   public enum State {
      queued, running, success, error
   }

   private State _state;

   public State getState() {
      return _state;
   }

   public void setState(State state) {
      _state = state;
   }
}
