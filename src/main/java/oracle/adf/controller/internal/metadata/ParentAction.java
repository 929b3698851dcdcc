package oracle.adf.controller.internal.metadata;

/** Metadata of a parent-action activity. */
public interface ParentAction
{
  String getParentOutcome();

  /**
   * The outcome queued for the root of the view port tree.
   */
  String getRootOutcome();
}
