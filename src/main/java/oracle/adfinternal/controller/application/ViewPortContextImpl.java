/*
 * View port state for one region or root page: its place in the view port tree through parent and
 * child ids, its current view activity, and what navigation leaves behind. navigate looks up an
 * outcome in the flow's control flow rules or asks the application navigation handler. It then
 * runs the request's pre-navigate listeners, acts by target activity type and notifies this view
 * port's navigation listeners. Parent action events and return values build up here until the
 * caller reads and clears them. Instances live in the session map owned by ControllerContextImpl,
 * which also supplies parents and children by id.
 */
package oracle.adfinternal.controller.application;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;

import oracle.adf.controller.AdfcIllegalArgumentException;
import oracle.adf.controller.TaskFlowId;
import oracle.adf.controller.internal.AdfcNavigationHandler;
import oracle.adf.controller.internal.ControllerContextFwk;
import oracle.adf.controller.internal.NavigationEvent;
import oracle.adf.controller.internal.NavigationListener;
import oracle.adf.controller.internal.ParentActionEvent;
import oracle.adf.controller.internal.PreNavigateListener;
import oracle.adf.controller.internal.ViewPortContextFwk;
import oracle.adf.controller.internal.metadata.ControlFlowRule;
import oracle.adf.controller.internal.metadata.MetadataService;
import oracle.adf.controller.internal.metadata.PageFlow;
import oracle.adf.controller.internal.metadata.ParentAction;
import oracle.adf.controller.internal.metadata.TaskFlowDefinition;
import oracle.adf.controller.internal.util.ELInterface;
import oracle.adf.controller.metadata.ActivityId;
import oracle.adf.controller.metadata.model.Activity;
import oracle.adf.controller.metadata.model.ControlFlowCase;
import oracle.adf.controller.metadata.model.View;
import oracle.adf.controller.resource.ExceptionKey;
import oracle.adf.controller.security.AuthorizationException;
import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adfinternal.controller.metrics.ControllerTimerDef;
import oracle.adfinternal.controller.util.LogUtils;

/**
 * A view port showing one task flow (the unbounded one for a root view port).
 */
public class ViewPortContextImpl implements ViewPortContextFwk, Serializable
{
  private static final long serialVersionUID = 1L;

  ViewPortContextImpl(String viewPortId, String parentId, TaskFlowId taskFlowId, ActivityId viewActivityId)
  {
    mViewPortId = viewPortId;
    mParentId = parentId;
    mTaskFlowId = taskFlowId;
    mViewActivityId = viewActivityId;
  }

  /** Cases of the rule from the view activity, then of the flow's "*" rule; first outcome wins. */
  public LinkedHashMap<String, ControlFlowCase> getActionCases()
  {
    // Insertion order keeps the view activity's cases ahead of the wildcard ones. For example, if
    // the view rule maps save to A and the "*" rule maps save to B and cancel to C, the result is
    // save to A and cancel to C.
    LinkedHashMap<String, ControlFlowCase> cases = new LinkedHashMap<String, ControlFlowCase>();
    PageFlow flow = getFlow();
    if (flow != null)
    {
      Map<? extends ActivityId, ? extends ControlFlowRule> rules = flow.getControlFlowRules();
      addCases(cases, rules.get(mViewActivityId));
      // The wildcard rule is looked up under local id "*" in this view port's task flow.
      addCases(cases, rules.get(new ActivityId(mTaskFlowId, "*")));
    }
    return cases;
  }

  public ViewPortContextFwk getParentViewPort()
  {
    return ControllerContextFwk.getInstanceFwk().getViewPortFwk(mParentId);
  }

  public ViewPortContextFwk getRootViewPort()
  {
    // Walks up through parent ids, one session lookup per level, until it reaches a view port
    // without a parent.
    return isRootViewPort() ? this : getParentViewPort().getRootViewPort();
  }

  public boolean isRootViewPort()
  {
    return mParentId == null;
  }

  public boolean isQueuedForRelease()
  {
    return mQueuedForRelease;
  }

  public ActivityId getViewActivityId()
  {
    return mViewActivityId;
  }

  public String getViewPortId()
  {
    return mViewPortId;
  }

  public String getClientId()
  {
    return mViewPortId;
  }

  public TaskFlowId getInitialTaskFlowId()
  {
    return mTaskFlowId;
  }

  public Collection<String> getChildViewPortClientIds()
  {
    return mChildIds;
  }

