/*
 * Value key for an activity: a task flow id, possibly null, paired with a non-blank local id,
 * compared, hashed and printed from both parts so it can key maps of rules and activities.
 */
package oracle.adf.controller.metadata;

import java.io.Serializable;
import java.util.Objects;

import oracle.adf.controller.TaskFlowId;

/** Identifies an activity by its task flow (null when unbounded) and its local id. */
public class ActivityId implements Serializable
{
  private static final long serialVersionUID = 1L;

  private TaskFlowId mTaskFlowId;
  private String mLocalActivityId;

  public ActivityId(TaskFlowId taskFlowId, String localActivityId)
  {
    // Whitespace-only ids such as "  " are rejected too, so mLocalActivityId is never null, which
    // equals relies on.
    if ((localActivityId == null) || (localActivityId.trim().length() == 0))
    {
      throw new IllegalArgumentException("Blank local activity id");
    }
    mTaskFlowId = taskFlowId;
    mLocalActivityId = localActivityId;
  }

  public TaskFlowId getTaskFlowId()
  {
    return mTaskFlowId;
  }

  public String getLocalActivityId()
  {
    return mLocalActivityId;
  }

  @Override
  public boolean equals(Object o)
  {
    // Two ids with null task flows match when their local ids match.
    return (o instanceof ActivityId) && Objects.equals(mTaskFlowId, ((ActivityId) o).mTaskFlowId) &&
           mLocalActivityId.equals(((ActivityId) o).mLocalActivityId);
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(mTaskFlowId, mLocalActivityId);
  }

  @Override
  public String toString()
  {
    // A task flow id that prints as T, with local id "edit", gives "T/edit"; with no task flow the
    // result is just "edit".
    return (mTaskFlowId == null) ? mLocalActivityId : mTaskFlowId + "/" + mLocalActivityId;
  }
}
