package oracle.adf.controller.internal.metadata.update;

import oracle.adf.controller.internal.metadata.ControlFlowRule;

/** A control flow rule that can take new cases. */
public interface MControlFlowRule extends ControlFlowRule
{
  /** Adds a case to the rule's DOM node and to its cases; returns it, or null when it could not be made. */
  MControlFlowCase addControlFlowCase(String fromOutcome, String fromAction, String toActivityId);
}
