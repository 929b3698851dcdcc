/*
 * Holds the XML namespace, element names and property keys shared by the task flow binding
 * definitions, whose init value maps use the taskFlowId, parametersMap, activation and active
 * keys.
 */
package oracle.adf.controller.internal.binding;

public class Constants
{

  public static final String TASKFLOW_BINDING_NS = "http://xmlns.oracle.com/adf/controller/binding";

  /** the element names */
  public static final String ENAME_TASKFLOWBINDING     = "taskFlow";
  public static final String ENAME_PARAMETERS          = "parameters";
  public static final String ENAME_PARAMETER          = "parameter";
  public static final String ENAME_MULTITASKFLOWBINDING = "multiTaskFlow";

  /** the property names */
  public static final String PNAME_TASKFLOWID          = "taskFlowId";
  public static final String PNAME_TASKFLOWLIST          = "taskFlowList";
  public static final String PNAME_PARAMETERSMAP       = "parametersMap";    
  /**
   * populateInitValues stores one of the three values below under this key. When the attribute
   * gives no activation type, it uses the definition's own activation type instead.
   */
  public static final String PNAME_ACTIVATION_TYPE     = "activation";
  public static final String PNAME_ACTIVATION_TYPE_IMMIDATE    = "immediate";
  public static final String PNAME_ACTIVATION_TYPE_DEFERRED    = "deferred";  
  public static final String PNAME_ACTIVATION_TYPE_CONDITIONAL = "conditional";
  public static final String PNAME_ACTIVE = "active";

  /** the class name of the DTObjectFactory */
  public static final String DT_FACTORY_CLASS =    
    "oracle.adf.controller.internal.dtrt.binding.BindingDTObjectFactory";
}
