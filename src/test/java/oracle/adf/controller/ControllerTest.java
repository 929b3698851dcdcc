/*
 * Tests the controller context on the AdfcHost faces host. start and startWithoutInitializer load
 * a separate copy of the compiled classes, so the controller singleton is built anew. They check
 * which context class or error getInstanceFwk gives, depending on the thread's context class
 * loader. The other tests drive the shared controller: navigation with an application handler
 * named by init parameter, root and child view ports with their state tokens, per-request flags,
 * and view port error messages.
 */
package oracle.adf.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collections;

import javax.faces.application.NavigationHandler;
import javax.faces.context.FacesContext;
import javax.faces.event.PhaseId;

import oracle.adf.controller.config.ControllerProperty;
import oracle.adf.controller.internal.AdfcNavigationHandler;
import oracle.adf.controller.internal.ControllerContextFwk;
import oracle.adf.controller.internal.ControllerStateHandle;
import oracle.adf.controller.internal.InvalidViewPortIdException;
import oracle.adf.controller.internal.ViewPortContextFwk;
import oracle.adf.controller.internal.binding.RegionUtils;
import oracle.adf.controller.internal.metadata.MetadataService;
import oracle.adf.controller.metadata.ActivityId;
import oracle.adf.controller.resource.AdfcExceptionsArb;
import oracle.adf.controller.resource.ExceptionKey;
import oracle.adf.controller.security.AuthorizationException;
import oracle.adfinternal.controller.application.ControllerContextImpl;

import org.junit.Test;

/** Controller start, state, request flags and the application's navigation handler. */
public class ControllerTest extends AdfcHost
{
  /** Application handler: answers outcome "ext" with an unbounded activity of that id. */
  public static class Handler extends AdfcNavigationHandler
  {
    public ActivityId handleNavigation(FacesContext fc, String from, String outcome)
    {
      // A null flow id marks an activity of the unbounded flow; null for any other outcome is what
      // lets outcome x go on to the wrapped mock handler.
      return "ext".equals(outcome) ? new ActivityId(null, outcome) : null;
    }
  }

  /** On a fresh copy of the classes, getInstanceFwk loads the initializer named by the copy's context loader. */
  @Test
  public void start() throws Exception
  {
    // Class names are compared, not classes, because the copy's ControllerContextImpl is a
    // different Class object from the one on this test's loader.
    assertEquals(ControllerContextImpl.class.getName(), fresh(true).getClass().getName());
  }

  @Test
  public void startWithoutInitializer()
  {
    // Reflection wraps the thrown exception in InvocationTargetException and getCause unwraps it;
    // with the bare context loader no initializer is found.
    Throwable e = assertThrows(InvocationTargetException.class, () -> fresh(false)).getCause();
    // Again by name, since this ControllerException comes from the copy's loader.
    assertEquals(ControllerException.class.getName(), e.getClass().getName());
    assertEquals(AdfcExceptionsArb.get("CONTROLLER_NOT_INITIALIZED"), e.getMessage());
  }

  /**
   * The root view port starts on the requested view and follows its rule; an outcome without a
   * case goes to the application's handler, then to the wrapped handler.
   */
  @Test
  public void applicationHandler()
  {
    servletContext.addInitParameter(ControllerProperty.NAVIGATION_HANDLER.getPropertyName(), Handler.class.getName());
    mMock.addDestination("x", "/x.xhtml");
    NavigationHandler nh = application.getNavigationHandler();
    facesContext.getViewRoot().setViewId("/home.jspx");
    // On view /home.jspx, outcome about matches home's case to activity about in the web config,
    // so the root view port moves to /about.jspx.
    nh.handleNavigation(facesContext, null, "about");
    assertEquals("/about.jspx", RegionUtils.getViewId());
    // ext has no case in the rule, so Handler answers it with unbounded activity ext, whose view
    // id is /ext.
    nh.handleNavigation(facesContext, null, "ext");
    assertEquals("/ext", RegionUtils.getViewId());
    // Neither the rule nor Handler knows x, so the wrapped mock handler sets its destination
    // /x.xhtml on the view root.
    nh.handleNavigation(facesContext, null, "x");
    assertEquals("/x.xhtml", facesContext.getViewRoot().getViewId());
  }

