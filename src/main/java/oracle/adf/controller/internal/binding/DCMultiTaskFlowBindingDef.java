package oracle.adf.controller.internal.binding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oracle.adf.controller.ControllerException;
import oracle.adf.controller.binding.TaskFlowBindingAttributes;
import oracle.adf.controller.resource.ExceptionKey;
import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCIExecutable;
import oracle.adf.model.binding.DCParameter;
import oracle.adf.model.binding.DCUtil;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.mom.xml.DefElement;

/**
 * Multi Task Flow Binding Definition used to describe <code>MultiTaskFlow</code> bindings.
 * 
 */
public class DCMultiTaskFlowBindingDef extends DCTaskFlowBindingDef
{
  public DCMultiTaskFlowBindingDef()
  {
    super();
  }

  /** 
   *
   * Initialization method for a multi task flow binding
   * @param initValues
   */
  @Override
  public void init(HashMap initValues)
  {
    // The superclass runs first; its container class name is then replaced so instances become
    // DCMultiTaskFlowBinding. The expression is reset so re-initializing without the key clears an
    // old value.
    super.init(initValues);
    
    // We need to override what was set in the DCTaskFlowBindingDef
    mBindingContainerClassName = DCMultiTaskFlowBinding.class.getName();
    mTaskFlowsExpression = null;
     
    Object val = initValues.get(Constants.PNAME_TASKFLOWLIST);
    if (val != null)
    {
      mTaskFlowsExpression = JboNameUtil.fastTrim(val.toString());
    }
  }

  /** 
   * Reads specific MultiTaskFlowBinding XML elements.
   * @param xmlElement the XML tag in the page definition file for this executable
   * @param valueTab hash table populated with values from the XML
   */
  @Override 
  protected void retrieveFromXML(DefElement xmlElement, HashMap valueTab)
  {
    super.retrieveFromXML(xmlElement, valueTab);

    readXMLString(xmlElement, Constants.PNAME_TASKFLOWLIST, valueTab);
  }
  
  /**
   * Returns the task flows expression (EL) which returns  a collection of taskFlows bindings to execute.
   * 
   * @return  expression of task flows
   */
  public String getTaskFlowListExpression()
  {
    return mTaskFlowsExpression;
  }

  /**
   * Evaluates the "taskFlowList" attribute 
   * @param ctx the binding context to use when evaluating the expression
   * @return a list containing the task flows bindings to access the task flows
   */
  public List<TaskFlowBindingAttributes> evaluateTaskFlowIdsExpression(BindingContext ctx)
  {     
    Object retVal = DCUtil.elEvaluate(ctx, this, getTaskFlowListExpression());
    // A null or non-List result is rejected, and the exception names the expression and this
    // binding. List elements are not checked here.
    if (!(retVal instanceof List))
    {
      throw new ControllerException(ExceptionKey.INVALID_TASKFLOWSLIST_EXPRESSION,
                                    null,
                                    new Object[] {getTaskFlowListExpression(), getName()});
    }

    return (List)retVal;
  }
  
  /**
   * Initializes the binding container with the task flow bindings.
   */
  @Override
  public void initializeBindingContainer(BindingContext ctx, DCBindingContainer formBnd)
  {
    // Children for every evaluated entry are added after the superclass has set up the container.
    super.initializeBindingContainer(ctx, formBnd);

    // Add the Task flow bindings that are already known
    List<TaskFlowBindingAttributes> taskFlowIds = evaluateTaskFlowIdsExpression(ctx);
    
    for (TaskFlowBindingAttributes tfAttr : taskFlowIds)
    {
      addTaskFlowBinding(ctx, formBnd, tfAttr);
    }
  }
 


