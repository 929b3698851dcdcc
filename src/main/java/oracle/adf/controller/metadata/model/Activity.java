package oracle.adf.controller.metadata.model;

import oracle.adf.controller.metadata.ActivityId;

/** An activity of a page flow. */
public interface Activity
{
  ActivityId getId();

  /**
   * The navigation code compares this with "view", "parent-action" and "task-flow-return".
   */
  String getType();

  /** Returns the metadata of the activity's type, for example a View. */
  Object getMetadataObject();
}
