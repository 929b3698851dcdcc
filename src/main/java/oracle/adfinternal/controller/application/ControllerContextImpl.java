/*
 * Controller context that stores every view port in a session map keyed by id and marks one as
 * current through a request attribute. Reading the current view port creates a root view port on
 * first use in a request, starting at the unbounded view activity whose page matches the request's
 * view. Child view ports hang under the current one through their parent's child id set, and
 * release removes a whole subtree. Request-scoped state also covers the pre-navigate listeners, a
 * flag noting that the session was touched, and the state token encoded on URLs.
 */
package oracle.adfinternal.controller.application;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.faces.component.UIViewRoot;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.PhaseId;

import oracle.adf.controller.TaskFlowId;
import oracle.adf.controller.internal.ControllerContextFwk;
import oracle.adf.controller.internal.ControllerStateHandle;
import oracle.adf.controller.internal.InvalidViewPortIdException;
import oracle.adf.controller.internal.PreNavigateListener;
import oracle.adf.controller.internal.ViewPortContextFwk;
import oracle.adf.controller.internal.metadata.Activity;
import oracle.adf.controller.internal.metadata.MetadataService;
import oracle.adf.controller.metadata.ActivityId;
import oracle.adf.controller.metadata.model.View;
import oracle.adf.view.rich.context.BackingBeanScopeProvider;
import oracle.adfinternal.controller.util.JsfInterface;

/**
 * The controller context: view ports live in the session, the current one is kept per request.
 * A view port's client id is its view port id.
 */
public class ControllerContextImpl extends ControllerContextFwk
{
  private static final long serialVersionUID = 1L;
  private static final String VIEW_PORTS = "oracle.adf.controller.viewPorts";
  /**
   * Request attribute holding the id of the current view port; it is absent at the start of each
   * request.
   */
  private static final String CURRENT = "oracle.adf.controller.currentViewPort";
  /**
   * Set whenever the session's view port map is read, so a session missing later in the request
   * means it was invalidated.
   */
  private static final String SESSION_SEEN = "oracle.adf.controller.sessionSeen";
  private static final String PRE_NAVIGATE = "oracle.adf.controller.preNavigateListeners";

  /** Registers one instance as the controller context. */
  static void register()
  {
    setInstanceFwk(new ControllerContextImpl());
  }

  public ViewPortContextFwk getCurrentViewPortFwk()
  {
    Map<String, Object> req = JsfInterface.getInstance().getRequestMap();
    // With no current id in this request, a new root view port is made and becomes current. A
    // request that did not first restore state through getStateFromRequest or setCurrentViewPort
    // therefore starts with a fresh root.
    if (req.get(CURRENT) == null)
    {
      createRootViewPort(FacesContext.getCurrentInstance().getExternalContext());
    }
    return getViewPortFwk((String) req.get(CURRENT));
  }

  public ViewPortContextFwk getViewPortFwk(String viewPortId)
  {
    return viewPorts().get(viewPortId);
  }

  public ViewPortContextFwk getViewPortByClientId(String clientId)
  {
    return getViewPortFwk(clientId);
  }

  public void releaseViewPort(String viewPortId)
  {
    ViewPortContextImpl viewPort = viewPorts().get(viewPortId);
    if (viewPort != null)
    {
      ViewPortContextFwk parent = viewPort.getParentViewPort();
      if (parent != null)
      {
        // The id leaves the parent's children first, so the parent no longer reaches the released
        // subtree.
        parent.getChildViewPortClientIds().remove(viewPortId);
      }
      // Removes this view port and, recursively, its descendants from the session map.
      viewPort.release(viewPorts());
    }
  }

  public ViewPortContextFwk setCurrentViewPort(String viewPortId)
  {
    ViewPortContextFwk viewPort = getViewPortFwk(viewPortId);
    if (viewPort == null)
    {
      // An unknown id fails here, leaving the current view port unchanged.
      throw new InvalidViewPortIdException(viewPortId);
    }
    JsfInterface.getInstance().getRequestMap().put(CURRENT, viewPortId);
    return viewPort;
  }

  /** A child of the current view port showing the task flow from its default activity. */
  public ViewPortContextFwk createChildViewPort(String viewPortId, TaskFlowId taskFlowId,
                                                Map<String, Object> params)
  {
    // The current view port, created on demand, becomes the parent.
    ViewPortContextFwk parent = getCurrentViewPortFwk();
    ViewPortContextImpl viewPort = new ViewPortContextImpl(viewPortId, parent.getViewPortId(), taskFlowId,
      MetadataService.getInstance().getTaskFlowDefinition(taskFlowId).getDefaultActivityId());
    // Registering in the parent's children lets release and areCriticalTaskFlowsPresent reach the
    // child.
    parent.getChildViewPortClientIds().add(viewPortId);
    viewPorts().put(viewPortId, viewPort);
    return viewPort;
  }

  public BackingBeanScopeProvider getBackingBeanScopeProvider()
  {
    return new BackingBeanScopeProviderImpl();
  }

