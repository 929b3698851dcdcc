package oracle.adf.controller.internal.metadata;

import oracle.adf.controller.TaskFlowId;

/** Internal activity id; equal to a public id of the same value. */
public class ActivityId extends oracle.adf.controller.metadata.ActivityId
{
  private static final long serialVersionUID = 1L;

  public ActivityId(TaskFlowId taskFlowId, String localActivityId)
  {
    // No fields or equality are added, so the public class's equality applies.
    super(taskFlowId, localActivityId);
  }
}
