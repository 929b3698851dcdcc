package oracle.adf.controller.internal.activity;

import oracle.adf.controller.internal.metadata.ParsingContext;

import org.w3c.dom.Element;

/** Parses the metadata of one activity type. */
public interface ActivityParsingLogic
{
  /** Returns the metadata object of the activity element, null when it has none. */
  Object parseMetadata(ParsingContext pc, Element element);
}
