package oracle.adf.controller.internal;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import javax.faces.context.ExternalContext;

import oracle.adf.controller.ControllerContext;
import oracle.adf.controller.ControllerException;
import oracle.adf.controller.TaskFlowId;
import oracle.adf.controller.ViewPortContext;
import oracle.adf.controller.resource.ExceptionKey;
import oracle.adf.view.rich.context.BackingBeanScopeProvider;

/**
 * Framework-level controller context for the ADF Task Flow Controller.
 * It gives access to the application's view ports and request state.
 */
public abstract class ControllerContextFwk extends ControllerContext
{
  private static final long serialVersionUID = 1L;

  /**
   * Get the current view port context for the current active window (thread context).
   *
   * @return the current view port context for the current active window.
   */
  public abstract ViewPortContextFwk getCurrentViewPortFwk();

  public abstract ViewPortContextFwk getViewPortFwk(String viewPortId);

  public abstract ViewPortContextFwk getViewPortByClientId(String clientId);

  /**
   * Returns a reference to the current ControllerContext.
   *
   * @return the singleton ControllerContext instance for the current application.
   * @throws ControllerException ControllerException.CONTROLLER_CONTEXT_NULL
   *                             Returned if the context is not available/initialized.
   */
  public static ControllerContextFwk getInstanceFwk()
  {
    // Only the first call, while no instance is stored, goes through the synchronized initializer;
    // later calls return the stored instance without locking.
    if (sInstanceFwk == null) {
      initializeContext();
    }
    return sInstanceFwk;
  }

  /**
   * Releases the resources associated with the view port context.
   */
  public abstract void releaseViewPort(String viewPortId);

  /**
   * Returns the current view port context for a given view port id.
   * The view port of the current view port context is set as the current view port.
   *
   * @param viewPortId The id/name of the requested view port
   */
  public abstract ViewPortContext setCurrentViewPort(String viewPortId)
    throws InvalidViewPortIdException;

  public abstract ViewPortContextFwk createChildViewPort(String viewPortId, TaskFlowId taskFlowId, Map<String, Object> params);

  public abstract BackingBeanScopeProvider getBackingBeanScopeProvider();
  
  public abstract ControllerStateHandle getStateFromRequest(ExternalContext externalContext,
                                             String rootViewPortClientId)
    throws UnsupportedEncodingException;

  public abstract ControllerStateHandle  createRootViewPort(ExternalContext externalContext);
  
  public abstract String getDataControlFrameName(ExternalContext externalContext, ControllerStateHandle state);

  public abstract String encodeStateOnURL(String url, ControllerStateHandle stateHandle) 
    throws UnsupportedEncodingException;
    
  /**
   * Gets whether the session was invalidated during the current request
   * This status is initially set to false at the beginning of
   * every request and set to true when the session is invalidated
   * 
   * @return whether the session was invalidated during the current request
   */
  public abstract boolean isSessionInvalidatedDuringRequest();
  
  /**
   * Gets whether the render response phase has started since the beginning of every request
   * This status is set to true when the {@link javax.faces.lifecycle.Lifecycle} 
   * start running the render response phase
   * 
   * @return Gets whether the render response phase has started
   */
  public abstract boolean isRenderResponsePhase();
  
  /**
   * Gets whether the prepare render phase has been completed at least once since the beginning of every request
   * This status is set to true when the {@link javax.faces.lifecycle.Lifecycle} 
   * has finished the prepare render phase
   * 
   * @return Gets whether the prepare render phase has been completed
   */
  public abstract boolean isPrepareRenderCompleted();
  
  /**
   * Gets whether the metadata has been changed during the current request
   *  
   * @return whether the metadata of the application  has been changed during the current request
   */  
  public abstract boolean hasMetedataChangedDuringRequest();
  
  /**
   * Register a listener to be invoked before a navigation starts. It is possible to change the activity as the navigation starts.
   * @param preNavigateListener listener to be invoked before a navigation starts.
   */
  public abstract void addRequestPreNavigateListener(PreNavigateListener preNavigateListener);
  

  /**
   * Remove a previously registered listener.
   * @param preNavigateListener listener to be removed
   */
  public abstract void removeRequestPreNavigateListener(PreNavigateListener preNavigateListener);
  
  /**
   * Stores the same object as both the framework instance and the base ControllerContext instance,
   * so both lookups return one context.
   */
  protected static void setInstanceFwk(ControllerContextFwk controller)
  {
    sInstanceFwk = controller;
    setInstance(controller);
  }
  
  /**
   * Loads the initializer by name through the thread's context class loader, so that class need
   * only be visible to that loader at run time. It invokes the public static no-argument
   * "initialize" method, hence the null target.
   */
  private static synchronized void initializeContext()
  {
    String initClassName = "oracle.adfinternal.controller.application.AdfcAppInitializer";
    ClassLoader  loader = Thread.currentThread().getContextClassLoader();
    try {
      Class initClass = loader.loadClass(initClassName);
      // The initializer is expected to register the instance through setInstanceFwk
      Method initMethod = initClass.getMethod("initialize");
      initMethod.invoke(null);
    }
    catch (ClassNotFoundException nf) {
      // Each reflective failure becomes CONTROLLER_NOT_INITIALIZED with the cause kept.
      // InvocationTargetException carries anything thrown by initialize itself.
      throw new ControllerException( ExceptionKey.CONTROLLER_NOT_INITIALIZED, nf);
    }
    catch (NoSuchMethodException nf) {
      throw new ControllerException( ExceptionKey.CONTROLLER_NOT_INITIALIZED, nf);
    }
    catch (IllegalAccessException nf) {
      throw new ControllerException( ExceptionKey.CONTROLLER_NOT_INITIALIZED, nf);
    }
    catch (InvocationTargetException nf) {
      throw new ControllerException( ExceptionKey.CONTROLLER_NOT_INITIALIZED, nf);
    }    

    // initialize can return normally without registering an instance. This check turns that into
    // CONTROLLER_CONTEXT_NULL, so getInstanceFwk never returns null through this path.
    if (sInstanceFwk == null) {
      throw new ControllerException( ExceptionKey.CONTROLLER_CONTEXT_NULL );
    }
  }


  /**
   * Static, so there is one instance per loaded copy of this class. It is set only through
   * setInstanceFwk.
   */
  private static ControllerContextFwk sInstanceFwk;
}
