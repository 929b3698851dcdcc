package oracle.adf.controller.metadata.model;

/** Descriptive information of a metadata object. */
public interface UIInfo
{
  /**
   * Display text and icon names only; the navigation code never reads them.
   */
  String getDescription();

  String getDisplayName();

  String getLargeIcon();

  String getSmallIcon();
}
