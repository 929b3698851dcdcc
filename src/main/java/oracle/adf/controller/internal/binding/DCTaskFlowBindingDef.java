package oracle.adf.controller.internal.binding;

import java.util.HashMap;

import oracle.adf.controller.TaskFlowId;
import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCBindingContainerDef;
import oracle.jbo.mom.xml.DefElement;

/**
 * Task Flow Binding Definition used to describe <code>taskFlow</code> bindings.
 */
public class DCTaskFlowBindingDef extends DCBindingContainerDef
{
  /** When the binding starts its task flow. */
  public enum ActivationType
  {
    IMMEDIATE, DEFERRED, CONDITIONAL
  }

  /**
   * Initialization method for a task flow binding
   * @param initValues
   */
  @Override
  public void init(HashMap initValues)
  {
    super.init(initValues);
    // createExecutableBinding instantiates this class by name, so it needs a public no-argument
    // constructor.
    mBindingContainerClassName = DCTaskFlowBinding.class.getName();

    Object val = initValues.get(Constants.PNAME_TASKFLOWID);
    // Text without '#' parses to null, and the binding then activates without a view port.
    mTaskFlowId = val == null ? null : TaskFlowId.parse(val.toString());
    mParametersMap = (String)initValues.get(Constants.PNAME_PARAMETERSMAP);
    // Only the exact value "ifNeeded" gives -1. Any other value, a different case or no attribute
    // gives 0, which never restarts.
    mRefreshFlag = "ifNeeded".equals(initValues.get(PNAME_REFRESH)) ? -1 : 0;

    val = initValues.get(Constants.PNAME_ACTIVATION_TYPE);
    // IMMEDIATE is the default. A missing value becomes the text "null", which matches no type,
    // and the match ignores case.
    mActivationType = ActivationType.IMMEDIATE;
    for (ActivationType type : ActivationType.values())
    {
      if (type.name().equalsIgnoreCase(String.valueOf(val)))
      {
        mActivationType = type;
      }
    }
    // This expression is evaluated only for CONDITIONAL activation.
    mActiveExpression = (String)initValues.get(Constants.PNAME_ACTIVE);
  }

  /**
   * Reads the task flow binding attributes.
   * @param xmlElement the XML tag in the page definition file for this executable
   * @param valueTab hash table populated with values from the XML
   */
  @Override
  protected void retrieveFromXML(DefElement xmlElement, HashMap valueTab)
  {
    super.retrieveFromXML(xmlElement, valueTab);
    // These attribute names are the keys that init reads back from valueTab; both sides must
    // change together.
    readXMLString(xmlElement, Constants.PNAME_TASKFLOWID, valueTab);
    readXMLString(xmlElement, Constants.PNAME_PARAMETERSMAP, valueTab);
    readXMLString(xmlElement, PNAME_REFRESH, valueTab);
    readXMLString(xmlElement, Constants.PNAME_ACTIVATION_TYPE, valueTab);
    readXMLString(xmlElement, Constants.PNAME_ACTIVE, valueTab);
  }

  /** Creates the binding: an instance of the container class, initialized by this definition. */
  @Override
  public DCBindingContainer createExecutableBinding(BindingContext ctx, DCBindingContainer parent)
  {
    DCBindingContainer binding;
    try
    {
      // Reflection failures are rethrown unchecked as IllegalStateException.
      binding = (DCBindingContainer)Class.forName(mBindingContainerClassName).newInstance();
    }
    catch (ReflectiveOperationException e)
    {
      throw new IllegalStateException(e);
    }
    initializeBindingContainer(ctx, binding);
    return binding;
  }

  public TaskFlowId getTaskFlowId()
  {
    return mTaskFlowId;
  }

  /** Returns -1 for Refresh "ifNeeded", else 0. */
  public int getRefreshFlag()
  {
    return mRefreshFlag;
  }

  public String getParametersMap()
  {
    return mParametersMap;
  }

  public ActivationType getActivationType()
  {
    return mActivationType;
  }

  public String getActiveExpression()
  {
    return mActiveExpression;
  }

  /** Sets the definition holding this one. */
  public void setBindingContainerDef(DCBindingContainerDef def)
  {
    mBindingContainerDef = def;
  }

  private static final String PNAME_REFRESH = "Refresh";

  private TaskFlowId mTaskFlowId;
  private String mParametersMap;
  private int mRefreshFlag;
  private ActivationType mActivationType;
  private String mActiveExpression;
  private DCBindingContainerDef mBindingContainerDef;
}
