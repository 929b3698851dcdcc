/*
 * Tests the region model of task flow binding i from page definition p. region walks
 * processBeginRegion and processEndRegion without a region site, checking which view port is
 * current, what request attribute bindings holds, and that suspending the context change returns
 * to the root. It then reads capabilities, actions, dirty state and listener events. navigation
 * routes outcomes through the region past a pre-navigate listener, a navigation listener and a
 * logging site, and regionErrors checks the failures.
 */
package oracle.adf.controller.internal.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import javax.faces.application.NavigationHandler;
import javax.faces.context.FacesContext;

import oracle.adf.controller.AdfcHost;
import oracle.adf.controller.ControllerException;
import oracle.adf.controller.metadata.ActivityId;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.view.rich.component.fragment.RegionSite;
import oracle.adf.view.rich.context.DirtyPageHandler;
import oracle.adf.view.rich.model.RegionModelListener;

import org.apache.myfaces.trinidad.context.ComponentContextChange;
import org.apache.myfaces.trinidad.context.ComponentContextManager;
import org.apache.myfaces.trinidad.context.RequestContext;
import org.apache.myfaces.trinidad.context.SuspendedContextChanges;
import org.apache.myfaces.trinidadinternal.context.RequestContextFactoryImpl;

import org.junit.Test;

/** Region lifecycle of a task flow binding and navigation inside the region. */
public class RegionTest extends AdfcHost
{
  /** Begin/end without a region site (context change suspended and resumed), then the region's model. */
  @Test
  public void region() throws Exception
  {
    DCTaskFlowBinding i = (DCTaskFlowBinding)page().findExecutableBinding("i");
    TaskFlowRegionModel m = i.getRegionModel();
    // A dirty container registered for /a.jsff, the region's view; the region later exposes it as
    // bindings and reports its data as dirty.
    DCBindingContainer a = new DCBindingContainer();
    a.setDirty(true);
    mCtx.setBindingContainer("/a.jsff", a);
    String root = current(), vp = i.getViewPortId();
    // The Trinidad request context supplies the component context manager; it is released in
    // finally so it does not outlive the test.
    RequestContext rc = new RequestContextFactoryImpl().createContext(externalContext);
    try
    {
      // Beginning makes i's view port current and registers i as the root's current binding under
      // i's full name.
      m.processBeginRegion(facesContext, null);
      assertEquals(vp, current());
      assertSame(a, request.getAttribute("bindings"));
      assertSame(i, TaskFlowRegionModel.getCurrentTaskFlowBinding(root, i.getFullName()));
      assertEquals("/a.jsff", m.getViewId(facesContext));
      ComponentContextManager cm = rc.getComponentContextManager();
      // Suspending the pending context change steps back to the root view port, and resuming
      // returns into the region.
      SuspendedContextChanges s = cm.suspend(facesContext);
      assertEquals(root, current());
      cm.resume(facesContext, s);
      assertEquals(vp, current());
      // Ending restores the root and removes i's registration.
      m.processEndRegion(facesContext, null);
      assertEquals(root, current());
      assertNull(TaskFlowRegionModel.getCurrentTaskFlowBinding(root, i.getFullName()));
    }
    finally
    {
      rc.release();
    }
    // The outcomes the current view of the region offers.
    assertEquals(new HashSet<String>(Arrays.asList("go", "up", "done")), m.getCapabilities());
    // The action's display name is an expression over request attribute dn, read when getActions
    // is called.
    request.setAttribute("dn", "Go");
    assertEquals("Go", m.getActions().get(0).getDisplayName());
    assertTrue(m.isDataDirty());
    assertEquals(DirtyPageHandler.UncommittedDataWarning.ON, m.getUncommittedDataWarning());
    // Refreshing the model releases i's view port, and i can then be activated again on demand.
    m.refresh(facesContext);
    assertNull(mCtl.getViewPortFwk(vp));
    assertTrue(i.deferredActivate());
    final StringBuilder log = new StringBuilder();
    m.setRegionModelListener(new RegionModelListener()
    {
      public void modelReleased(FacesContext context)
      {
        log.append("released");
      }

      public void regionDirty()
      {
        log.append("dirty ");
      }
    });
    // The listener hears dirtyRegion, then release, in that order; release also leaves i inactive.
    m.dirtyRegion();
    m.release(facesContext);
    assertEquals("dirty released", log.toString());
    assertFalse(i.isActive());
  }