  /** Makes the session's root view port of that client id current; null when there is none. */
  public ControllerStateHandle getStateFromRequest(ExternalContext externalContext, String rootViewPortClientId)
  {
    ViewPortContextFwk root = getViewPortByClientId(rootViewPortClientId);
    // Only root view ports restore state. A child id, or an id missing from this session, gives
    // null and sets no current view port.
    if (root == null || !root.isRootViewPort())
    {
      return null;
    }
    externalContext.getRequestMap().put(CURRENT, rootViewPortClientId);
    return new ControllerStateHandle(rootViewPortClientId);
  }

  public ControllerStateHandle createRootViewPort(ExternalContext externalContext)
  {
    // A random UUID serves as both view port id and client id.
    String id = UUID.randomUUID().toString();
    // A root has no parent and no bounded task flow; its view activity is null when no unbounded
    // view matches the request's page.
    viewPorts().put(id, new ViewPortContextImpl(id, null, null, getRequestedViewActivityId()));
    externalContext.getRequestMap().put(CURRENT, id);
    return new ControllerStateHandle(id);
  }

  public String getDataControlFrameName(ExternalContext externalContext, ControllerStateHandle state)
  {
    // For root id abc this gives adfc_frame_abc.
    return "adfc_frame_" + state.getRootViewPortClientId();
  }

  public String encodeStateOnURL(String url, ControllerStateHandle stateHandle)
    throws UnsupportedEncodingException
  {
    // Appends the root id as a query parameter, URL-encoded in UTF-8: "/page" becomes
    // "/page?_adf.ctrl-state=ID" and "/page?a=1" becomes "/page?a=1&_adf.ctrl-state=ID".
    return url + (url.indexOf('?') < 0 ? '?' : '&') + "_adf.ctrl-state=" +
      URLEncoder.encode(stateHandle.getRootViewPortClientId(), "UTF-8");
  }

  public boolean isSessionInvalidatedDuringRequest()
  {
    // True only when this request already read the view port map from the session and the session
    // is now gone. getSession(false) does not create a session.
    return JsfInterface.getInstance().getRequestMap().get(SESSION_SEEN) != null &&
      FacesContext.getCurrentInstance().getExternalContext().getSession(false) == null;
  }

  public boolean isRenderResponsePhase()
  {
    return FacesContext.getCurrentInstance().getCurrentPhaseId() == PhaseId.RENDER_RESPONSE;
  }

  public boolean isPrepareRenderCompleted()
  {
    // Treats prepare-render as done for the whole render response phase.
    return isRenderResponsePhase();
  }

  /** Set by the metadata provider when a document changed in this request. */
  public boolean hasMetedataChangedDuringRequest()
  {
    // Boolean.TRUE.equals treats an absent or non-Boolean attribute as false.
    return Boolean.TRUE.equals(
      JsfInterface.getInstance().getRequestMap().get("oracle.adf.controller.metadataChanged"));
  }

  public void addRequestPreNavigateListener(PreNavigateListener preNavigateListener)
  {
    getPreNavigateListeners().add(preNavigateListener);
  }

  public void removeRequestPreNavigateListener(PreNavigateListener preNavigateListener)
  {
    getPreNavigateListeners().remove(preNavigateListener);
  }

  /** The pre-navigate listeners of the request. */
  static List<PreNavigateListener> getPreNavigateListeners()
  {
    Map<String, Object> req = JsfInterface.getInstance().getRequestMap();
    // One list per request, created on first use, so listeners added in one request do not carry
    // to the next.
    List<PreNavigateListener> listeners = (List<PreNavigateListener>) req.get(PRE_NAVIGATE);
    if (listeners == null)
    {
      listeners = new ArrayList<PreNavigateListener>();
      req.put(PRE_NAVIGATE, listeners);
    }
    return listeners;
  }

  /** The unbounded view activity whose page is the request's view, else null. */
  private static ActivityId getRequestedViewActivityId()
  {
    UIViewRoot viewRoot = FacesContext.getCurrentInstance().getViewRoot();
    // The first view activity in the map's iteration order whose page equals the view id wins;
    // activities of other types are skipped.
    for (Activity activity : MetadataService.getInstance().getAdfPageFlow().getActivities().values())
    {
      Object view = activity.getMetadataObject();
      // A null view root gives no match, so the method returns null.
      if (viewRoot != null && view instanceof View && viewRoot.getViewId().equals(((View) view).getPageName()))
      {
        return activity.getId();
      }
    }
    return null;
  }

  /** The session's view ports by id; notes in the request that a session was seen. */
  private static Map<String, ViewPortContextImpl> viewPorts()
  {
    JsfInterface jsf = JsfInterface.getInstance();
    Map<String, Object> session = jsf.getSessionMap();
    Map<String, ViewPortContextImpl> viewPorts = (Map<String, ViewPortContextImpl>) session.get(VIEW_PORTS);
    if (viewPorts == null)
    {
      viewPorts = new HashMap<String, ViewPortContextImpl>();
      session.put(VIEW_PORTS, viewPorts);
    }
    // Marks the request for isSessionInvalidatedDuringRequest on every access, even when the map
    // already existed.
    jsf.getRequestMap().put(SESSION_SEEN, Boolean.TRUE);
    return viewPorts;
  }
}
