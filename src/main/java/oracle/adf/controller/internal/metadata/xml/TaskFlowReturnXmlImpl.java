package oracle.adf.controller.internal.metadata.xml;

/** Parsing logic of the "task-flow-return" activity. */
public class TaskFlowReturnXmlImpl extends ParsedElementXmlImpl
{
}
