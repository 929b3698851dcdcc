package oracle.adf.controller.internal.metadata.update;

import oracle.adf.controller.internal.metadata.ControlFlowCase;

/** A control flow case whose DOM node can be edited; each setter returns true on success. */
public interface MControlFlowCase extends ControlFlowCase
{
  boolean setFromOutcome(String fromOutcome);

  boolean setFromAction(String fromAction);

  /**
   * The target is given as an id string, not as an ActivityId.
   */
  boolean setTargetActivityId(String toActivityId);
}
