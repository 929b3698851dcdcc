package oracle.adf.controller.internal.binding;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import oracle.adf.controller.TaskFlowId;
import oracle.adf.controller.internal.ControllerContextFwk;
import oracle.adf.controller.internal.ViewPortContextFwk;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCUtil;

/**
 * Binding of one task flow in a page: runs the task flow in a child view port while active.
 */
public class DCTaskFlowBinding extends DCBindingContainer
{
  /**
   * Activates on refresh (immediate; conditional while "active" is true, else deactivates). With
   * Refresh "ifNeeded" a changed task flow id restarts the view port.
   */
  @Override
  protected void internalRefreshControl(int refreshFlag, boolean executeIfNeeded)
  {
    DCTaskFlowBindingDef def = getTaskFlowBindingDef();
    // A restart needs three things: the binding is active, Refresh is "ifNeeded" (-1), and the
    // definition's task flow id differs from the one taken at activation. Objects.equals lets null
    // ids compare.
    boolean restart = mActive && def.getRefreshFlag() == -1 &&
                      !Objects.equals(def.getTaskFlowId(), mTaskFlowId);
    if (restart)
    {
      deactivate();
    }
    // Deferred bindings are skipped unless restarting, so a changed id restarts even a deferred
    // binding at once.
    if (restart || def.getActivationType() != DCTaskFlowBindingDef.ActivationType.DEFERRED)
    {
      // A false active expression deactivates even an inactive binding; this is harmless because
      // release checks for a view port first.
      if (!isActivationAllowed())
      {
        deactivate();
      }
      else if (!mActive)
      {
        activate();
      }
    }
    // The container's own refresh runs only after the activation state is settled.
    super.internalRefreshControl(refreshFlag, executeIfNeeded);
  }

  /**
   * Activates now when the activation type allows it (the only way for deferred activation).
   * @return whether the binding is active afterwards
   */
  public boolean deferredActivate()
  {
    // For a conditional binding whose expression is not true, this stays inactive and returns
    // false.
    if (!mActive && isActivationAllowed())
    {
      activate();
    }
    return mActive;
  }

  public boolean isActive()
  {
    return mActive;
  }

  /** Releases the view port and makes the binding inactive. */
  public void deactivate()
  {
    releaseViewPort();
  }

  /** Releases the view port; the binding is inactive until activated again. */
  public void releaseViewPort()
  {
    // The guard releases the view port at most once. The binding becomes inactive even when it
    // never had one.
    if (mViewPortId != null)
    {
      ControllerContextFwk.getInstanceFwk().releaseViewPort(mViewPortId);
      mViewPortId = null;
    }
    mActive = false;
  }

  /** Returns the view port of the task flow, null when inactive. */
  public ViewPortContextFwk getViewPort()
  {
    // This is also null for a binding activated without a task flow id.
    return mViewPortId == null ? null : ControllerContextFwk.getInstanceFwk().getViewPortFwk(mViewPortId);
  }

  public String getViewPortId()
  {
    return mViewPortId;
  }

  /** Returns the task flow id text. */
  public String getDebugValue()
  {
    return String.valueOf(getTaskFlowBindingDef().getTaskFlowId());
  }

  /** Returns the region model of this binding, created once. */
  public TaskFlowRegionModel getRegionModel()
  {
    // The model is created lazily and without locking, so later calls return the same instance.
    if (mRegionModel == null)
    {
      mRegionModel = new TaskFlowRegionModel()
      {
        protected DCTaskFlowBinding getTaskFlowBinding()
        {
          return DCTaskFlowBinding.this;
        }
      };
    }
    return mRegionModel;
  }

  /** Conditional activation needs the "active" expression to be true. */
  private boolean isActivationAllowed()
  {
    DCTaskFlowBindingDef def = getTaskFlowBindingDef();
    // Only a value whose text is "true", in any case, allows conditional activation. Null, "yes"
    // or 1 all count as false.
    return def.getActivationType() != DCTaskFlowBindingDef.ActivationType.CONDITIONAL ||
      Boolean.parseBoolean(String.valueOf(DCUtil.elEvaluate(getBindingContext(), def, def.getActiveExpression())));
  }

  /** Creates the child view port of the task flow (none without a task flow id). */
  private void activate()
  {
    DCTaskFlowBindingDef def = getTaskFlowBindingDef();
    // The id is recorded even when null, so the restart check compares against what was actually
    // activated.
    mTaskFlowId = def.getTaskFlowId();
    if (mTaskFlowId != null)
    {
      Map<String, Object> params =
        (Map<String, Object>)DCUtil.elEvaluate(getBindingContext(), def, def.getParametersMap());
      // The counter is shared by all bindings, so every activation, including a restart, gets a
      // new id such as fullName_1, then fullName_2.
      mViewPortId = ControllerContextFwk.getInstanceFwk()
        .createChildViewPort(getFullName() + "_" + sNextId.incrementAndGet(), mTaskFlowId, params)
        .getViewPortId();
    }
    // The binding counts as active even with no task flow id, in which case it has no view port.
    mActive = true;
  }

  private DCTaskFlowBindingDef getTaskFlowBindingDef()
  {
    return (DCTaskFlowBindingDef)getDef();
  }

  /**
   * The counter is atomic so ids stay unique when bindings activate on several threads.
   */
  private static final AtomicInteger sNextId = new AtomicInteger();

  private boolean mActive;
  private String mViewPortId;
  private TaskFlowId mTaskFlowId;
  private TaskFlowRegionModel mRegionModel;
}
