package oracle.adf.controller.internal.metadata;

import java.util.List;

/** The control flow cases leaving one activity ("*" for every activity). */
public interface ControlFlowRule
{
  /**
   * The id stands for "*" when the rule applies to every activity.
   */
  ActivityId getFromActivityId();

  List<ControlFlowCase> getControlFlowCases();
}
