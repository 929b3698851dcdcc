package oracle.adf.controller.metadata.model;

import oracle.adf.controller.metadata.ActivityId;

/** A case of a control flow rule: an outcome leading to a target activity. */
public interface ControlFlowCase extends UIInfo
{
  /**
   * Cases with a null outcome are skipped when a view port collects its cases.
   */
  String getFromOutcome();

  ActivityId getTargetActivityId();

  ParsingContext getParsingContext();
}
