/*
 * Parses one adfc-config document into the unbounded page flow of its root and a map of its
 * bounded task flows. The root is parsed as a page flow with validation skipped. Its children are
 * then scanned again for metadata-resource names and task-flow-definition elements. The unbounded
 * getters delegate to the root's page flow.
 */
package oracle.adf.controller.internal.metadata.xml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.controller.TaskFlowId;
import oracle.adf.controller.internal.metadata.Activity;
import oracle.adf.controller.internal.metadata.ActivityId;
import oracle.adf.controller.internal.metadata.ParsingContext;
import oracle.adf.controller.internal.metadata.TaskFlowDefinition;
import oracle.adf.controller.internal.metadata.beans.ManagedBean;
import oracle.adf.controller.internal.metadata.provider.MutableMetadataResource;
import oracle.adf.controller.internal.metadata.update.MControlFlowRule;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** One parsed adfc-config document: its task flows and its unbounded part. */
public class MetadataResourceXmlImpl implements MutableMetadataResource
{
  private String mName;
  private PageFlowXmlImpl mAdfPageFlow;
  /**
   * Keyed by the id that each task-flow-definition element's ParsingContext gives; a later
   * definition with the same id replaces the earlier one.
   */
  private Map<TaskFlowId, TaskFlowDefinition> mTaskFlows = new HashMap<TaskFlowId, TaskFlowDefinition>();
  private List<String> mResourceNames = new ArrayList<String>();

  /** Parses the document read under the name; the task flows' targets are checked unless skipValidation. */
  public MetadataResourceXmlImpl(String name, Document document, boolean skipValidation)
  {
    mName = name;
    Element root = document.getDocumentElement();
    // The root's page flow is always parsed with validation skipped, while the task flows follow
    // skipValidation.
    mAdfPageFlow = PageFlowXmlImpl.parse(new ParsingContext(name, root), root, true);
    for (Element child : XmlUtil.getChildElements(root))
    {
      String childName = XmlUtil.getLocalName(child);
      if ("metadata-resource".equals(childName))
      {
        // A metadata-resource element with blank text adds null to the list.
        mResourceNames.add(XmlUtil.getNullifiedAndTrimmedNodeText(child));
      }
      else if ("task-flow-definition".equals(childName))
      {
        ParsingContext pc = new ParsingContext(name, child);
        // Each task flow gets its own ParsingContext, so its activity ids are made with that
        // context's task flow id.
        mTaskFlows.put(pc.getTaskFlowId(), PageFlowXmlImpl.parse(pc, child, skipValidation));
      }
    }
  }

  public String getName()
  {
    return mName;
  }

  public Map<TaskFlowId, TaskFlowDefinition> getTaskFlowDefinitions()
  {
    return mTaskFlows;
  }

  public Map<ActivityId, MControlFlowRule> getAdfControlFlowRules()
  {
    return mAdfPageFlow.getControlFlowRules();
  }

  public Map<ActivityId, Activity> getAdfActivities()
  {
    return mAdfPageFlow.getActivities();
  }

  public Map<String, ManagedBean> getManagedBeans()
  {
    return mAdfPageFlow.getManagedBeans();
  }

  public ActivityId getExceptionHandlerId()
  {
    return mAdfPageFlow.getExceptionHandlerId();
  }

  public List<String> getMetadataResourceNames()
  {
    return mResourceNames;
  }
}
