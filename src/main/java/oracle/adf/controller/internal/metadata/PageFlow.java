package oracle.adf.controller.internal.metadata;

import java.util.Map;

import oracle.adf.controller.internal.metadata.beans.ManagedBean;

/** Activities, control flow rules, managed beans and exception handler of a page flow. */
public interface PageFlow
{
  Map<ActivityId, Activity> getActivities();

  Map<ActivityId, ? extends ControlFlowRule> getControlFlowRules();

  Map<String, ManagedBean> getManagedBeans();

  /**
   * This is the activity that handles exceptions for this page flow.
   */
  ActivityId getExceptionHandlerId();
}
