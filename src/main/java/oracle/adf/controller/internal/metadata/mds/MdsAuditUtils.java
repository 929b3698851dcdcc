package oracle.adf.controller.internal.metadata.mds;

import oracle.adf.share.ADFContext;
import oracle.mds.audit.MDSSessionAuditSupport;
import oracle.mds.audit.event.MDSCustomAuditEvent;
import oracle.mds.core.MDSSession;
import oracle.mds.core.MetadataObject;

public class MdsAuditUtils  {
  
  private static final String AUDIT_COMPONENT_NAME = "ADF";
  
  /**
   * Type to denote all activities when raising an audit event.
   */
  protected static final String ACTIVITY_TYPE = "ADFc Activity";
  
  /**
   * Type to denote all view activities raising an audit event.
   */
  protected static final String VIEW_ACTIVITY_TYPE = "ADFc View Activity";
  
  /**
   * Type to denote all task flows when raising an audit event.
   */
  protected static final String TASK_FLOW_TYPE = "ADFc Task Flow";
  
  /**
   * Type to denote all control flow cases when raising an audit event.
   */
  protected static final String CONTROL_FLOW_CASE_TYPE = "ADFc Control Flow Case";
  
  
  private static MDSSessionAuditSupport getAuditSupport() {
    // The session is taken from the current ADF context on every call, so these helpers only work
    // while an ADFContext with an MDS session is active on this thread.
    MDSSession mds = (MDSSession) ADFContext.getCurrent().getMDSSessionAsObject();
    return mds.getAuditSupport(AUDIT_COMPONENT_NAME);
  }
  
  /**
   * Each call looks up the audit support afresh, builds the custom event with a null final
   * argument and raises it against the given metadata object.
   */
  protected static void raiseCustomAuditEvent(String eventType, String operation, String objectType, String objectName, 
                                              MetadataObject mo) {
    MDSSessionAuditSupport auditSupp = MdsAuditUtils.getAuditSupport();
    MDSCustomAuditEvent auditEvent= 
      auditSupp.createCustomAuditEvent(eventType, operation, objectType, objectName, null);
    auditSupp.raiseCustomAuditEvent(auditEvent, mo);
  }
  
  /**
   * Checks the global auditable switch first and only then asks about the specific event and
   * object; returns false whenever auditing is off as a whole.
   */
  protected static boolean isAuditEnabled(String eventName, MetadataObject mo) {
    MDSSessionAuditSupport auditSupp = MdsAuditUtils.getAuditSupport();
    if (auditSupp.isAuditable()) {
      return auditSupp.isAuditable(eventName, mo);
    }
    return false;
  }

}
