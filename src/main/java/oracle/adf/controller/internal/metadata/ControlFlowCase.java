package oracle.adf.controller.internal.metadata;

/** A control flow case parsed from metadata. */
public interface ControlFlowCase extends oracle.adf.controller.metadata.model.ControlFlowCase
{
  String getFromAction();

  /**
   * This is the activity that the matched case leads to.
   */
  ActivityId getTargetActivityId();
}
