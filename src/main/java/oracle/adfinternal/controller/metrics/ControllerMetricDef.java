package oracle.adfinternal.controller.metrics;

/** State metrics of the controller. */
public enum ControllerMetricDef
{
  /**
   * Only passed to getStateTracker, which ignores it.
   */
  REGION,
}
