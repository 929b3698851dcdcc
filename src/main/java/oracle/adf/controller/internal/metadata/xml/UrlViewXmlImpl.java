package oracle.adf.controller.internal.metadata.xml;

/** Parsing logic of the "url-view" activity. */
public class UrlViewXmlImpl extends ParsedElementXmlImpl
{
}