  /** Root view port, its handle, child view ports, authorization failure, critical flows, release. */
  @Test
  public void state() throws Exception
  {
    // The handle's client id is the state token: getStateFromRequest accepts it and
    // encodeStateOnURL appends it as _adf.ctrl-state.
    ControllerStateHandle h = mCtl.createRootViewPort(externalContext);
    String id = h.getRootViewPortClientId();
    ViewPortContextFwk root = mCtl.getViewPortByClientId(id);
    assertTrue(root.isRootViewPort());
    ViewPortContextFwk vp = mCtl.createChildViewPort("v", F, null);
    // The child runs F, and from then on the root reports that critical task flows are present.
    assertTrue(root.areCriticalTaskFlowsPresent());
    assertEquals("/b.jsff", vp.getPhysicalURI("b"));
    // After a read-denied authorization failure, the child is expected to be on activity err of F.
    vp.handleAuthorizationFailure(new AuthorizationException(ExceptionKey.TASK_FLOW_READ_DENIED, null));
    assertEquals(new ActivityId(F, "err"), vp.getViewActivityId());
    assertSame(vp, mCtl.setCurrentViewPort("v"));
    assertEquals("v", current());
    // A child view port id is not a state token and gives null; the root id gives a handle for the
    // same root and makes the root current again.
    assertNull(mCtl.getStateFromRequest(externalContext, "v"));
    assertEquals(id, mCtl.getStateFromRequest(externalContext, id).getRootViewPortClientId());
    assertEquals(id, current());
    // The token is joined with & because the URL already carries a query.
    assertEquals("/p?a=1&_adf.ctrl-state=" + id, mCtl.encodeStateOnURL("/p?a=1", h));
    assertEquals("adfc_frame_" + id, mCtl.getDataControlFrameName(externalContext, h));
    // Release only queues v, yet the controller no longer finds it and the root lists no children.
    mCtl.releaseViewPort("v");
    assertTrue(vp.isQueuedForRelease());
    assertNull(mCtl.getViewPortFwk("v"));
    assertTrue(root.getChildViewPortClientIds().isEmpty());
  }

  /** Render response, session invalidated and metadata changed during the request. */
  @Test
  public void requestFlags()
  {
    assertFalse(mCtl.isRenderResponsePhase());
    facesContext.setCurrentPhaseId(PhaseId.RENDER_RESPONSE);
    assertTrue(mCtl.isRenderResponsePhase() && mCtl.isPrepareRenderCompleted());
    current(); // the controller sees the session
    assertFalse(mCtl.isSessionInvalidatedDuringRequest());
    // Dropping the request's session after the controller has seen one is what turns the
    // invalidated flag on.
    request.setHttpSession(null);
    assertTrue(mCtl.isSessionInvalidatedDuringRequest());
    File f = new File(ROOT, "WEB-INF/flows/f.xml");
    // The old timestamp is saved so the finally block can put it back and leave f.xml unchanged
    // for later tests.
    long t = f.lastModified();
    MetadataService.getInstance();
    // After reinitializing with the single document f.xml, the request shows no metadata change
    // yet.
    MetadataService.reinitialize(Collections.singletonList("/WEB-INF/flows/f.xml"));
    assertFalse(mCtl.hasMetedataChangedDuringRequest());
    try
    {
      // Moving the modification time back two seconds makes the stamp differ from the loaded one,
      // so the next getAdfPageFlow sees a change and flags this request.
      f.setLastModified(t - 2000);
      MetadataService.getInstance().getAdfPageFlow();
      assertTrue(mCtl.hasMetedataChangedDuringRequest());
    }
    finally
    {
      f.setLastModified(t);
    }
  }

  @Test
  public void viewPortErrors()
  {
    mCtl.createChildViewPort("v", F, null);
    // The message takes the unknown id w as its parameter.
    fails(InvalidViewPortIdException.class, "INVALID_VIEW_PORT_ID", () -> mCtl.setCurrentViewPort("w"), "w");
    // up is not a view activity of F, so getPhysicalURI refuses it, while b maps to /b.jsff.
    fails(AdfcIllegalArgumentException.class, "NOT_A_VIEW_ACTIVITY", () -> mCtl.getViewPortFwk("v").getPhysicalURI("up"), "up");
  }

  /** Calls getInstanceFwk on a fresh copy of target/classes (and the faces API), with that copy or a bare loader as context loader. */
  private static Object fresh(boolean initializer) throws Exception
  {
    // A null parent keeps the copy from delegating to this test's loader, so the controller's
    // statics start empty; the faces API location lets the copied classes resolve FacesContext.
    ClassLoader copy = new URLClassLoader(new URL[] { new File("target/classes").toURI().toURL(),
      FacesContext.class.getProtectionDomain().getCodeSource().getLocation() }, null);
    Thread t = Thread.currentThread();
    ClassLoader old = t.getContextClassLoader();
    // The context loader decides whether the initializer is found; the empty loader with a null
    // parent finds nothing.
    t.setContextClassLoader(initializer ? copy : new URLClassLoader(new URL[0], null));
    try
    {
      Object ctx = copy.loadClass(ControllerContextFwk.class.getName()).getMethod("getInstanceFwk").invoke(null);
      // getInstance on the copy must return the very object getInstanceFwk returned.
      assertSame(ctx, copy.loadClass(ControllerContext.class.getName()).getMethod("getInstance").invoke(null));
      return ctx;
    }
    finally
    {
      // Restored in finally so a failing call does not leave later tests with the copy as context
      // loader.
      t.setContextClassLoader(old);
    }
  }
}
