package oracle.adf.controller.internal.metadata.xml;

import java.util.logging.Level;

import oracle.adf.controller.activity.UnknownActivityTypeException;
import oracle.adf.controller.internal.activity.ActivityParsingLogic;
import oracle.adf.controller.internal.metadata.Activity;
import oracle.adf.controller.internal.metadata.ActivityId;
import oracle.adf.controller.internal.metadata.ParsingContext;
import oracle.adf.controller.internal.metadata.UIInfo;
import oracle.adf.share.logging.ADFLogger;
import oracle.adfinternal.controller.util.LogUtils;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ActivityXmlImpl extends UIInfoXmlImpl implements Activity
{
  private static final long serialVersionUID = 1L;
  private static final ADFLogger LOG  = LogUtils.createADFLogger(ActivityXmlImpl.class);

  private ActivityId mActivityId;
  private String mActivityType;
  private Object mMetadataObject;

  protected ActivityXmlImpl(ParsingContext pc, Node node, ActivityId id, String type,
                            Object metadata, UIInfo uiInfo)
  {
      super(pc, node, uiInfo);
      mActivityId = id;
      mActivityType = type;
      mMetadataObject = metadata;
  }

  /**
   *  Returns the ID for this activity.
   */
  public ActivityId getId() { return mActivityId; }
  /**
   *  Returns the type for this activity; one of "method-call", "save-point-restore",
   *  "task-flow-call", "task-flow-return", "router", "view", "url-view", "parent-action".
   */
  public String getType() { return mActivityType; }

  /**
   *  Returns the metadata object from the controller object model for the
   *  activity's type.
   */
  public Object getMetadataObject() { return mMetadataObject; }

  /**
   *  Factory method for ActivityXmlImpl objects.  For the given "activity" node
   *  and context, returns a new Activity object, or null if the given
   *  node could not be parsed.
   */
  public static ActivityXmlImpl parse(ParsingContext pc, Node node) {

      ActivityId id = null;
      String idString = XmlUtil.getAttributeText(node, "id");
      if (idString == null) {
          XmlUtil.log(LOG, Level.WARNING, pc, "PARSE_NULL_VALUE_2",
                      new String[] { "activity", "id" });
          return null;
      }

      // The id is scoped to the task flow of the parsing context; an id rejected by ActivityId
      // makes the whole activity unparsable.
      try {
          id = new ActivityId(pc.getTaskFlowId(), idString);
      } catch (IllegalArgumentException e) {
          XmlUtil.log(LOG, Level.WARNING, pc, "CREATE_ACTIVITY_ID_FAIL");
          return null;
      }

      // The activity type is the element name itself, for example a "router" element gives type
      // "router".
      String type = node.getNodeName();
      Object metadata = null;

      ActivityParsingLogic activityLogic = null;
      try {
        activityLogic = ActivityParsingLogicFactory.getActivityParsingLogic(type);
      } catch (UnknownActivityTypeException uaExc){
        XmlUtil.log(LOG, Level.WARNING, pc, "UNKNOWN_ACTIVITY", type);
        return null;
      }

      // Any exception from the type-specific parser is caught and logged, so one malformed
      // activity does not abort parsing of the surrounding document.
      try {
        metadata = activityLogic.parseMetadata(pc, (Element) node);
      } catch (Exception e) {
        XmlUtil.log(LOG, Level.WARNING, pc, "PARSE_ACTIVITY_FAILED", e);
        return null;
      }

      // A parser that returns null without throwing is treated as a failure too, so every
      // constructed activity has non-null metadata.
      if (metadata == null) {
        XmlUtil.log(LOG, Level.WARNING, pc, "PARSE_ACTIVITY_FAILED_2", 
                    new String[] { type, idString });
        return null;
      }

      //get the UIInfo objects
      UIInfo uiInfo = UIInfoXmlImpl.parse(pc, node);
      
      return new ActivityXmlImpl(pc, node, id, type, metadata, uiInfo);

  }
}
