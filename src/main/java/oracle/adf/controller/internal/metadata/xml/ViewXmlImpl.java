package oracle.adf.controller.internal.metadata.xml;

import oracle.adf.controller.internal.activity.ActivityParsingLogic;
import oracle.adf.controller.internal.metadata.ParsingContext;
import oracle.adf.controller.metadata.model.View;

import org.w3c.dom.Element;

/** Parsing logic of the "view" activity, and its View holding the page of the "page" child. */
public class ViewXmlImpl implements ActivityParsingLogic, View
{
  private String mPageName;

  public Object parseMetadata(ParsingContext pc, Element element)
  {
    ViewXmlImpl view = new ViewXmlImpl();
    // Null when the page child is absent or blank; each call returns a new instance.
    view.mPageName = XmlUtil.getChildText(element, "page");
    return view;
  }

  public String getPageName()
  {
    return mPageName;
  }
}
