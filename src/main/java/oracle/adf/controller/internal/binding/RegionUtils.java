package oracle.adf.controller.internal.binding;

import java.util.Map;

import javax.faces.context.FacesContext;

import oracle.adf.controller.internal.AdfcNavigationHandler;
import oracle.adf.controller.internal.ControllerContextFwk;
import oracle.adf.controller.internal.ViewPortContextFwk;
import oracle.adf.controller.internal.metadata.MetadataService;
import oracle.adf.controller.metadata.ActivityId;
import oracle.adf.controller.metadata.model.Activity;
import oracle.adf.controller.metadata.model.View;
import oracle.adf.model.BindingContext;
import oracle.adf.model.RegionBinding;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adfinternal.controller.application.NavigationHandlerImpl;

/**
 * Region helpers of the task flow bindings.
 */
public class RegionUtils
{
  /** Returns the page of the current view port's view activity, or null. */
  public static String getViewId()
  {
    ViewPortContextFwk viewPort = ControllerContextFwk.getInstanceFwk().getCurrentViewPortFwk();
    ActivityId id = viewPort == null ? null : viewPort.getViewActivityId();
    if (id == null)
    {
      return null;
    }
    String page = getPageName(MetadataService.getInstance().getActivity(
      new oracle.adf.controller.internal.metadata.ActivityId(id.getTaskFlowId(), id.getLocalActivityId())));
    if (page == null)
    {
      AdfcNavigationHandler handler = NavigationHandlerImpl.getAdfcNavigationHandler();
      if (handler != null)
      {
        page = getPageName(handler.getActivity(FacesContext.getCurrentInstance(), id));
      }
    }
    return page;
  }

  /** Returns the binding context's container for the page of the current view port. */
  public static DCBindingContainer getCurrentBindingContainer(DCTaskFlowBinding binding)
  {
    BindingContext ctx = BindingContext.getCurrent();
    return ctx == null ? null : ctx.findBindingContainerByPath(getViewId());
  }

  /** Puts the bindings under "bindings" and returns the previous value. */
  public static RegionBinding setBindingELVariable(Map<String, Object> requestMap, RegionBinding bindings)
  {
    return (RegionBinding)requestMap.put("bindings", bindings);
  }

  private static String getPageName(Activity activity)
  {
    Object metadata = activity == null ? null : activity.getMetadataObject();
    return metadata instanceof View ? ((View)metadata).getPageName() : null;
  }
}