  public ViewPortContextFwk getChildViewPortByClientId(String clientId)
  {
    // Only ids registered as this view port's children resolve; other ids give null even when they
    // exist in the session.
    return mChildIds.contains(clientId) ? ControllerContextFwk.getInstanceFwk().getViewPortFwk(clientId) : null;
  }

  public void addNavigationListener(NavigationListener listener)
  {
    mListeners.add(listener);
  }

  public void removeNavigationListener(NavigationListener listener)
  {
    mListeners.remove(listener);
  }

  public Collection<NavigationListener> getNavigationListeners()
  {
    return mListeners;
  }

  /** The page of a view activity of this view port's flow, given its local id. */
  public String getPhysicalURI(String activityURI)
  {
    // The local id is qualified with this view port's task flow before the lookup.
    String page = getPage(new ActivityId(mTaskFlowId, activityURI));
    if (page == null)
    {
      // Thrown for an unknown id as well as for an activity of another type, since getPage returns
      // null for both.
      throw new AdfcIllegalArgumentException(ExceptionKey.NOT_A_VIEW_ACTIVITY, new Object[] { activityURI });
    }
    return page;
  }

  /** Moves to the flow's exception handler; rethrows without one. */
  public void handleAuthorizationFailure(AuthorizationException ae)
  {
    ActivityId handler = getFlow().getExceptionHandlerId();
    if (handler == null)
    {
      // With no exception handler in the flow, the original exception propagates unchanged.
      throw ae;
    }
    // Otherwise the handler becomes the current activity without going through navigate, so no
    // listeners are notified.
    mViewActivityId = handler;
  }

  public List<ParentActionEvent> getParentActionEvents()
  {
    return mParentActionEvents;
  }

  public void clearParentActionEvents()
  {
    mParentActionEvents.clear();
  }

  public Map<String, Object> getViewPortReturnValues()
  {
    return mReturnValues;
  }

  public void clearViewPortReturnValues()
  {
    // Null, not an empty map, until the next task flow return fills it again.
    mReturnValues = null;
  }

  public boolean areCriticalTaskFlowsPresent()
  {
    // A root view port has no task flow id, so only its children are checked.
    if (mTaskFlowId != null && MetadataService.getInstance().getTaskFlowDefinition(mTaskFlowId).isCritical())
    {
      return true;
    }
    // Goes depth-first over the children and stops at the first critical flow found.
    for (String id : mChildIds)
    {
      if (getChildViewPortByClientId(id).areCriticalTaskFlowsPresent())
      {
        return true;
      }
    }
    return false;
  }

  /** Whether the binding container of the view activity's page is dirty. */
  public boolean isDataDirty()
  {
    BindingContext bc = BindingContext.getCurrent();
    // The binding container is found by the page path of the current view activity. Without a
    // binding context or a matching container, the result is false.
    DCBindingContainer container = bc == null ? null : bc.findBindingContainerByPath(getPage(mViewActivityId));
    return container != null && container.isDirty();
  }

