package oracle.adf.controller.internal.binding;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import javax.faces.context.FacesContext;

import oracle.adf.controller.ControllerException;
import oracle.adf.controller.internal.ControllerContextFwk;
import oracle.adf.controller.internal.ParentActionEvent;
import oracle.adf.controller.internal.ViewPortContextFwk;
import oracle.adf.controller.internal.debug.ActivityBreakpointFacadeFwk;
import oracle.adf.controller.internal.util.ELInterface;
import oracle.adf.controller.metadata.ActivityId;
import oracle.adf.controller.metadata.model.ControlFlowCase;
import oracle.adf.controller.resource.AdfcExceptionsArb;
import oracle.adf.controller.resource.ExceptionKey;
import oracle.adf.model.RegionBinding;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.perf.StateTracker;
import oracle.adf.share.perf.Timer;
import oracle.adf.view.rich.component.fragment.RegionSite;
import oracle.adf.view.rich.context.DirtyPageHandler;
import oracle.adf.view.rich.model.RegionModel;
import oracle.adf.view.rich.model.RegionModelListener;
import oracle.adfinternal.controller.faces.lifecycle.JSFLifecycle;
import oracle.adfinternal.controller.metrics.ControllerMetricDef;
import oracle.adfinternal.controller.metrics.ControllerTimerDef;
import oracle.adfinternal.controller.util.JsfInterface;
import oracle.adfinternal.controller.util.LogUtils;
import oracle.adfinternal.controller.util.TimedEvent;
import oracle.adfinternal.controller.util.TimedEventKey;

import org.apache.myfaces.trinidad.context.ComponentContextChange;
import org.apache.myfaces.trinidad.context.ComponentContextManager;
import org.apache.myfaces.trinidad.context.RequestContext;

/**
 * View Controller Bridge (internal) class. 
 * This is the wrapper model for the ADFc task flow activity.
 * 
 */
public abstract class TaskFlowRegionModel extends RegionModel
{
  /**
   * ADFc Logging
   */
  private static final ADFLogger LOG = 
    LogUtils.createADFLogger(TaskFlowRegionModel.class);
  
  /**
   * Tracks state of TaskFlow Region
   */
  private static StateTracker sTaskFlowStateTracker =
    LogUtils.getStateTracker(ControllerMetricDef.REGION);
  
  /**
   * Constructor
   */
  public TaskFlowRegionModel()
  {
    super();

    // defaults
    mRegionIsEmpty = false;
  }
  
