/*
 * Builds control flow rules from control-flow-rule elements and keeps each rule tied to its DOM
 * node so that cases can be added later. parse reads the from-activity-id and every parsable
 * control-flow-case child. addControlFlowCase creates, parses and appends a new case.
 * combineControlFlowRules merges two rules of the same source activity into one that writes to the
 * first rule's node.
 */
package oracle.adf.controller.internal.metadata.xml;

import java.util.ArrayList;
import java.util.List;

import oracle.adf.controller.internal.metadata.ActivityId;
import oracle.adf.controller.internal.metadata.ControlFlowCase;
import oracle.adf.controller.internal.metadata.ParsingContext;
import oracle.adf.controller.internal.metadata.update.MControlFlowCase;
import oracle.adf.controller.internal.metadata.update.MControlFlowRule;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** A control flow rule read from a "control-flow-rule" node. */
public class ControlFlowRuleXmlImpl implements MControlFlowRule
{
  private ParsingContext mParsingContext;
  private Node mNode;
  private ActivityId mFromActivityId;
  /**
   * getControlFlowCases returns this list itself, not a copy, so callers see cases added later and
   * their own changes alter the rule.
   */
  private List<ControlFlowCase> mCases = new ArrayList<ControlFlowCase>();

  private ControlFlowRuleXmlImpl(ParsingContext pc, Node node, ActivityId fromActivityId)
  {
    mParsingContext = pc;
    mNode = node;
    mFromActivityId = fromActivityId;
  }

  public ActivityId getFromActivityId()
  {
    return mFromActivityId;
  }

  public List<ControlFlowCase> getControlFlowCases()
  {
    return mCases;
  }

  public MControlFlowCase addControlFlowCase(String fromOutcome, String fromAction, String toActivityId)
  {
    Node caseNode = ControlFlowCaseXmlImpl.createControlCaseNode(mParsingContext, mNode.getOwnerDocument(),
                                                                 fromOutcome, fromAction, toActivityId);
    if (caseNode == null)
    {
      return null;
    }
    // The new node is appended to the rule's node and the case is added to mCases only when it
    // parses, which keeps the rule's DOM and its list in step.
    ControlFlowCaseXmlImpl controlFlowCase = ControlFlowCaseXmlImpl.parse(mParsingContext, caseNode);
    if (controlFlowCase != null)
    {
      mNode.appendChild(caseNode);
      mCases.add(controlFlowCase);
    }
    return controlFlowCase;
  }

  /** Parses the rule; one without from-activity-id is the "*" rule. Unparsable cases are dropped. */
  public static ControlFlowRuleXmlImpl parse(ParsingContext pc, Node node)
  {
    String from = XmlUtil.getChildText(node, "from-activity-id");
    ControlFlowRuleXmlImpl rule =
      new ControlFlowRuleXmlImpl(pc, node, new ActivityId(pc.getTaskFlowId(), (from == null) ? "*" : from));
    for (Element child : XmlUtil.getChildElements(node))
    {
      if ("control-flow-case".equals(XmlUtil.getLocalName(child)))
      {
        ControlFlowCaseXmlImpl controlFlowCase = ControlFlowCaseXmlImpl.parse(pc, child);
        if (controlFlowCase != null)
        {
          rule.mCases.add(controlFlowCase);
        }
      }
    }
    return rule;
  }

  /** Returns a new rule holding the cases of the first rule, then those of the second; it adds cases to the first's node. */
  public static MControlFlowRule combineControlFlowRules(ParsingContext pc, MControlFlowRule first,
                                                         MControlFlowRule second)
  {
    // first must be a ControlFlowRuleXmlImpl, and the result reuses its node and from-id. For
    // cases a and b in first and c in second, the result holds a, b, c, and cases added to it go
    // under first's element.
    ControlFlowRuleXmlImpl rule =
      new ControlFlowRuleXmlImpl(pc, ((ControlFlowRuleXmlImpl) first).mNode, first.getFromActivityId());
    rule.mCases.addAll(first.getControlFlowCases());
    rule.mCases.addAll(second.getControlFlowCases());
    return rule;
  }
}
