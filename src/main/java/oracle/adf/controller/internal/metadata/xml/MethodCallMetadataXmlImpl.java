package oracle.adf.controller.internal.metadata.xml;

/** Parsing logic of the "method-call" activity. */
public class MethodCallMetadataXmlImpl extends ParsedElementXmlImpl
{
}
