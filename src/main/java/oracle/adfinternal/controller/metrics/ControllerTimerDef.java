/*
 * Names of controller timers; LogUtils.getTimer labels each timer with the constant's name.
 */
package oracle.adfinternal.controller.metrics;

/** Timers of the controller. */
public enum ControllerTimerDef
{
  TASKFLOW_GET_DEFINITION,
  METADATA_CREATE_INSTANCE,
  METADATA_INITIALIZE,
  REGION_BEGIN,
  REGION_ACTION_EL,
  RETURN_VALUE_EL,
}