  /**
   * @see RegionModel#processBeginRegion(FacesContext, RegionSite)
   */
  public void processBeginRegion(
    FacesContext context, 
    RegionSite   regionSite
    )
  {
    logBegin();
    
    // This block of code starts processBeginRegion 
    // and if necessary deferred activates task flow.
    ControllerContextFwk ctrlContext = 
      ControllerContextFwk.getInstanceFwk();
    
    DCTaskFlowBinding binding = this.getTaskFlowBinding();
    boolean isActive = binding.isActive();
    
    boolean isActivatedNow = false;
    if(!isActive)
    {
      // Activation is tried only here. If it fails, isActive stays false and the region is skipped
      // for this request.
      isActivatedNow = binding.deferredActivate();
      isActive = isActivatedNow;
    }
    
    boolean isSessionGood = !ctrlContext.isSessionInvalidatedDuringRequest();
    
    // No region data is pushed when the session is gone or the binding is inactive.
    // processEndRegion checks the same two conditions so that it does not pop unmatched data.
    if(isSessionGood && isActive)
    {
      // proceed with beginning region if region can contribute
      // and if session has not been invalidated during life of 
      // current request.
      
      doProcessBeginRegion(context, regionSite == null);
      
      // if deferred activation took place after the render
      // preparation, force a refresh of the region
      if(isActivatedNow && ctrlContext.isPrepareRenderCompleted())
      {
        TaskFlowRegionController.doRegionRefresh(binding, 
          1, true);
      }
    }
  }
  /**
   * The real implementation of a common section
   * of {@link #processBeginRegion(FacesContext, RegionSite)}.
   * 
   * @param fc current faces context.
   * @param ncm true when ComponentContextManager is to be noticed.
   */
  private void doProcessBeginRegion(FacesContext fc, boolean ncm)
  {
    sTaskFlowStateTracker.update(  getTaskFlowBinding().getName());
    
    // remembers the task flow binding that began the region
    mTaskFlowBindingFullName = getTaskFlowBinding().getFullName();
    
    if (LOG.isFine())
    {
      LOG.fine("ADFc: Taskflow binding '" + 
        getTaskFlowBinding().getFullName() + "', start of processBeginRegion.");
    }
 
    // push region metadata
    ControllerContextFwk controllerContext =     
      ControllerContextFwk.getInstanceFwk();
    
    // The region data records the viewport that was current before this region, so
    // doProcessEndRegion can restore it.
    final RegionData rd = 
      new RegionData(this.getTaskFlowBinding(), 
              controllerContext.getCurrentViewPortFwk().getViewPortId());
    
    rd.setNotifyContextManager(ncm);
    
    pushRegionData(rd);
        
    // Set the viewPortId to the viewPort id of the region.  This is done 
    // so that child viewPorts can obtain their parent viewPort from the
    // current request's context.
    ViewPortContextFwk viewPort = this.getTaskFlowBinding().getViewPort();
    
    // A missing viewport, or one already queued for release, marks the region empty. In that case
    // no viewport id is stored, and the end phase skips the viewport restore and ends no backing
    // bean scope.
    if ((viewPort != null) && (!viewPort.isQueuedForRelease())) 
    {
      mRegionIsEmpty = false;
      String newViewPortId = viewPort.getViewPortId();
      rd.setViewPortId(newViewPortId);
      // The current viewport is switched only after rd holds the new id, so the end phase can
      // detect a mismatch on the stack.
      controllerContext.setCurrentViewPort(newViewPortId);
      
      // set up backing bean scope
      beginBackingBeanScope();
      
      RegionBinding bindings = getCurrentBindingContainer(viewPort);
      
      if (bindings != null)
      {
        // Put the current bindings into the bindings EL variable for the
        // region so that EL expressions inside the region resolve against
        // them.
        RegionBinding previousBindings = 
          fixBindingELVariable(fc, bindings);
        
        // record the previous RegionBinding in stack metadata so that it
        // can be restored at the end of the region.
        rd.setRegionBinding(previousBindings);
      }
      
      if (LOG.isFine()) 
      {
        LOG.fine("ADFc: Taskflow binding '" 
            + this.getTaskFlowBinding().getFullName() + "', the viewPortId has "
            + "been set to '" + getViewPortIdHierarchy(viewPort) 
            + "'.");
      }
    }
    else
    {
      mRegionIsEmpty = true;
      if (LOG.isFine())
      {
      LOG.fine("ADFc: Taskflow binding '" 
    		  + this.getTaskFlowBinding().getFullName() + "' is an empty region.");
      }
    }
   
  }
  
  /**
   * @see RegionModel#processEndRegion(FacesContext, RegionSite)
   */
  public void processEndRegion(FacesContext facesContext, RegionSite regionSite)
  {
    boolean isBad = ControllerContextFwk.getInstanceFwk()
                             .isSessionInvalidatedDuringRequest();
    
    // These guards must match the ones on the begin side. Otherwise popRegionData runs against a
    // stack with nothing pushed for this region and throws.
    if (!isBad && isActive())
    {
      // isBad is false when a session has not been invalidated 
      // during the life of current request.
      
      doProcessEndRegion(
        facesContext, regionSite, regionSite == null);
    }
    
    // The timed event is stopped even when the region was skipped, pairing with logBegin, which
    // always starts one.
    logEnd();
  }
  