  /**
   * Support for dynamic task flow binding creation 
   */
  public HashMap populateInitValues(String name, TaskFlowBindingAttributes tfAttr)
  {
    // Each value comes from the attribute when set, else from this definition. A missing task flow
    // id becomes "". An explicit activation copies the attribute's active value as well.
    HashMap initValues = new HashMap(10);
    initValues.put("id", name);
    String value;
    value = tfAttr.getRefreshFlag();
    if (value == null)
    {
      // A refresh flag of -1 on this definition maps to "ifNeeded"; any other value maps to
      // "default".
      if (getRefreshFlag() == -1)
      {
        value = "ifNeeded";
      }
      else
      {
        value = "default";
      }
    }
    initValues.put("Refresh", value);
    
    if (tfAttr.getTaskFlowId() != null)
    {
      value = tfAttr.getTaskFlowId().toString();
    }
    else
    {
      value = "";
    }

    initValues.put(Constants.PNAME_TASKFLOWID, value);
    
    // An attribute that is set overrides the property value,
    // else use the property value
    value = tfAttr.getParametersMap();
    if (value == null)
    {
      value = getParametersMap();
    }
    initValues.put(Constants.PNAME_PARAMETERSMAP, value);

    value = tfAttr.getActivationType();
    if (value == null)
    {
      ActivationType activationType = getActivationType();
      // An activation type outside these three leaves value null, and null is stored under
      // "activation".
      if (activationType == ActivationType.IMMEDIATE)
      {
        value = Constants.PNAME_ACTIVATION_TYPE_IMMIDATE;
      }
      else if (activationType == ActivationType.DEFERRED)
      {
        value = Constants.PNAME_ACTIVATION_TYPE_DEFERRED;    
      }       
      else if (activationType == ActivationType.CONDITIONAL)
      {
        value = Constants.PNAME_ACTIVATION_TYPE_CONDITIONAL;
        initValues.put(Constants.PNAME_ACTIVE, getActiveExpression());
      }
    }
    else
    {
      initValues.put(Constants.PNAME_ACTIVE, tfAttr.getActive());
    }
    initValues.put(Constants.PNAME_ACTIVATION_TYPE, value);
    
    return initValues;
  }

  public void removeTaskFlowBindingDef(String name)
  {
    // Stops at the first match, so only one definition with that name is removed.
    for (Object execObj : mExecutables)
    {
      if (((DCTaskFlowBindingDef)execObj).getName().equals(name))
      {
        mExecutables.remove(execObj);
        break;
      }
    }
  } 
  
  public void addTaskFlowBinding(BindingContext ctx, DCBindingContainer formBnd, TaskFlowBindingAttributes tfAttr)
  {
    // A null or empty id is rejected because the id becomes the binding and definition name.
    if (tfAttr.getId() == null || tfAttr.getId().length() == 0)
    {
      throw new ControllerException(ExceptionKey.TASKFLOWBINDINGATTRIBUTE_ID_CANNOT_BE_NULL,
                                    null,
                                    new Object[] {getName()});
    }
    
    String name = tfAttr.getId();
    DCTaskFlowBindingDef exec = null;

    // Without a break, the last definition with this name is the one reused and re-initialized.
    for (Object execObj : mExecutables)
    {
      if (((DCTaskFlowBindingDef)execObj).getName().equals(name))
      {
        exec = (DCTaskFlowBindingDef)execObj;
      }
    }
    // Only a new definition is added; a reused one is already in the list.
    if (exec == null)
    {
      exec = new DCTaskFlowBindingDef();
      mExecutables.add(exec);
    }
    exec.init(populateInitValues(name, tfAttr));
    exec.setBindingContainerDef(this);
             
    DCIExecutable execBinding = 
      formBnd.findExecutableBinding(exec.getName());

    // A binding is created only when the container has none under this name; an existing one is
    // reused.
    if (execBinding == null)
    {
      // Create the new task flow binding
      execBinding = exec.createExecutableBinding(ctx, formBnd);
      formBnd.addExecutableBinding(execBinding);
    }

    // Children share the container's parameter list, which must be an ArrayList. Each parameter's
    // expression is then set by name on the child.
    List<DCParameter> parameters = formBnd.getParametersList();
    if (parameters != null)
    {
      DCTaskFlowBinding ctr = (DCTaskFlowBinding)execBinding;
      ctr.substituteParameterList((ArrayList<DCParameter>)parameters);

      // Loop through the substitution parameters and call setParameterExpression
      for (DCParameter param : parameters)
      {
        ctr.setParameterExpression(param.getName(), param.getExpression());
      }
    }    
  }

  private String mTaskFlowsExpression;
}
