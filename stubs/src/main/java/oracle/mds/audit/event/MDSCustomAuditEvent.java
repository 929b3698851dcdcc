// Stand-in for a library of the maker that no registry serves, written from its callers.
package oracle.mds.audit.event;

/** A custom audit event. */
public class MDSCustomAuditEvent
{
  public MDSCustomAuditEvent(String eventType, String operation, String objectType,
                             String objectName)
  {
    mEventType = eventType;
    mOperation = operation;
    mObjectType = objectType;
    mObjectName = objectName;
  }

  public String getEventType()
  {
    return mEventType;
  }

  public String getOperation()
  {
    return mOperation;
  }

  public String getObjectType()
  {
    return mObjectType;
  }

  public String getObjectName()
  {
    return mObjectName;
  }

  private final String mEventType;
  private final String mOperation;
  private final String mObjectType;
  private final String mObjectName;
}
