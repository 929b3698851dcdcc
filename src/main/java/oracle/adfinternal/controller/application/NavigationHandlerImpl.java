/*
 * Routes each JSF navigation to the current view port first and passes it to the wrapped handler
 * only when the view port does not handle the outcome. It also keeps, in static fields, the one
 * application navigation handler named in the configuration. View ports consult that handler for
 * outcomes and activities their metadata lacks.
 */
package oracle.adfinternal.controller.application;

import javax.faces.application.NavigationHandler;
import javax.faces.context.FacesContext;

import oracle.adf.controller.config.ControllerConfig;
import oracle.adf.controller.config.ControllerProperty;
import oracle.adf.controller.internal.AdfcNavigationHandler;
import oracle.adf.controller.internal.ControllerContextFwk;
import oracle.adf.share.logging.ADFLogger;
import oracle.adfinternal.controller.util.LogUtils;

/**
 * JSF navigation handler: the current view port first, then the handler it decorates.
 */
public class NavigationHandlerImpl extends NavigationHandler
{
  private static final ADFLogger LOG = LogUtils.createADFLogger(NavigationHandlerImpl.class);

  public NavigationHandlerImpl(NavigationHandler wrapped)
  {
    mWrapped = wrapped;
  }

  public void handleNavigation(FacesContext fc, String fromAction, String outcome)
  {
    // The cast expects the controller context to hand out ViewPortContextImpl instances, as
    // ControllerContextImpl does.
    ViewPortContextImpl viewPort =
      (ViewPortContextImpl) ControllerContextFwk.getInstanceFwk().getCurrentViewPortFwk();
    if (!viewPort.navigate(fc, outcome))
    {
      mWrapped.handleNavigation(fc, fromAction, outcome);
    }
  }

  /**
   * The application's handler named by ControllerProperty.NAVIGATION_HANDLER, created once per name;
   * null when none.
   */
  public static synchronized AdfcNavigationHandler getAdfcNavigationHandler()
  {
    String name = ControllerConfig.getCurrentProperty(ControllerProperty.NAVIGATION_HANDLER);
    // Loads only when the configured name differs from the cached one. After a load failure
    // sHandlerName keeps the new name, so that class is not tried again until the name changes.
    if (name != null && !name.equals(sHandlerName))
    {
      sHandlerName = name;
      sHandler = null;
      try
      {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        // Uses the thread's context class loader and the class's no-argument constructor.
        sHandler = (AdfcNavigationHandler) loader.loadClass(name).newInstance();
      }
      catch (Exception e)
      {
        LOG.warning("NAVIGATION_HANDLER_LOAD_FAILED", name);
      }
    }
    // A null name gives null without discarding the cached handler.
    return name == null ? null : sHandler;
  }

  private NavigationHandler mWrapped;
  private static String sHandlerName;
  private static AdfcNavigationHandler sHandler;
}
