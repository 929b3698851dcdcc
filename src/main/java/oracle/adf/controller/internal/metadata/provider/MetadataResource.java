package oracle.adf.controller.internal.metadata.provider;

import java.util.List;
import java.util.Map;

import oracle.adf.controller.TaskFlowId;
import oracle.adf.controller.internal.metadata.Activity;
import oracle.adf.controller.internal.metadata.ActivityId;
import oracle.adf.controller.internal.metadata.TaskFlowDefinition;
import oracle.adf.controller.internal.metadata.beans.ManagedBean;
import oracle.adf.controller.internal.metadata.update.MControlFlowRule;

/** One metadata document: its task flows and its unbounded part. */
public interface MetadataResource
{
  String getName();

  Map<TaskFlowId, TaskFlowDefinition> getTaskFlowDefinitions();

  /**
   * Rules keyed by from-activity id; several rules with the same from-activity arrive merged into
   * one.
   */
  Map<ActivityId, MControlFlowRule> getAdfControlFlowRules();

  Map<ActivityId, Activity> getAdfActivities();

  /**
   * Keyed by bean name; a later bean of the same name replaces an earlier one.
   */
  Map<String, ManagedBean> getManagedBeans();

  /**
   * Null when the unbounded part declares no exception handler.
   */
  ActivityId getExceptionHandlerId();

  /** Returns the names of the nested metadata resources. */
  List<String> getMetadataResourceNames();
}
