// Stand-in for a class of the maker's model binding library, which no registry serves; written from its callers.
package oracle.jbo.mom.xml;

import org.w3c.dom.Element;

/** A page definition element. */
public class DefElement
{
  public DefElement(Element element)
  {
    mElement = element;
  }

  public Element getElement()
  {
    return mElement;
  }

  /** Returns the attribute's value, or null when the element has none. */
  public String getAttribute(String name)
  {
    return mElement.hasAttribute(name) ? mElement.getAttribute(name) : null;
  }

  private final Element mElement;
}