  /**
   * The real implementation of a common section
   * of {@link #processEndRegion(FacesContext, RegionSite)}.
   * 
   * @param facesContext current faces context.
   * @param regionSite current region site to which this region is connected.
   * @param ncm true when ComponentContextManager is to be noticed.
   */
  private void doProcessEndRegion(
    FacesContext facesContext, 
    RegionSite   regionSite,
    boolean      ncm                                                 
    )
  {
    ControllerContextFwk controllerContext =
      ControllerContextFwk.getInstanceFwk();
    ViewPortContextFwk viewPortContext = 
      controllerContext.getCurrentViewPortFwk();
    
    String viewPortId = null;
    
    // The current viewport may be null.
    if (viewPortContext != null) 
    {
      // Outcomes and return values are forwarded only when a region site exists. Events are
      // cleared in either case, so they do not leak into a later pass.
      if (regionSite != null)
      {
        // Queue the parent action events to the region site.  The region 
        // site will throw events when applying the region model to the 
        // component.
        for (ParentActionEvent event : viewPortContext.getParentActionEvents())
        {
          if (event.isRootOutcome())
          {
            // If the event converges to a root outcome push the outcome to the
            // root of the navigation stack.
            regionSite.queueRootOutcome(facesContext, event.getOutcome());
          }
          else
          {
            // This is a normal outcome.
            regionSite.queueParentOutcome(
              facesContext, event.getOutcome());
          }
        }
        
        // Apply the viewport return values to the regionSite to be made
        // available on the region.
        Map<String, Object> returnValues = 
          viewPortContext.getViewPortReturnValues();
        
        if (returnValues != null) 
        {
          regionSite.regionComplete(returnValues);
          // Return values are cleared once they have been delivered, so a later end-region call
          // does not complete the region again.
          viewPortContext.clearViewPortReturnValues();
        }
        
      }
      
      viewPortContext.clearParentActionEvents();
      viewPortId = viewPortContext.getViewPortId();
      ActivityBreakpointFacadeFwk.signalDebugger(
        viewPortId, JSFLifecycle.getPhaseName(JSFLifecycle.JSF_RENDER_RESPONSE_ID)
      );
    }
    
    // restore region metadata
    final RegionData rd = popRegionData(ncm);
    
    // A null viewport id means this entry came from an empty region, so there is no viewport or
    // backing bean scope to restore.
    if (rd.getViewPortId() != null)
    {
      // The previous call to processBeginRegion() in this region context
      // would be for our parent (if any). viewPortId should already be in sync.
      if (!rd.getViewPortId().equals(viewPortId))
      {
        Object[] logParams = new Object[]{viewPortId, rd.getViewPortId()}; 
        // A mismatch is only logged. The previous viewport is still restored so processing can go
        // on.
        LOG.severe("UNMATCHED_STATE_ON_STACK", logParams);
      }
      
      controllerContext.setCurrentViewPort(rd.getPreviousViewPortId());
      
      // end backing bean scope
      endBackingBeanScope();
      
      if (LOG.isFine())
      {
        LOG.fine("ADFc: Taskflow binding '" 
            + this.getTaskFlowBinding().getFullName() + "', the viewPortId has "
            + "been restored to '" + getViewPortIdHierarchy(
               controllerContext.getCurrentViewPortFwk())+ "'.");
        }
    }
    
    if (rd.getRegionBinding() != null)
    {
      // Restore the previous bindings in the bindings EL variable.
      fixBindingELVariable(facesContext, rd.getRegionBinding());
    }
    
    sTaskFlowStateTracker.update(getTaskFlowBinding().getName() );
    
    if (LOG.isFine())
    {
      LOG.fine("ADFc: Taskflow binding '" + 
        getTaskFlowBinding().getFullName() + "', end of processEndRegion.");
    }
  }

  /**
   * @see RegionModel#refresh(FacesContext)
   */
  public void refresh(FacesContext context)
  {
    // The viewport is only released when the region is not empty, is
    // active and the session has not been invalidated during the request.
    if (!mRegionIsEmpty && isActive() &&
        !ControllerContextFwk.getInstanceFwk()
                             .isSessionInvalidatedDuringRequest()
       )
    {
      // Gated like getViewId. An empty region has no viewport to release.
      this.getTaskFlowBinding().releaseViewPort();
    }
  }

  /**
   * @see RegionModel#getViewId(FacesContext)
   */
  public String getViewId(FacesContext context)
  {
    String viewId = null;
    
    // A view id is only available when the region is not empty, is active
    // and the session has not been invalidated during the request.
    if (!mRegionIsEmpty && isActive())
    {
      boolean isBad = ControllerContextFwk.getInstanceFwk()
                                          .isSessionInvalidatedDuringRequest();
      if (!isBad)
      {
        // RegionUtils.getViewId() checks that current activity is a view
        // activity.
        viewId = RegionUtils.getViewId();
      }
    }
        
    return viewId;
  }

  /**
   * @see RegionModel#getCapabilities()   
   */
  public Set<String> getCapabilities()
  {
    // Capabilities are only available when the region is not empty, is
    // active and the session has not been invalidated during the request.
    if (!mRegionIsEmpty && isActive() &&
        !ControllerContextFwk.getInstanceFwk()
                             .isSessionInvalidatedDuringRequest()
       )
    {
      String viewPortId = this.getTaskFlowBinding().getViewPortId();
      ViewPortContextFwk vpc = 
        ControllerContextFwk.getInstanceFwk().getViewPortFwk(viewPortId);
      
      if (vpc != null)
      {
        // The returned key set is a live view of the action cases, not a copy.
        return vpc.getActionCases().keySet();
        
      }
      
      return Collections.emptySet(); 
    }
    
    return Collections.emptySet();
  }

