package oracle.adf.controller.internal.dtrt.binding;

import oracle.adf.controller.internal.binding.Constants;
import oracle.adf.controller.internal.binding.DCMultiTaskFlowBindingDef;
import oracle.adf.controller.internal.binding.DCTaskFlowBindingDef;
import oracle.adf.model.binding.DCBindingContainerDef;
import oracle.adf.model.binding.DCDefinitionFactory;
import oracle.jbo.mom.xml.DefElement;

import org.w3c.dom.Element;

/**
 * Creates the definitions of the task flow binding elements of a page definition.
 */
public class BindingDTObjectFactory implements DCDefinitionFactory
{
  /** Returns the loaded definition of a taskFlow or multiTaskFlow element, null for other elements. */
  public DCBindingContainerDef createDefinition(DefElement xmlElement)
  {
    Element element = xmlElement.getElement();
    // Elements outside the task flow namespace return null. This check needs a namespace-aware
    // DOM, or the URI is null.
    if (!Constants.TASKFLOW_BINDING_NS.equals(element.getNamespaceURI()))
    {
      return null;
    }
    DCTaskFlowBindingDef def;
    if (Constants.ENAME_TASKFLOWBINDING.equals(element.getLocalName()))
    {
      def = new DCTaskFlowBindingDef();
    }
    else if (Constants.ENAME_MULTITASKFLOWBINDING.equals(element.getLocalName()))
    {
      // A multiTaskFlow element gets its own definition class, which this variable holds as a
      // DCTaskFlowBindingDef.
      def = new DCMultiTaskFlowBindingDef();
    }
    else
    {
      return null;
    }
    // The definition is loaded here, so the caller receives it already filled from the element.
    def.loadFromXML(xmlElement, null);
    return def;
  }
}
