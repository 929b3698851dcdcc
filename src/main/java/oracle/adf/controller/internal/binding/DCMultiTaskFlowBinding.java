package oracle.adf.controller.internal.binding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.controller.binding.TaskFlowBindingAttributes;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.share.logging.ADFLogger;
import oracle.adfinternal.controller.util.LogUtils;

/**
 * Control binding implementation of <code>DCBindingContainer</code> for the Multi Task Flow Binding.  
 * This class discovers its task flow bindings at runtime and keeps them in sync
 * with the evaluated task flow list.
 * 
 */
public class DCMultiTaskFlowBinding extends DCBindingContainer
{

  /**
   * Builds both caches together whenever either is null. The list keeps the evaluated order, and
   * the map is keyed by id, so a duplicate id adds two list entries while the map keeps the last.
   */
  protected void initializeCollections()
  {
    if (mOrderedList == null ||
        mTaskFlowBindings == null)
    {    
      DCMultiTaskFlowBindingDef def = getMultiTaskFlowBindingDef();
      List<TaskFlowBindingAttributes> tfAttrs = 
        def.evaluateTaskFlowIdsExpression(getBindingContext());

      mOrderedList = new ArrayList<DCBindingContainer>(tfAttrs.size());
      mTaskFlowBindings = new HashMap<String, DCBindingContainer>();
  
      for (TaskFlowBindingAttributes tfAttr : tfAttrs)
      {
        String id = tfAttr.getId();
        
        DCBindingContainer bindings = 
          (DCBindingContainer)findExecutableBinding(id);
        
        mOrderedList.add(bindings);
        mTaskFlowBindings.put(id, bindings);
      }
    }
  }  
  
  /**
   * Returns a map containing the task flow bindings   
   */
  public Map<String, DCBindingContainer> getTaskFlowBindings()
  {
    initializeCollections();
    return mTaskFlowBindings;
  }

  /**
   * Returns a collection containing the task flow bindings   
   */
  public List<DCBindingContainer> getTaskFlowBindingList()
  {
    initializeCollections();
    return mOrderedList;    
  }

  /** 
   * Releases resources associated with this binding container
   * @param flags the release flags
   */
  @Override
  public void release(int flags)
  {    
    // Clearing the caches makes the next getter rebuild them from the current task flow list.
    mOrderedList = null;
    mTaskFlowBindings = null;    
    
    // Only a release with flag -1 also drops each child's parameter references. Every executable
    // is cast to DCTaskFlowBinding.
    if (flags == -1)
    {      
      List execs = getExecutableBindings();
      if (execs != null)
      {
        for (Object execObj : execs)
        {
          DCTaskFlowBinding tfBinding = (DCTaskFlowBinding)execObj;

          // Call substituteParameterList with null parameters to release the 
          // references to DCParameter
          tfBinding.substituteParameterList(null);          
        }
      }
    }
    // The superclass release runs after the caches and child parameters are cleared.
    super.release(flags);
  }
  
  /** 
   * Refreshes the binding and optionally executes it immediately, as specified by 
   * the refreshFlag.
   * @param refreshFlag indicates if the execution or page-level-changes should
   * be refreshed or cleared
   * @param executeIfNeeded indicates whether the refresh action will perform
   * item-level changes or only page-level changes
   */
  @Override
  protected void internalRefreshControl(int refreshFlag, boolean executeIfNeeded)
  {
    // Only refresh flag 2 synchronizes children, and the caches are dropped only when a child was
    // added or removed.
    if (refreshFlag == 2)
    {
      if (rebuildIfNeeded())
      {
        mOrderedList = null;
        mTaskFlowBindings = null;        
      }
    }
    super.internalRefreshControl(refreshFlag, executeIfNeeded);
  }
 