  /**
   * @see RegionModel#getActions()   
   */
  public List<RegionModel.RegionAction> getActions()
  {
    // Actions are only available when the region is not empty, is active
    // and the session has not been invalidated during the request.
    if (!mRegionIsEmpty && isActive() &&
        !ControllerContextFwk.getInstanceFwk()
                             .isSessionInvalidatedDuringRequest()
       )
    {
      String viewPortId = this.getTaskFlowBinding().getViewPortId();
      ViewPortContextFwk vpc = 
        ControllerContextFwk.getInstanceFwk().getViewPortFwk(viewPortId);
      if (vpc != null)
      {
        Collection<ControlFlowCase> cases = vpc.getActionCases().values();
        List<RegionModel.RegionAction> actions = 
          new ArrayList<RegionModel.RegionAction>(cases.size());
        ELInterface el = ELInterface.getInstance();
        for (ControlFlowCase c : cases)
        {
          String displayName = c.getDisplayName();
          if (displayName != null)
          {
            // Expression display names are evaluated on every call. A result that is not a String,
            // including null, raises NON_STRING_DISPLAY_NAME.
            if (el.isExpression(displayName))
            {
              Timer timer = LogUtils.getTimer(ControllerTimerDef.REGION_ACTION_EL);
              String msg = null;
              if (LOG.isFinest()) {
                StringBuilder sb = new StringBuilder();
                sb.append("display name in control flow case defined in ");
                sb.append(c.getParsingContext().toString());
                msg = sb.toString();
              }
              Object value = el.getExpression(displayName, msg, timer);
              if (value instanceof String)
                displayName = (String)value;
              else 
               throw new ControllerException(
                 ExceptionKey.NON_STRING_DISPLAY_NAME, null, new Object[]{displayName});
            }
          }
          RegionModel.RegionAction ra = 
            new TaskFlowRegionAction(c.getFromOutcome(), displayName);
          actions.add(ra);
        }

        return actions;
      }
      
      return Collections.emptyList(); 
    }
    
    return Collections.emptyList();
  }

  /**
   * Obtains the task flow binding associated with this region.
   * 
   * @return task flow binding to be used by the current region.
   */
  protected abstract DCTaskFlowBinding getTaskFlowBinding();
  
  /**
   * Indicates that this region mets conditions that represents an empty state. 
   * 
   * @return true when the region met conditions that characterized empty state.
   * It returns false otherwise.
   */
  public boolean isEmptyRegion()
  {
    return mRegionIsEmpty;
  }
  
  /**
   * Force the region model to dirty itself to renotify regions.
   */
  public void dirtyRegion()
  {
    markRegionDirty();
  }
  
  /**
   * Releases the region model. The task flow binding is deactivated
   * when active and the region model listener is notified.
   * 
   * @param context the faces context
   */
  public void release(FacesContext context)
  {
    DCTaskFlowBinding binding = getTaskFlowBinding();
    // The listener is notified even when there is no binding or the binding is already inactive.
    if (binding != null)
    {
      if (binding.isActive()) 
      {
        binding.deactivate();
      }
    }
    // Notify model listener.
    RegionModelListener listener = getRegionModelListener();
    if (listener != null)
    {
      listener.modelReleased(context);
    }
  }
  
  /**
   * Checks whether data have been modified for this binding's viewport.
   * 
   */
  public boolean isDataDirty()
  {
    boolean result = false;
    ViewPortContextFwk viewPort = this.getTaskFlowBinding().getViewPort();
    
    if (viewPort != null)
    {
      result = viewPort.isDataDirty();
    }
    
    return result;
  }
    
  /**
   * Sets the stored binding container in the bindings EL variable.
   * 
   * @param fc the faces context
   * @param bindings the current binding context to be set as bindings EL variable
   * @return the previous binding context value in bindings EL variable
   */
  private RegionBinding fixBindingELVariable(
      FacesContext fc, RegionBinding bindings)
  {
    return RegionUtils.setBindingELVariable(
      fc.getExternalContext().getRequestMap(), bindings);
  }
  
