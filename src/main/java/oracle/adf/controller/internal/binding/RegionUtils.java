package oracle.adf.controller.internal.binding;

import java.util.Map;

import oracle.adf.controller.internal.ControllerContextFwk;
import oracle.adf.controller.internal.ViewPortContextFwk;
import oracle.adf.model.BindingContext;
import oracle.adf.model.RegionBinding;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adfinternal.controller.application.ViewPortContextImpl;

/**
 * Region helpers of the task flow bindings.
 */
public class RegionUtils
{
  /** Returns the page of the current view port's view activity, or null. */
  public static String getViewId()
  {
    ViewPortContextFwk viewPort = ControllerContextFwk.getInstanceFwk().getCurrentViewPortFwk();
    // This is null when no view port is current.
    return viewPort == null ? null : ViewPortContextImpl.getPage(viewPort.getViewActivityId());
  }

  /** Returns the binding context's container for the page of the current view port. */
  public static DCBindingContainer getCurrentBindingContainer(DCTaskFlowBinding binding)
  {
    BindingContext ctx = BindingContext.getCurrent();
    // The container is found by the current view id, so it must be registered under that path.
    // Without a binding context this returns null.
    return ctx == null ? null : ctx.findBindingContainerByPath(getViewId());
  }

  /** Puts the bindings under "bindings" and returns the previous value. */
  public static RegionBinding setBindingELVariable(Map<String, Object> requestMap, RegionBinding bindings)
  {
    // The previous value is returned so that the caller can put it back afterwards.
    return (RegionBinding)requestMap.put("bindings", bindings);
  }
}
