/*
 * Reads the page flow content of one element into maps of activities, control flow rules and
 * managed beans, plus a few single values. It serves both the unbounded flow of an adfc-config
 * root and each bounded task flow. parse fills the flow held by a Builder directly, choosing a
 * branch by each child's local name. build then warns about cases whose target activity is not in
 * the flow, unless validation is skipped. The Builder setters replace whole maps with the ones
 * they are given.
 */
package oracle.adf.controller.internal.metadata.xml;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import oracle.adf.controller.TaskFlowId;
import oracle.adf.controller.internal.metadata.Activity;
import oracle.adf.controller.internal.metadata.ActivityId;
import oracle.adf.controller.internal.metadata.ControlFlowCase;
import oracle.adf.controller.internal.metadata.ParsingContext;
import oracle.adf.controller.internal.metadata.TaskFlowDefinition;
import oracle.adf.controller.internal.metadata.beans.ManagedBean;
import oracle.adf.controller.internal.metadata.update.MControlFlowRule;
import oracle.adf.share.logging.ADFLogger;
import oracle.adfinternal.controller.util.LogUtils;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** A page flow read from an adfc-config root (unbounded) or a task-flow-definition element. */
public class PageFlowXmlImpl implements TaskFlowDefinition
{
  private static final ADFLogger LOG = LogUtils.createADFLogger(PageFlowXmlImpl.class);

  /**
   * Keyed by activity id; when two activities share an id, the later element replaces the earlier
   * one.
   */
  private Map<ActivityId, Activity> mActivities = new HashMap<ActivityId, Activity>();
  /**
   * One rule per source activity id; parse merges several control-flow-rule elements that have the
   * same from id.
   */
  private Map<ActivityId, MControlFlowRule> mRules = new HashMap<ActivityId, MControlFlowRule>();
  /**
   * Keyed by managed-bean-name; a bean without a name is stored under null, and a repeated name
   * keeps the last bean.
   */
  private Map<String, ManagedBean> mBeans = new HashMap<String, ManagedBean>();
  private ActivityId mExceptionHandlerId;
  private ActivityId mDefaultActivityId;
  private boolean mCritical;
  private Map<String, String> mReturnValues = new HashMap<String, String>();

  public Map<ActivityId, Activity> getActivities()
  {
    return mActivities;
  }

  public Map<ActivityId, MControlFlowRule> getControlFlowRules()
  {
    return mRules;
  }

  public Map<String, ManagedBean> getManagedBeans()
  {
    return mBeans;
  }

  public ActivityId getExceptionHandlerId()
  {
    return mExceptionHandlerId;
  }

  public ActivityId getDefaultActivityId()
  {
    return mDefaultActivityId;
  }

  public boolean isCritical()
  {
    return mCritical;
  }

  public Map<String, String> getReturnValues()
  {
    return mReturnValues;
  }

  /** Parses the page flow content of the element; ids belong to the task flow of pc. */
  public static PageFlowXmlImpl parse(ParsingContext pc, Node element, boolean skipValidation)
  {
    Builder builder = new Builder().skipValidation(skipValidation);
    // parse writes straight into the builder's flow and build only validates it, so the Builder
    // setters are not used here.
    PageFlowXmlImpl flow = builder.mFlow;
    TaskFlowId flowId = pc.getTaskFlowId();
    for (Element child : XmlUtil.getChildElements(element))
    {
      String name = XmlUtil.getLocalName(child);
      // Whole text content of the child, trimmed, or null when blank; only the single-value
      // elements below read it.
      String text = XmlUtil.getNullifiedAndTrimmedNodeText(child);
      // Any child whose local name has registered activity parsing logic becomes an activity; a
      // null result from ActivityXmlImpl.parse is left out.
      if (ActivityParsingLogicFactory.sActivityImpls.containsKey(name))
      {
        ActivityXmlImpl activity = ActivityXmlImpl.parse(pc, child);
        if (activity != null)
        {
          flow.mActivities.put(activity.getId(), activity);
        }
      }
      else if ("control-flow-rule".equals(name))
      {
        MControlFlowRule rule = ControlFlowRuleXmlImpl.parse(pc, child);
        MControlFlowRule known = flow.mRules.get(rule.getFromActivityId());
        // For two rules from the same activity, say with cases a and then b, the stored rule
        // becomes a combined one holding a, b; a third rule appends its cases after those.
        flow.mRules.put(rule.getFromActivityId(),
                        (known == null) ? rule : ControlFlowRuleXmlImpl.combineControlFlowRules(pc, known, rule));
      }
      else if ("managed-bean".equals(name))
      {
        String beanName = XmlUtil.getChildText(child, "managed-bean-name");
        flow.mBeans.put(beanName, new ManagedBean(beanName, XmlUtil.getChildText(child, "managed-bean-class"),
                                                  XmlUtil.getChildText(child, "managed-bean-scope")));
      }
      else if ("exception-handler".equals(name))
      {
        flow.mExceptionHandlerId = new ActivityId(flowId, text);
      }
      else if ("default-activity".equals(name))
      {
        flow.mDefaultActivityId = new ActivityId(flowId, text);
      }
      else if ("critical".equals(name))
      {
        // An empty critical element means true; otherwise only the text true, in any letter case,
        // gives true, so "yes" gives false.
        flow.mCritical = (text == null) || Boolean.parseBoolean(text);
      }
      else if ("return-value".equals(name))
      {
        // A repeated return value name keeps the last value; an absent or blank name or value
        // becomes null.
        flow.mReturnValues.put(XmlUtil.getChildText(child, "name"), XmlUtil.getChildText(child, "value"));
      }
    }
    return builder.build();
  }

  /** Builds a page flow from parts already read. */
  public static class Builder
  {
    private PageFlowXmlImpl mFlow = new PageFlowXmlImpl();
    /**
     * False by default, so build validates unless skipValidation(true) was called.
     */
    private boolean mSkipValidation;

    public Builder activities(Map<ActivityId, Activity> activities)
    {
      mFlow.mActivities = activities;
      return this;
    }

    public Builder controlFlowRules(Map<ActivityId, MControlFlowRule> rules)
    {
      mFlow.mRules = rules;
      return this;
    }

    public Builder beans(Map<String, ManagedBean> beans)
    {
      mFlow.mBeans = beans;
      return this;
    }

    public Builder exceptionHandler(ActivityId exceptionHandlerId)
    {
      mFlow.mExceptionHandlerId = exceptionHandlerId;
      return this;
    }

    public Builder skipValidation(boolean skipValidation)
    {
      mSkipValidation = skipValidation;
      return this;
    }

    /** Returns the page flow, unless skipValidation warning of each case whose target is no activity of it. */
    public PageFlowXmlImpl build()
    {
      if (!mSkipValidation)
      {
        for (MControlFlowRule rule : mFlow.mRules.values())
        {
          for (ControlFlowCase controlFlowCase : rule.getControlFlowCases())
          {
            // Each case of each rule is checked against this flow's activity map only; a missing
            // target is logged as a warning, and the flow is still returned.
            if (!mFlow.mActivities.containsKey(controlFlowCase.getTargetActivityId()))
            {
              XmlUtil.log(LOG, Level.WARNING, controlFlowCase.getParsingContext(), "INVALID_CONTROL_FLOW_TARGET",
                          controlFlowCase.getTargetActivityId());
            }
          }
        }
      }
      return mFlow;
    }
  }
}
