/*
 * Tests that audit checks and custom events pass through the audit support of the current
 * context's metadata session. The test turns auditing on for "update", checks both an audited and
 * an unaudited type, raises an event and inspects it. It then restores the shared state.
 */
package oracle.adf.controller.internal.metadata.mds;

import static org.junit.Assert.*;

import java.util.List;

import oracle.adf.share.ADFContext;
import oracle.mds.audit.MDSSessionAuditSupport;
import oracle.mds.audit.event.MDSCustomAuditEvent;
import oracle.mds.core.MDSSession;

import org.junit.Test;

/** Audit checks and events go to the audit support of the current metadata session. */
public class MdsAuditUtilsTest
{
  @Test
  public void testAudit()
  {
    MDSSessionAuditSupport support =
      ((MDSSession) ADFContext.getCurrent().getMDSSessionAsObject()).getAuditSupport("ADF");
    // Nothing is audited yet, so the check must be false before the type set changes.
    assertFalse(MdsAuditUtils.isAuditEnabled("update", null));
    support.getAuditedEventTypes().add("update");
    try
    {
      assertTrue(MdsAuditUtils.isAuditEnabled("update", null));
      assertFalse(MdsAuditUtils.isAuditEnabled("delete", null));
      MdsAuditUtils.raiseCustomAuditEvent("update", "edit", MdsAuditUtils.TASK_FLOW_TYPE, "/f.xml#f", null);
      List<MDSCustomAuditEvent> raised = support.getRaisedEvents();
      // Raised events accumulate in the session's shared list, so the last entry is the one just
      // raised.
      MDSCustomAuditEvent event = raised.get(raised.size() - 1);
      assertEquals("edit", event.getOperation());
      assertEquals(MdsAuditUtils.TASK_FLOW_TYPE, event.getObjectType());
      assertEquals("/f.xml#f", event.getObjectName());
    }
    finally
    {
      // The context is one per JVM, so the type is removed even after a failed assertion.
      support.getAuditedEventTypes().remove("update");
    }
  }
}
