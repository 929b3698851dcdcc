package oracle.adf.controller.internal.metadata;

/** An activity parsed from metadata. */
public interface Activity extends oracle.adf.controller.metadata.model.Activity
{
  /**
   * This is the id as the internal metadata type.
   */
  ActivityId getId();
}
