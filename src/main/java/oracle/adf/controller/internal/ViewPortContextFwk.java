/*
 * Adds internal operations to the public view port context: walking the view port tree,
 * registering navigation listeners, and reading or clearing per-view-port parent action events and
 * return values. Only signatures are declared here, so all behavior comes from implementing
 * classes.
 */
package oracle.adf.controller.internal;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.controller.AdfcIllegalArgumentException;
import oracle.adf.controller.TaskFlowId;
import oracle.adf.controller.ViewPortContext;
import oracle.adf.controller.metadata.ActivityId;
import oracle.adf.controller.metadata.model.ControlFlowCase;
import oracle.adf.controller.security.AuthorizationException;

/**
 * Internal interface for ViewPortContext.
 *
 */
public interface ViewPortContextFwk extends ViewPortContext
{
  
  /**
   * The LinkedHashMap return type keeps the cases in insertion order for callers that iterate
   * them.
   */
  LinkedHashMap<String, ControlFlowCase> getActionCases();

  ViewPortContextFwk getParentViewPort();

  ViewPortContextFwk getRootViewPort();

  boolean isRootViewPort();

  boolean isQueuedForRelease();

  ActivityId getViewActivityId();

  String getViewPortId();

  String getClientId();

  TaskFlowId getInitialTaskFlowId();
  
  Collection<String> getChildViewPortClientIds();

  ViewPortContextFwk getChildViewPortByClientId(String clientId);
  
  /**
   * NavigationListener extends Serializable, so every registered listener has to be serializable.
   */
  void addNavigationListener(NavigationListener listener);

  void removeNavigationListener(NavigationListener listener);
  
  Collection<NavigationListener> getNavigationListeners();
  
  String getPhysicalURI(String activityURI) throws AdfcIllegalArgumentException;

  void handleAuthorizationFailure(AuthorizationException ae);
  
  List<ParentActionEvent> getParentActionEvents();

  void clearParentActionEvents();

  Map<String, Object> getViewPortReturnValues();

  void clearViewPortReturnValues();
  
  boolean areCriticalTaskFlowsPresent();
 }
