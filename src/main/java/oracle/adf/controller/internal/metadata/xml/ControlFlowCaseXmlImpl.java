package oracle.adf.controller.internal.metadata.xml;

import java.util.logging.Level;

import oracle.adf.controller.internal.metadata.ActivityId;
import oracle.adf.controller.internal.metadata.ParsingContext;
import oracle.adf.controller.internal.metadata.UIInfo;
import oracle.adf.controller.internal.metadata.update.MControlFlowCase;
import oracle.adf.share.logging.ADFLogger;
import oracle.adfinternal.controller.util.LogUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class ControlFlowCaseXmlImpl extends UIInfoXmlImpl implements MControlFlowCase
{
  private static final long serialVersionUID = 1L;
  private static final ADFLogger LOG  = LogUtils.createADFLogger(ControlFlowCaseXmlImpl.class);

  protected ControlFlowCaseXmlImpl(ParsingContext pc, Node node, String fromOutcome, 
          String fromAction, ActivityId toActivityId, UIInfo uiInfo)
  {
        super(pc, node, uiInfo);
        mOutcome = fromOutcome;
        mFromAction = fromAction;
        mTargetActivityId = toActivityId;
  }

  protected ControlFlowCaseXmlImpl(ParsingContext pc, Node node, String fromOutcome, 
                                   String fromAction, ActivityId toActivityId, String description,
                                   String displayName, String largeIcon, String smallIcon)
  {
        super(pc, node, description, displayName, largeIcon, smallIcon);
        mOutcome = fromOutcome;
        mFromAction = fromAction;
        mTargetActivityId = toActivityId;
  }

  private String mOutcome;
  private String mFromAction;
  private ActivityId mTargetActivityId;

  /**
   *  Returns the outcome associated with this case.
   */
  public String getFromOutcome() { return mOutcome; }
  /**
   *  Returns the action associated with this case.
   */
  public String getFromAction() { return mFromAction; }
  /**
   *  Returns the id of the target activity for the control flow.
   */
  public ActivityId getTargetActivityId() { return mTargetActivityId; }

  /**
   *  Factory method for ControlFlowCaseXmlImpl objects.  For the given
   *  "control-flow-case" node and context, returns a new ControlFlowCase
   *  object, or null if the given node could not be parsed.
   */
  public static ControlFlowCaseXmlImpl parse(ParsingContext pc, Node node) {

      // get ui-info from node
      UIInfo uiInfo = UIInfoXmlImpl.parse(pc, node);

      Node outcomeNode;
      
      // Get outcome
      String outcome = null;
      outcomeNode = XmlUtil.getChildByName(node, "from-outcome");
      if (outcomeNode != null){
        outcome = XmlUtil.getNullifiedAndTrimmedNodeText(outcomeNode);
      }

      // Get action
      String fromAction = null;
      Node fromActionNode = XmlUtil.getChildByName(node, "from-action");
      if (fromActionNode != null ) {
          fromAction = XmlUtil.getNullifiedAndTrimmedNodeText(fromActionNode);
      }

      // Get target activity id
      ActivityId targetActivityId = null;
      Node targetActivityIdNode = XmlUtil.getChildByName(node, "to-activity-id");
      if (targetActivityIdNode != null ){
          String targetActivityIdStr = 
              XmlUtil.getNullifiedAndTrimmedNodeText(targetActivityIdNode);
          
          // Blank target text is nullified by the trim helper and so ends up in the same rejection
          // as a missing element.
          if (targetActivityIdStr != null) {
              try {
                  targetActivityId = new ActivityId(pc.getTaskFlowId(), targetActivityIdStr);
              } catch (IllegalArgumentException ex) {
                  XmlUtil.log(LOG, Level.WARNING, pc,
                              "CREATE_ACTIVITY_ID_FAILED", ex);
              }
          }
      }

      // Reached both when the element is absent or empty and when ActivityId rejects the text, so
      // the case is dropped in either situation.
      if (targetActivityId == null) {
          XmlUtil.log(LOG, Level.WARNING, pc, "INVALID_ACTIVITY_ID");
          return null;
      }

      return new ControlFlowCaseXmlImpl(pc, node, outcome, fromAction, targetActivityId, uiInfo);
    }

  /**
   *  Creates a new "control-flow-case" node with the given action, outcome,
   *  target activity id, pc, and document, and returns the node, or null
   *  if the node could not be created.
   */
  
  protected static Node createControlCaseNode(ParsingContext pc,
                                            Document document, 
                                            String fromOutcome,
                                            String fromAction,
                                            String toTargetId)
  {
      // Child order here is from-action, from-outcome, to-activity-id; a null action or outcome is
      // passed to the insert helper unchanged.
      Node caseNode = XmlUtil.createNode(document, "control-flow-case");
      if (caseNode == null) return null;

      XmlUtil.createAndInsertNode(pc, caseNode, "from-action", fromAction);
      XmlUtil.createAndInsertNode(pc, caseNode, "from-outcome", fromOutcome);
      
      // Only a failed to-activity-id insertion discards the new node, since a case without a
      // target could not be parsed back.
      if (XmlUtil.createAndInsertNode(pc, caseNode, "to-activity-id", toTargetId) == null)
      {
          return null;
      }
      return caseNode;
  }
    
  /**
   *  Sets the outcome for this case to the given outcome, replacing
   *  any existing outcome; returns true if successful, false otherwise.
   */
  public boolean setFromOutcome(String fromOutcome) {
      ParsingContext pc = getParsingContext();
      // Blank input becomes null, which the set-or-remove helper uses to drop the from-outcome
      // element instead of writing an empty one.
      String trimmed = XmlUtil.nullifyAndTrim(fromOutcome);
      return XmlUtil.setOrRemoveNode(pc, getNode(), "from-outcome", trimmed);
  }
  
  /**
   *  Sets the action for this case to the given action, replacing
   *  any existing action; returns true if successful, false otherwise.
   */
  public boolean setFromAction(String fromAction) {
      ParsingContext pc = getParsingContext();
      // As with the outcome, a blank action removes the from-action element rather than leaving it
      // empty.
      String trimmed = XmlUtil.nullifyAndTrim(fromAction);

      return XmlUtil.setOrRemoveNode(pc, getNode(), "from-action", trimmed);
  }
  
  /**
   *  Sets the to-activity-id for this case to the given id, replacing
   *  any existing to-activity-id; returns true if successful, false
   *  otherwise.
   */
  public boolean setTargetActivityId(String toActivityId) {
      ParsingContext pc = getParsingContext();
      String trimmed = XmlUtil.nullifyAndTrim(toActivityId);

      // Unlike outcome and action, the target may never be removed, because parse rejects any case
      // without one.
      if (trimmed == null) {
          XmlUtil.log(LOG, Level.SEVERE, pc, "DTRT_NULL_TO_ACTIVITY_ID");
          return false;
      }

      return XmlUtil.setOrRemoveNode(pc, getNode(), "to-activity-id", trimmed);
  }

  /**
   *  Sets the to-activity-id for this case to the given id, replacing
   *  any existing to-activity-id; returns true if successful, false
   *  otherwise.
   */
  @Deprecated
  public boolean setTargetActivityId(ActivityId toActivityId) {
    // Only the local part of the id is written; the task flow part is supplied again from the
    // parsing context when the node is read back.
    return setTargetActivityId(toActivityId.getLocalActivityId());
  }
}
