package oracle.adf.controller.internal.metadata.xml;

import oracle.adf.controller.internal.activity.ActivityParsingLogic;
import oracle.adf.controller.internal.metadata.ParsingContext;

import org.w3c.dom.Element;

/** Parsing logic of an activity type whose metadata nothing reads: the metadata keeps the parsed element. */
public class ParsedElementXmlImpl implements ActivityParsingLogic
{
  private Element mElement;

  public Object parseMetadata(ParsingContext pc, Element element)
  {
    ParsedElementXmlImpl metadata = new ParsedElementXmlImpl();
    // Keeps the DOM element itself, so later changes to the document show through it.
    metadata.mElement = element;
    return metadata;
  }
}