  /**
   * Synchronizes the child task flow bindings with the evaluated task flow list:
   * refreshes the surviving bindings, removes the obsolete ones and adds the new ones.
   * @return true if any task flow binding was removed or added
   */
  protected boolean rebuildIfNeeded()
  {
    // Evaluates the list once and works in three passes. For example, existing [a, b] and
    // evaluated [b, c] refresh b, remove a, add c, and return true. A refresh alone returns false.
    DCMultiTaskFlowBindingDef def = getMultiTaskFlowBindingDef();
    List<TaskFlowBindingAttributes> tfAttrs = 
      def.evaluateTaskFlowIdsExpression(getBindingContext());

    boolean wasRebuild = false;
    
    List<DCTaskFlowBinding> taskFlowBindings = getExecutableBindings();
    // A container without executables is treated as empty, so every evaluated entry is added.
    if (taskFlowBindings == null)
    { 
      taskFlowBindings = new ArrayList<DCTaskFlowBinding>(0);
    }
    
    // Keep track of which child task flow ids we keep.
    List<String> keeper = new ArrayList<String>(taskFlowBindings.size());
    List<TaskFlowBindingAttributes> toAdd = 
      new ArrayList<TaskFlowBindingAttributes>(tfAttrs.size());

    // First refresh the definitions for all surviving task flow bindings.
    for (TaskFlowBindingAttributes tfAttr : tfAttrs)
    {
      String name = tfAttr.getId();
      boolean exist = false;
      
      for (DCTaskFlowBinding tfBinding : taskFlowBindings)
      {
        if (tfBinding.getName().equals(name))
        {
          keeper.add(name);
          refreshDefinition(tfBinding, tfAttr);
          exist = true;
          break;
        }
      }
      if (!exist)
        toAdd.add(tfAttr);
    }

    // Next remove the extra task flow bindings
    if (keeper.size() < taskFlowBindings.size())
    {
      for (DCTaskFlowBinding tfBinding : taskFlowBindings)
      {
        if (!keeper.contains(tfBinding.getName()))
        {
          removeTaskFlowBinding(tfBinding.getName());
          wasRebuild = true;
        }
      }
    }

    // Finally add the new task flow bindings
    for (TaskFlowBindingAttributes tfAttr : toAdd)
    {
      // The definition creates the child binding and registers it on this container.
      def.addTaskFlowBinding(getBindingContext(), this, tfAttr);
      wasRebuild = true;
    }

    return wasRebuild;
  }

  protected void refreshDefinition(DCTaskFlowBinding tfBinding,
                                   TaskFlowBindingAttributes tfAttr)
  {
    // Set task flow binding def from MultiTasFlow binding def
    DCTaskFlowBindingDef tfBindingDef = (DCTaskFlowBindingDef)tfBinding.getDef();
    // Re-initializes the existing child definition in place, with attribute values overriding this
    // definition's defaults.
    tfBindingDef.init(getMultiTaskFlowBindingDef().populateInitValues(tfBinding.getName(), tfAttr));
  }

  /**
   * Order: drop parameter references, release the child's view port, remove the binding, then
   * remove its definition by the definition's own name.
   */
  protected void removeTaskFlowBinding(String name)
  {
    DCTaskFlowBinding tfBinding = (DCTaskFlowBinding)findExecutableBinding(name);    
    String defName = tfBinding.getDef().getName();

    // Call substituteParameterList with null parameters to release the 
    // references to DCParameter
    tfBinding.substituteParameterList(null);
    // remove just this child
    tfBinding.releaseViewPort();
    removeExecutableBinding(name);

    DCMultiTaskFlowBindingDef def = getMultiTaskFlowBindingDef();
    def.removeTaskFlowBindingDef(defName);
  }  

  private DCMultiTaskFlowBindingDef getMultiTaskFlowBindingDef()
  {
    return (DCMultiTaskFlowBindingDef)getDef();
  }

  @Override
  public boolean isViewable()
  {
      return true;
  }

  /**
   * Transient caches are not serialized. They are null after deserialization, so the first getter
   * rebuilds them.
   */
  private transient List<DCBindingContainer> mOrderedList;
  private transient Map<String, DCBindingContainer> mTaskFlowBindings;

  private static final ADFLogger LOG = LogUtils.createADFLogger(DCMultiTaskFlowBinding.class);
  
}
