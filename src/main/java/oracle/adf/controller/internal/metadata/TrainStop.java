package oracle.adf.controller.internal.metadata;

import java.io.Serializable;

/**
 * Train stop settings are returned as raw strings, such as TRUE, FALSE or train names, which
 * callers must interpret.
 */
@Deprecated
public interface TrainStop extends UIInfo, Serializable
{
  /**
   * Interface fields are implicitly static and final, so this gives implementers a shared
   * serialVersionUID constant.
   */
  long serialVersionUID = 1L;

  /**
   * Gets whether or not a train stop should be skipped. Returns a string
   * literal of TRUE, FALSE, or a comma delimited list of trains name that 
   * enable skipping.
   *
   * @return string literal of TRUE, FALSE, or train name.
   */
  @Deprecated
  String getIgnored();

  /**
   * Gets whether or not a train stop should be skipped. Returns a string
   * literal of TRUE, FALSE, or a comma delimited list of trains name that 
   * enable skipping.
   *
   * @return string literal of TRUE, FALSE, or train name.
   */
  String getSkip();
  
  /**
   * Gets whether or not sequential logic should be applied.
   * Returns a string literal of TRUE, FALSE.
   * @return string literal of TRUE, FALSE.
   */
  String getSequential();

  /**
   * Gets the outcome of this train stop if one has been defined
   * @return outcome
   */
  String getOutcome();
}