  /**
   * Follows the outcome's action case, else the application's navigation handler, to a view,
   * parent action or task flow return; true when handled.
   */
  public boolean navigate(FacesContext fc, String outcome)
  {
    // An action case for the outcome takes precedence; the application handler is asked only when
    // no case matches.
    ControlFlowCase actionCase = getActionCases().get(outcome);
    AdfcNavigationHandler handler = NavigationHandlerImpl.getAdfcNavigationHandler();
    ActivityId to = null;
    if (actionCase != null)
    {
      to = actionCase.getTargetActivityId();
    }
    else if (handler != null)
    {
      to = handler.handleNavigation(fc,
        mViewActivityId == null ? null : mViewActivityId.getLocalActivityId(), outcome);
    }
    if (to == null)
    {
      return false;
    }
    // Pre-navigate listeners see the event before anything changes, and the target is read back
    // from the event afterwards.
    NavigationEvent event = new NavigationEvent(this, mViewActivityId, to);
    for (PreNavigateListener listener : ControllerContextImpl.getPreNavigateListeners())
    {
      listener.preNavigate(event);
    }
    Activity activity = getActivity(event.getToActivityId());
    String type = activity == null ? null : activity.getType();
    // A view target only moves the current activity; nothing is rendered here.
    if ("view".equals(type))
    {
      mViewActivityId = event.getToActivityId();
    }
    else if ("parent-action".equals(type))
    {
      ParentAction action = (ParentAction) activity.getMetadataObject();
      // A root outcome wins over the parent outcome, and the boolean records which one was taken.
      boolean root = action.getRootOutcome() != null;
      mParentActionEvents.add(new ParentActionEvent(root ? action.getRootOutcome() : action.getParentOutcome(), root));
    }
    else if ("task-flow-return".equals(type))
    {
      TaskFlowDefinition def = MetadataService.getInstance().getTaskFlowDefinition(mTaskFlowId);
      // A fresh map each time, so values from an earlier return are dropped. Each entry holds what
      // ELInterface.getExpression returns for the declared expression, timed under
      // RETURN_VALUE_EL.
      mReturnValues = new HashMap<String, Object>();
      for (Map.Entry<String, String> value : def.getReturnValues().entrySet())
      {
        mReturnValues.put(value.getKey(),
          ELInterface.getInstance().getExpression(value.getValue(), "return value " + value.getKey(),
          LogUtils.getTimer(ControllerTimerDef.RETURN_VALUE_EL)));
      }
    }
    else
    {
      // An unknown target or another activity type leaves state untouched and returns false, so
      // the wrapped JSF handler gets the outcome.
      return false;
    }
    // Navigation listeners hear only handled navigations, after the state has changed.
    for (NavigationListener listener : mListeners)
    {
      listener.notify(event);
    }
    return true;
  }

  /** Marks this view port and its children released and drops them from the map. */
  void release(Map<String, ViewPortContextImpl> viewPorts)
  {
    // Set before removal so a caller still holding this instance sees it as released.
    mQueuedForRelease = true;
    viewPorts.remove(mViewPortId);
    // Recurses into children still present in the map; this view port's own child id set is left
    // as it is.
    for (String id : mChildIds)
    {
      ViewPortContextImpl child = viewPorts.get(id);
      if (child != null)
      {
        child.release(viewPorts);
      }
    }
  }

  private PageFlow getFlow()
  {
    MetadataService ms = MetadataService.getInstance();
    // A null task flow id selects the application's unbounded page flow.
    return mTaskFlowId == null ? ms.getAdfPageFlow() : ms.getTaskFlowDefinition(mTaskFlowId);
  }

  private static void addCases(Map<String, ControlFlowCase> cases, ControlFlowRule rule)
  {
    if (rule != null)
    {
      for (ControlFlowCase c : rule.getControlFlowCases())
      {
        // Cases without an outcome are skipped, and an outcome already present keeps its earlier
        // case.
        if (c.getFromOutcome() != null && !cases.containsKey(c.getFromOutcome()))
        {
          cases.put(c.getFromOutcome(), c);
        }
      }
    }
  }

  /** The activity of an id: from the metadata, else from the application's navigation handler. */
  private static Activity getActivity(ActivityId id)
  {
    if (id == null)
    {
      return null;
    }
    // The public id is converted to the metadata service's own id type, using the same two parts.
    Activity activity = MetadataService.getInstance().getActivity(
      new oracle.adf.controller.internal.metadata.ActivityId(id.getTaskFlowId(), id.getLocalActivityId()));
    AdfcNavigationHandler handler = NavigationHandlerImpl.getAdfcNavigationHandler();
    // The application handler is consulted only when the metadata has no such activity.
    return activity != null || handler == null ? activity : handler.getActivity(FacesContext.getCurrentInstance(), id);
  }

  /** The page of a view activity, else null. */
  public static String getPage(ActivityId id)
  {
    Activity activity = getActivity(id);
    // Gives null for a null id, an unknown activity or a non-view activity.
    return activity != null && "view".equals(activity.getType()) ?
      ((View) activity.getMetadataObject()).getPageName() : null;
  }

  private String mViewPortId;
  private String mParentId;
  private TaskFlowId mTaskFlowId;
  private ActivityId mViewActivityId;
  private boolean mQueuedForRelease;
  /**
   * Insertion-ordered set, so each child id is kept once and children are walked in the order they
   * were created.
   */
  private Collection<String> mChildIds = new LinkedHashSet<String>();
  private List<NavigationListener> mListeners = new ArrayList<NavigationListener>();
  private List<ParentActionEvent> mParentActionEvents = new ArrayList<ParentActionEvent>();
  /**
   * Null until a task flow return is handled.
   */
  private Map<String, Object> mReturnValues;
}
