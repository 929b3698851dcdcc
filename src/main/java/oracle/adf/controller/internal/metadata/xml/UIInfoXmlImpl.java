/*
 * Holds the description, display name and icon texts of a metadata node, together with that node
 * and its parsing context. parse reads the texts from the node's children, while the protected
 * constructor copies the four texts from another UIInfo and takes a new node and context.
 */
package oracle.adf.controller.internal.metadata.xml;

import oracle.adf.controller.internal.metadata.ParsingContext;
import oracle.adf.controller.internal.metadata.UIInfo;

import org.w3c.dom.Node;

/** Descriptive information read from a node's description, display-name and icon children. */
public class UIInfoXmlImpl implements UIInfo
{
  private ParsingContext mParsingContext;
  private Node mNode;
  private String mDescription;
  private String mDisplayName;
  private String mLargeIcon;
  private String mSmallIcon;

  protected UIInfoXmlImpl(ParsingContext pc, Node node, UIInfo uiInfo)
  {
    // Copies only the four text values; the node and parsing context come from the arguments, not
    // from uiInfo.
    this(pc, node, uiInfo.getDescription(), uiInfo.getDisplayName(), uiInfo.getLargeIcon(),
         uiInfo.getSmallIcon());
  }

  protected UIInfoXmlImpl(ParsingContext pc, Node node, String description, String displayName,
                          String largeIcon, String smallIcon)
  {
    mParsingContext = pc;
    mNode = node;
    mDescription = description;
    mDisplayName = displayName;
    mLargeIcon = largeIcon;
    mSmallIcon = smallIcon;
  }

  public static UIInfo parse(ParsingContext pc, Node node)
  {
    // Each value is null when its child element is absent or its text is blank.
    return new UIInfoXmlImpl(pc, node, XmlUtil.getChildText(node, "description"),
                             XmlUtil.getChildText(node, "display-name"),
                             XmlUtil.getChildText(node, "large-icon"),
                             XmlUtil.getChildText(node, "small-icon"));
  }

  public Node getNode()
  {
    return mNode;
  }

  public ParsingContext getParsingContext()
  {
    return mParsingContext;
  }

  public String getDescription()
  {
    return mDescription;
  }

  public String getDisplayName()
  {
    return mDisplayName;
  }

  public String getLargeIcon()
  {
    return mLargeIcon;
  }

  public String getSmallIcon()
  {
    return mSmallIcon;
  }
}
