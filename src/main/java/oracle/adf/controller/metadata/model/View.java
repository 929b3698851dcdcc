package oracle.adf.controller.metadata.model;

/** Metadata of a view activity. */
public interface View
{
  /**
   * Matched against the JSF view id and used as the binding container path.
   */
  String getPageName();
}
