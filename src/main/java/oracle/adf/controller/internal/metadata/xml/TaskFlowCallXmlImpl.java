/*
 * Reads a task-flow-call element's task-flow-reference into a TaskFlowCall that names the called
 * task flow.
 */
package oracle.adf.controller.internal.metadata.xml;

import oracle.adf.controller.TaskFlowId;
import oracle.adf.controller.internal.activity.ActivityParsingLogic;
import oracle.adf.controller.internal.metadata.ParsingContext;
import oracle.adf.controller.internal.metadata.TaskFlowCall;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** Parsing logic of the "task-flow-call" activity, and its TaskFlowCall read from "task-flow-reference". */
public class TaskFlowCallXmlImpl implements ActivityParsingLogic, TaskFlowCall
{
  private TaskFlowId mTaskFlowId;

  /** Returns null without a task-flow-reference. */
  public Object parseMetadata(ParsingContext pc, Element element)
  {
    Node reference = XmlUtil.getChildByName(element, "task-flow-reference");
    if (reference == null)
    {
      return null;
    }
    TaskFlowCallXmlImpl call = new TaskFlowCallXmlImpl();
    // The id is built from the reference's document and id children, each null when absent or
    // blank; every call returns a new instance, so this parsing logic object keeps no id.
    call.mTaskFlowId = new TaskFlowId(XmlUtil.getChildText(reference, "document"),
                                      XmlUtil.getChildText(reference, "id"));
    return call;
  }

  public TaskFlowId getTaskFlowId()
  {
    return mTaskFlowId;
  }
}
