package oracle.adf.controller;

/**
 * A view port: a page or region showing one task flow.
 */
public interface ViewPortContext
{
  /** Whether the data of the view port's current page is modified. */
  boolean isDataDirty();
}
