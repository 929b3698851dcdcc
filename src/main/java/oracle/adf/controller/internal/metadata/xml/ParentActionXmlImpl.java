/*
 * Reads a parent-action element's parent-outcome and root-outcome children into a ParentAction.
 */
package oracle.adf.controller.internal.metadata.xml;

import oracle.adf.controller.internal.activity.ActivityParsingLogic;
import oracle.adf.controller.internal.metadata.ParentAction;
import oracle.adf.controller.internal.metadata.ParsingContext;

import org.w3c.dom.Element;

/** Parsing logic of the "parent-action" activity, and its ParentAction. */
public class ParentActionXmlImpl implements ActivityParsingLogic, ParentAction
{
  private String mParentOutcome;
  private String mRootOutcome;

  public Object parseMetadata(ParsingContext pc, Element element)
  {
    // Each call returns a new instance, so the instance registered as parsing logic holds no
    // parsed values itself; either outcome is null when its child is absent or blank.
    ParentActionXmlImpl action = new ParentActionXmlImpl();
    action.mParentOutcome = XmlUtil.getChildText(element, "parent-outcome");
    action.mRootOutcome = XmlUtil.getChildText(element, "root-outcome");
    return action;
  }

  public String getParentOutcome()
  {
    return mParentOutcome;
  }

  public String getRootOutcome()
  {
    return mRootOutcome;
  }
}
