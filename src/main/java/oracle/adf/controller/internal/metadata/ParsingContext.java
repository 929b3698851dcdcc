package oracle.adf.controller.internal.metadata;

import oracle.adf.controller.TaskFlowId;
import oracle.adf.controller.internal.metadata.xml.XmlUtil;

import org.w3c.dom.Node;

/** Parsing context that knows the task flow enclosing its node. */
public class ParsingContext extends oracle.adf.controller.metadata.model.ParsingContext
{
  private TaskFlowId mTaskFlowId;

  public ParsingContext(String resourceName, Node node)
  {
    super(resourceName, node, false);
    // This walks up to the nearest enclosing task-flow-definition and stops at the first one.
    // Outside any, the id stays null.
    for (Node n = node; (n != null) && (mTaskFlowId == null); n = n.getParentNode())
    {
      if ("task-flow-definition".equals(XmlUtil.getLocalName(n)))
      {
        // The document name is the resource name, and the local id is the element's "id"
        // attribute.
        mTaskFlowId = new TaskFlowId(resourceName, XmlUtil.getAttributeText(n, "id"));
      }
    }
  }

  /** Returns the id of the task flow enclosing the node, null outside one. */
  public TaskFlowId getTaskFlowId()
  {
    return mTaskFlowId;
  }
}
