package oracle.adf.controller.internal.metadata.xml;

/** Parsing logic of the "save-point-restore" activity. */
public class SavePointRestoreXmlImpl extends ParsedElementXmlImpl
{
}