  /**
   * Indicates whether this task flow binding is active.
   * @return true if binding is active, false otherwise
   */
  public boolean isActive()
  {
    return getTaskFlowBinding().isActive();     
  }  
  
  /**
   * Reset the binding to its initial state.
   * 
   */
  void reset()
  {
    // Clears only the per-request fields. The task flow binding itself is left untouched.
    mRegionIsEmpty               = false; 
    mTaskFlowBindingFullName     = null;
  }
  
  /**
   * Determines whether the binding associated with this TaskFlowRegionModel
   * object matches the one in the current region stack.
   * 
   * @return true when this TaskFlowRegionModel's one matches the current 
   * binding in the region stack.
   */
  boolean isCurrent()
  {
    boolean result = false;
    RegionData regionData = peekRegionData();
    
    if (regionData != null)
    {
      String myName = getTaskFlowBinding().getFullName();
      // Bindings are matched by full name, not by identity, so two model instances that share a
      // binding name both count as current.
      if (regionData.getTaskFlowBinding().getFullName().equals(myName))
      {
        result = true;
      }
    }
    
    return result;
  }
   
  /**
   * Determines whether to display the warning 
   * message about the uncommitted data at the page.
   * 
   * @return DirtyPageHandler.UncommittedDataWarning.ON when this region
   * contributed critical task flow(s). When not contributed critical task 
   * flows, it returns DirtyPageHandler.UncommittedDataWarning.OFF
   * 
   * @see DirtyPageHandler#getUncommittedDataWarning
   */
  public DirtyPageHandler.UncommittedDataWarning getUncommittedDataWarning()
  {
    ViewPortContextFwk viewPort = null;
    
    try
    {
      viewPort = this.getTaskFlowBinding().getViewPort();
    }
    catch (ControllerException cex)
    {
      // treat a failure to obtain the viewport as no viewport
      viewPort = null;
    }
    
    if (viewPort != null && 
        viewPort.areCriticalTaskFlowsPresent())
    {
      // Warning message for uncommitted data at the page is needed 
      // because critical task flows are present in the region.
      return DirtyPageHandler.UncommittedDataWarning.ON;
      
    }
    // turn off uncommitted data warning
    return DirtyPageHandler.UncommittedDataWarning.OFF;
  }
  
  protected RegionModelListener getRegionModelListener()
  {
     return super.getRegionModelListener();
  }
  
  /**
   * Utility Class that holds Region Data.
   */
  static final class RegionData
  {
    /**
     * Constructor.
     * 
     * @param taskFlowBinding the task flow for the region
     * @param viewPortId the viewport to which this region data belongs
     */
    RegionData(DCTaskFlowBinding taskFlowBinding, String viewPortId)
    {
      mTaskFlowBinding = taskFlowBinding;
      mPreviousViewPortId = viewPortId;
    }
    
    /**
     * Gets the viewPortId that was in scope before processBeginRegion.
     * 
     * @return the viewPortId before processBeginRegion in sub-context.
     */
    String getPreviousViewPortId() { return mPreviousViewPortId; }
    
    /**
     * Sets the binding container for the stored data.
     * 
     * @param bc the binding container to the stored data.
     */
    void setRegionBinding(RegionBinding bc) { mPreviousBindingContainer = bc; }
    
    /** 
     * Gets the binding container for the stored data.
     * @return the stored binding container
     */
    RegionBinding getRegionBinding() { return mPreviousBindingContainer; }
    
    /**
     * Sets the viewPortId within the sub-context.
     * 
     * @param viewPortId the viewPortId within sub-context
     */
    void setViewPortId(String viewPortId) { mViewPortId = viewPortId; }
    
    /**
     * Gets the viewPortId within sub-context.
     * 
     * @return the viewPortId within sub-context.
     */
    String getViewPortId() { return mViewPortId; }
    
    /**
     * Gets task flow binding for the stored data.
     * 
     * @return task flow binding for the stored data
     */
    DCTaskFlowBinding getTaskFlowBinding() { return mTaskFlowBinding; }
    
    /**
     * Sets whether the ComponentContext manager is to be notified.
     */
    void setNotifyContextManager(boolean notifyContextManager)
    {
      mNotifyContextManager = notifyContextManager;
    }
    
    /**
     * Gets the complementary flag to the corresponding
     * value of ComponentContext manager notification.
     * 
     * @return true when ComponentContext is to be notified.
     */
    boolean isNotifyContextManager() { return mNotifyContextManager; }
      
