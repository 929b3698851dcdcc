package oracle.adf.controller.internal.metadata.xml;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;

import oracle.adf.controller.metadata.model.ParsingContext;
import oracle.adf.share.logging.ADFLogger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** DOM helpers of the metadata parsers; element names are matched on local names. */
public class XmlUtil
{
  /** Returns the local name of the node, its node name when it has none. */
  public static String getLocalName(Node node)
  {
    // Nodes built without namespace awareness have no local name; the node name used instead may
    // carry a prefix.
    return (node.getLocalName() != null) ? node.getLocalName() : node.getNodeName();
  }

  /** Returns the attribute value, null when absent. */
  public static String getAttributeText(Node node, String name)
  {
    // The node must be an Element, or the cast throws ClassCastException.
    Element element = (Element) node;
    // getAttribute alone cannot tell an absent attribute from an empty one.
    return element.hasAttribute(name) ? element.getAttribute(name) : null;
  }

  /**
   * Only element children, in document order; text and comment nodes are skipped.
   */
  public static List<Element> getChildElements(Node node)
  {
    List<Element> children = new ArrayList<Element>();
    for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
    {
      if (child instanceof Element)
      {
        children.add((Element) child);
      }
    }
    return children;
  }

  /** Returns the first child element of the name, null when none. */
  public static Node getChildByName(Node node, String name)
  {
    for (Element child : getChildElements(node))
    {
      // Matched on local names, so a namespace prefix does not matter for namespace-aware nodes.
      if (name.equals(getLocalName(child)))
      {
        return child;
      }
    }
    return null;
  }

  /** Returns the trimmed text of the named child element, null when absent or blank. */
  public static String getChildText(Node node, String name)
  {
    Node child = getChildByName(node, name);
    return (child == null) ? null : getNullifiedAndTrimmedNodeText(child);
  }

  public static String getNullifiedAndTrimmedNodeText(Node node)
  {
    // getTextContent joins the text of all descendants, so nested elements' text is included.
    return nullifyAndTrim(node.getTextContent());
  }

  /** Returns the trimmed text, null when it is null or blank. */
  public static String nullifyAndTrim(String text)
  {
    String trimmed = (text == null) ? null : text.trim();
    // Example: "  x  " gives "x"; "   " gives null.
    return ((trimmed == null) || (trimmed.length() == 0)) ? null : trimmed;
  }

  /** Creates an element in the namespace of the document's root. */
  public static Node createNode(Document document, String name)
  {
    // The document must have a root element; the new element gets the root's namespace, not the
    // parent's.
    return document.createElementNS(document.getDocumentElement().getNamespaceURI(), name);
  }

  /** Appends a child element holding the value; inserts nothing and returns null for a null value. */
  public static Node createAndInsertNode(ParsingContext pc, Node parent, String name, String value)
  {
    if (value == null)
    {
      return null;
    }
    Node node = createNode(parent.getOwnerDocument(), name);
    node.setTextContent(value);
    // Appended as the parent's last child.
    return parent.appendChild(node);
  }

  /** Sets the text of the named child element, creating it, or removes it for a null value. */
  public static boolean setOrRemoveNode(ParsingContext pc, Node parent, String name, String value)
  {
    // Only the first child of the name is changed or removed.
    Node child = getChildByName(parent, name);
    if (value == null)
    {
      if (child != null)
      {
        parent.removeChild(child);
      }
    }
    else if (child != null)
    {
      child.setTextContent(value);
    }
    else
    {
      createAndInsertNode(pc, parent, name, value);
    }
    // Always true, whichever branch ran.
    return true;
  }

  /** Logs the message of the key (or the key itself when it is no key) prefixed by the resource name. */
  public static void log(ADFLogger logger, Level level, ParsingContext pc, String key, Object... params)
  {
    // Checked first so the bundle lookup and formatting are skipped when the level is off.
    if (logger.isLoggable(level))
    {
      ResourceBundle bundle = logger.getResourceBundle();
      String text = ((bundle != null) && bundle.containsKey(key)) ? bundle.getString(key) : key;
      // MessageFormat runs only with params, so quotes and braces in a message without params are
      // kept as written. Example: "Target {0}" with "x" gives "Target x".
      logger.log(level, pc + ": " + ((params.length == 0) ? text : MessageFormat.format(text, params)));
    }
  }
}
