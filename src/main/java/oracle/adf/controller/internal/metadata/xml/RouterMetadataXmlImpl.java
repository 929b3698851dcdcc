package oracle.adf.controller.internal.metadata.xml;

/** Parsing logic of the "router" activity. */
public class RouterMetadataXmlImpl extends ParsedElementXmlImpl
{
}
