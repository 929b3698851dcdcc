package oracle.adf.controller.internal.metadata;

import java.util.Map;

/** A bounded task flow. */
public interface TaskFlowDefinition extends PageFlow
{
  /**
   * Id of the activity the flow starts at; null when none is declared.
   */
  ActivityId getDefaultActivityId();

  boolean isCritical();

  /** Returns the return values: name to EL expression. */
  Map<String, String> getReturnValues();
}
