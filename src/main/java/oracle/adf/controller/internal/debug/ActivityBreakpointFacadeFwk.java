package oracle.adf.controller.internal.debug;

import oracle.adf.share.logging.ADFLogger;
import oracle.adfinternal.controller.util.LogUtils;

/** Signals activity breakpoints; no debugger can attach here, so the signal is logged. */
public final class ActivityBreakpointFacadeFwk
{
  private ActivityBreakpointFacadeFwk()
  {
  }

  public static void signalDebugger(String viewPortId, String phaseName)
  {
    // This is logged at FINE, so it shows only when the logger allows that level. The two values
    // fill {0} and {1}.
    LOG.fine("ADFc: Debugger signal for view port {0} in phase {1}",
             new Object[]{viewPortId, phaseName});
  }

  private static final ADFLogger LOG = LogUtils.createADFLogger(ActivityBreakpointFacadeFwk.class);
}