    /**
     * The data
     */
    private DCTaskFlowBinding mTaskFlowBinding;
    private String            mPreviousViewPortId;                      
    private String            mViewPortId;                              
    private RegionBinding     mPreviousBindingContainer;
    private boolean           mNotifyContextManager;                    
  }
  
  /**
   * Push region metadata onto model's region stack.
   */
  private void pushRegionData(final RegionData rd)
  {
    // put region metadata on stack and store previous binding container
    Map<String, Object> requestScope = 
      JsfInterface.getInstance().getRequestMap();
    
    Stack<RegionData> regionDataStack = 
            (Stack<RegionData>)requestScope.get("oracle.adf.controller.regionStack");
    
    if (regionDataStack == null)
    {
      regionDataStack = new Stack<RegionData>();
      requestScope.put("oracle.adf.controller.regionStack", regionDataStack);
    }
    
    // Every push must be matched by popRegionData in doProcessEndRegion, or peekRegionData,
    // isCurrent and getCurrentTaskFlowBinding will see a stale top entry for the rest of the
    // request.
    regionDataStack.push(rd);
    
    if (LOG.isFine())
    {
      LOG.fine("ADFc: Taskflow binding '" + 
        rd.getTaskFlowBinding().getFullName() + "', pushed region data.");
    }

    // The context change is pushed only after the stack entry exists, so a suspend triggered by
    // the context manager finds region data to pop. The begin and end calls for one region must
    // pass the same ncm flag, or the context manager's push and pop counts drift apart.
    if (rd.isNotifyContextManager())
    {
      // Notify the current component context manager of the region change.
      TaskFlowRegionContextChange contextChange =
        new TaskFlowRegionContextChange(this);
      
      ComponentContextManager contextManager =
        RequestContext.getCurrentInstance().getComponentContextManager();
        contextManager.pushChange(contextChange);
    }
  }
  
  /**
   * It removes the matching region data from the stack.
   * @param ncm true when ComponentContextManager to be notified about change
   * @return the top of stack region data.
   */
  private RegionData popRegionData(boolean ncm)
  {
    // The context manager change is popped before the region stack, which is the reverse of the
    // push order in pushRegionData, so the two stacks unwind as nested scopes.
    if(ncm)
    {
      // Notify the current component context manager of the region change.
      ComponentContextManager contextManager =
        RequestContext.getCurrentInstance().getComponentContextManager();
      contextManager.popChange();      
    }
    
    Map requestScope =
      ADFContext.findCurrent().getRequestScope();
    
    Stack<RegionData> regionDataStack =
      (Stack<RegionData>)requestScope.get("oracle.adf.controller.regionStack");
    
    if (regionDataStack == null)
    {
      throw new ControllerException(ExceptionKey.NO_REGION_DATA_STACK);
    }
    
    // Stack.pop throws EmptyStackException when the stack exists but is empty, so an end without a
    // matching begin fails here rather than returning null.
    RegionData rd = regionDataStack.pop();
    
    if (LOG.isFine())
    {
      LOG.fine("ADFc: Taskflow binding '" + 
        rd.getTaskFlowBinding().getFullName() + "', popped region data.");
    }
    
    return rd;
  }
  
  /**
   * It returns the top of the model's region stack.
   * 
   * @return the top of the region stack.
   */
  protected static RegionData peekRegionData()
  {
    Map requestScope = 
      ADFContext.findCurrent().getRequestScope();
    
    Stack<RegionData> regionDataStack =
      (Stack<RegionData>)requestScope.get("oracle.adf.controller.regionStack");
    
    // A stack that was never created, or whose regions have all ended, yields null.
    if (regionDataStack == null || regionDataStack.isEmpty())
    {
      return null;
    }
    return regionDataStack.peek();
  }
  
