package oracle.adf.controller.internal.binding;

import oracle.adf.model.binding.DCBindingContainer;

/**
 * Refreshes the bindings of a region's page.
 */
public class TaskFlowRegionController
{
  /** Refreshes the binding container of the binding's current region page, if any. */
  public static void doRegionRefresh(DCTaskFlowBinding binding, int refreshFlag, boolean executeIfNeeded)
  {
    // When no container matches the current view, nothing is refreshed.
    DCBindingContainer container = RegionUtils.getCurrentBindingContainer(binding);
    if (container != null)
    {
      container.refresh(refreshFlag);
    }
  }
}