  /** Outcomes in the region's view port to a view, a parent action and a task flow return. */
  @Test
  public void navigation() throws Exception
  {
    DCTaskFlowBinding i = (DCTaskFlowBinding)page().findExecutableBinding("i");
    TaskFlowRegionModel m = i.getRegionModel();
    final StringBuilder log = new StringBuilder();
    // Every navigation passes here first (" p"), and a move to b is redirected to err.
    mCtl.addRequestPreNavigateListener(e -> {
      log.append(" p");
      if (e.getToActivityId().getLocalActivityId().equals("b"))
      {
        e.setToActivityId(new ActivityId(F, "err"));
      }
    });
    // Logs n plus the local id of the target after the pre-navigate listener has changed it.
    i.getViewPort().addNavigationListener(e -> log.append("n" + e.getToActivityId().getLocalActivityId()));
    RegionSite site = new Site(log);
    // With a site, outcomes that leave the region are handed to the Site, which logs them.
    m.processBeginRegion(facesContext, site);
    NavigationHandler nh = application.getNavigationHandler();
    nh.handleNavigation(facesContext, null, "go");
    assertEquals("/err.jsff", m.getViewId(facesContext));
    nh.handleNavigation(facesContext, null, "up");
    request.setAttribute("r", "v");
    nh.handleNavigation(facesContext, null, "done");
    m.processEndRegion(facesContext, site);
    // Trace: go goes to b, redirected to err, giving " p" and "nerr"; up gives " p" and "nup";
    // done gives " p" and "nret". The site then logs parent outcome po and the return values, with
    // r read from request attribute r as v.
    assertEquals(" pnerr pnup pnret parent po{r=v}", log.toString());
  }

  @Test
  public void regionErrors() throws Exception
  {
    TaskFlowRegionModel m = ((DCTaskFlowBinding)page().findExecutableBinding("i")).getRegionModel();
    // An Integer makes the display name expression yield a non-string.
    request.setAttribute("dn", 5);
    fails(ControllerException.class, "NON_STRING_DISPLAY_NAME", m::getActions, "#{requestScope.dn}");
    // Ending with a site when no region was begun finds no region data stack.
    fails(ControllerException.class, "NO_REGION_DATA_STACK", () -> m.processEndRegion(facesContext, new Site(null)));
    RequestContext rc = new RequestContextFactoryImpl().createContext(externalContext);
    try
    {
      // Without a site and without a begin, ending throws IllegalStateException.
      assertThrows(IllegalStateException.class, () -> m.processEndRegion(facesContext, null));
      m.processBeginRegion(facesContext, null);
      // The change pushed by begin can be suspended once; a second suspend is refused until it is
      // resumed.
      ComponentContextChange change = rc.getComponentContextManager().peekChange();
      change.suspend(facesContext);
      fails(IllegalStateException.class, "TASK_FLOW_CONTEXT_ALREADY_SUSPENDED", () -> change.suspend(facesContext));
      change.resume(facesContext);
      m.processEndRegion(facesContext, null);
    }
    finally
    {
      rc.release();
    }
  }

  /** Region site writing what it is given to a log. */
  private static class Site implements RegionSite
  {
    Site(StringBuilder log)
    {
      mLog = log;
    }

    public void queueParentOutcome(FacesContext context, String outcome)
    {
      mLog.append(" parent ").append(outcome);
    }

    public void queueRootOutcome(FacesContext context, String outcome)
    {
      mLog.append(" root ").append(outcome);
    }

    /**
     * Appends the map's text, for example {r=v}.
     */
    public void regionComplete(Map<String, Object> returnValues)
    {
      mLog.append(returnValues);
    }

    private StringBuilder mLog;
  }
}