  /**
   * It gets a task flow that matches a full name and viewport id,
   * by exploring the region stack that was pushed onto TaskFlowRegionModel
   * for nested regions.
   * 
   * @param fullName full name of the task flow for which the binding is sought.  
   * @param parentViewPortId viewport id to which the binding belongs.
   * @return binding for the task flow of the same fullName as specified
   * both currently and in the parent viewport.
   */
  public static DCTaskFlowBinding getCurrentTaskFlowBinding(
    String parentViewPortId,   //target viewport
    String fullName )          //taskflow full name
  {
    DCTaskFlowBinding result = null;
    
    if (fullName != null)
    {
      RegionData rd = peekRegionData();
      
      if(rd != null)
      {
        DCTaskFlowBinding taskFlowBinding = rd.getTaskFlowBinding();
        
        // A match needs both the full name and the viewport that was current when the region
        // began. A null previous viewport never matches.
        if ((taskFlowBinding != null)                   &&
            taskFlowBinding.getFullName().equals(fullName) &&
            rd.getPreviousViewPortId() != null             &&
            rd.getPreviousViewPortId().equals(parentViewPortId))
        {
          result = taskFlowBinding;
        }
      }
    }
    
    return result;
  }
   
  /**
   * Gets the hierarchy of viewport ids.
   * 
   * @param vpCtx the view port that serves as reference point in determining the
   * viewport id hierarchy
   * @return the viewport id hierarchy currently in scope
   */
  private String getViewPortIdHierarchy(ViewPortContextFwk vpCtx)
  {
    StringBuffer buf = new StringBuffer();
    
    while(vpCtx != null)
    {
      // Each id is prepended with a ':' in front of it. For a child "b" with parent "a" the buffer
      // becomes ":a:b", and the leading colon is then removed to give "a:b".
      buf.insert(0, vpCtx.getViewPortId());
      buf.insert(0, ':');
      vpCtx = vpCtx.getParentViewPort();
    }
    
    if (buf.length() > 0 && buf.charAt(0) == ':')
    {
      buf.deleteCharAt(0);
    }
    
    return buf.toString();
  }
  
  
  /**
   * This method extracts the current binding container. 
   * 
   */
  DCBindingContainer getCurrentBindingContainer(ViewPortContextFwk viewPort)
  {
    assert(viewPort != null);
    DCBindingContainer bindingContainer =  null;
    
    RegionRequestData regionData = 
                         getRegionRequestData(viewPort.getViewPortId());
    
    ActivityId viewActivityId = viewPort.getViewActivityId();
    
    // The cached container is reused only while the viewport shows the same view activity. A null
    // activity id always forces a fresh lookup and resets the cache.
    if ((viewActivityId != null ) && 
        viewActivityId.equals(regionData.getViewActivityId()))
    {
      bindingContainer = regionData.getBindingContainer();
      if (bindingContainer != null)
      {
        // The cache is also refreshed when the container has been released, or when its definition
        // changed after metadata changed during this request.
        if ((bindingContainer.isReleased()) || 
          ( ControllerContextFwk.getInstanceFwk().hasMetedataChangedDuringRequest() &&
            (bindingContainer.hasDefinitionBeenUpdated())
          )
        )
        {
          bindingContainer = 
              RegionUtils.getCurrentBindingContainer(getTaskFlowBinding());
          regionData.setBindingContainer(bindingContainer);
        }
      }
    }
    else
    {
      bindingContainer = 
                   RegionUtils.getCurrentBindingContainer(getTaskFlowBinding());
      regionData.setViewActivityId(viewActivityId);
      regionData.setBindingContainer(bindingContainer);
    }
    return bindingContainer;
  }
  
    
  /*
   * This method retrieves the Region Request data for the given viewPortId.  
   * It looks in the request scope for a map specific to the current request.
   * If one is not found it creates one.  If a region is not found for the
   * viewPortId it will create one.
   */
  private RegionRequestData getRegionRequestData(String viewPortId)
  {
    Map requestScope =
      ADFContext.findCurrent().getRequestScope();
        
    Map<String, RegionRequestData> dataMap = 
            (Map<String, RegionRequestData>)
                          requestScope.get("oracle.adf.controller.regionRequestData");
    
    if (dataMap == null)
    {
      dataMap = new HashMap<String, RegionRequestData>();
      requestScope.put("oracle.adf.controller.regionRequestData", dataMap);
    }
    
    // There is one cache entry per viewport id for the whole request. A null id is allowed as a
    // HashMap key.
    RegionRequestData data = dataMap.get(viewPortId);
    
    if (data == null)
    {
      data = new RegionRequestData();
      dataMap.put(viewPortId, data);
    }
    
    return data;
  }
  
  /**
   * Begins the backing bean scope for the current region.
   */
  void beginBackingBeanScope()
    {  
    ControllerContextFwk.getInstanceFwk().getBackingBeanScopeProvider()
                    .begin(getTaskFlowBinding().getFullName());
          }
        
