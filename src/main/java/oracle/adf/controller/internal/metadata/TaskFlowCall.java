package oracle.adf.controller.internal.metadata;

import oracle.adf.controller.TaskFlowId;

/** Metadata of a task-flow-call activity. */
public interface TaskFlowCall
{
  /** Returns the id of the called task flow. */
  TaskFlowId getTaskFlowId();
}
