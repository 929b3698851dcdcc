// Stand-in for a library of the maker that no registry serves, written from its callers.
package oracle.mds.audit;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.mds.audit.event.MDSCustomAuditEvent;
import oracle.mds.core.MetadataObject;

/** Audits the event types the host names and keeps the raised events. */
public class MDSSessionAuditSupport
{
  public boolean isAuditable()
  {
    return !mAuditedEventTypes.isEmpty();
  }

  public boolean isAuditable(String eventType, MetadataObject mo)
  {
    return mAuditedEventTypes.contains(eventType);
  }

  public MDSCustomAuditEvent createCustomAuditEvent(String eventType, String operation,
                                                    String objectType, String objectName,
                                                    Map<String, String> details)
  {
    return new MDSCustomAuditEvent(eventType, operation, objectType, objectName);
  }

  public void raiseCustomAuditEvent(MDSCustomAuditEvent event, MetadataObject mo)
  {
    mRaisedEvents.add(event);
  }

  /** The audited event types; the host edits this set. */
  public Set<String> getAuditedEventTypes()
  {
    return mAuditedEventTypes;
  }

  public List<MDSCustomAuditEvent> getRaisedEvents()
  {
    return mRaisedEvents;
  }

  private final Set<String> mAuditedEventTypes = new HashSet<String>();
  private final List<MDSCustomAuditEvent> mRaisedEvents = new ArrayList<MDSCustomAuditEvent>();
}