    /**
     * Ends the current backing bean scope for the region.
     */
    void endBackingBeanScope()
    {   
    ControllerContextFwk.getInstanceFwk().getBackingBeanScopeProvider().end();
  }

    private void logBegin()
    {
      Timer timer = 
        LogUtils.getTimer( ControllerTimerDef.REGION_BEGIN, 
          new String[] {getTaskFlowBinding().getName()});
        
      TimedEvent te = LogUtils.createTimedEvent(
        TimedEventKey.PROCESS_REGION, LOG,timer);
        
      DCTaskFlowBinding taskFlowBinding = getTaskFlowBinding();
      String bindingName       = taskFlowBinding.getName();
      String bindingExpression = taskFlowBinding.getDebugValue();
        
      te.addContext(TimedEvent.CONTEXT.REGION_NAME, bindingName);
      te.addContext(TimedEvent.CONTEXT.REGION_EXPRESSION, bindingExpression);
        
      te.start();
    }

    private void logEnd()
    {
      LogUtils.stopCurrentEvent(TimedEventKey.PROCESS_REGION);
    }
    
     private String mTaskFlowBindingFullName;
     private boolean mRegionIsEmpty;
     


  /*
   * This class holds data for the lifetime of a an HTTP request about a 
   * specific region.  As re-renders are fired, the PPR framework calls
   * the 'getXXX' methods of the RegionModel multiple times.  When this
   * occurs, we don't want to re-calculate the bindings or the view activity ID
   * or performance will suffer.  Instead we want to store this information
   * for the lifetime of the request and each subsequent time the
   * code needs this information it should re-use it and only re-calculate
   * if the view activity ID has changed. 
   */
  private static class RegionRequestData
  {
    public void setViewActivityId(ActivityId currentViewActivityId)
    {
      mViewActivityId = currentViewActivityId;
    }
    
    public ActivityId getViewActivityId()
    {
      return mViewActivityId;
    }
    
    public void setBindingContainer(DCBindingContainer currentBindingContainer)
    {
      mBindingContainer = currentBindingContainer;
    }
    
    public DCBindingContainer getBindingContainer()
    {
      return mBindingContainer;
    }
    
    private ActivityId        mViewActivityId;
    private DCBindingContainer mBindingContainer;
  }






  
  // Region action holding the outcome and display name
  // of a control flow case.
  private static class TaskFlowRegionAction extends RegionModel.RegionAction
  {
    public TaskFlowRegionAction(String outcome, String displayName)
    {
      mOutcome = outcome;
      mDisplayName = displayName;
    }
  
    public String getOutcome()
    {
       return mOutcome;
    }
    
    public String getDisplayName()
    {
      return mDisplayName;
    }
    
    private String mOutcome;
    private String mDisplayName;
  }
  
  /*
   *  Suspends and resumes the region context for the component context manager.
   */
  private static class TaskFlowRegionContextChange 
    extends ComponentContextChange
  {
        TaskFlowRegionContextChange(TaskFlowRegionModel regionModel)
        {
            mRegionModel = regionModel;
        }
    
        /** 
         * @see ComponentContextChange#suspend
         */
       public void suspend(FacesContext context)
       {
         if(mActive)
         {
          // Suspending runs the end-region logic with no region site and without notifying the
          // context manager, because the manager is the caller. Parent outcomes and return values
          // are then not queued, but parent action events are still cleared.
          mRegionModel.doProcessEndRegion(context, null, false);
          mActive = false;
        }
        else
        {
            String msg = AdfcExceptionsArb.get(
                "TASK_FLOW_CONTEXT_ALREADY_SUSPENDED");
            throw new IllegalStateException(msg);
          }
        }

        /** 
         * @see ComponentContextChange#resume
         */
        public void resume(FacesContext context)
        {
          if(!mActive) 
        {
          // Resuming re-enters the region with ncm false, so it pushes fresh region data and does
          // not push a second context change onto the manager.
          mRegionModel.doProcessBeginRegion(context, false);
          mActive = true;
        }
        else
        {
          String msg = AdfcExceptionsArb.get(
                  "TASK_FLOW_CONTEXT_NOT_SUSPENDED");
            throw new IllegalStateException(msg);
        }
      }

      private TaskFlowRegionModel mRegionModel;
      /**
       * A change starts active because it is created right after its region has begun. suspend and
       * resume must alternate, and a repeated call throws IllegalStateException.
       */
      private boolean               mActive = true;
    }
}
