package oracle.adfinternal.controller.faces.lifecycle;

import javax.faces.event.PhaseId;

/** JSF phase ids and names as the controller uses them. */
public final class JSFLifecycle
{
  private JSFLifecycle()
  {
  }

  /**
   * 6 is RENDER_RESPONSE's ordinal in PhaseId.VALUES.
   */
  public static final int JSF_RENDER_RESPONSE_ID = 6;

  /** Returns the name of the JSF phase with the given ordinal. */
  public static String getPhaseName(int phaseId)
  {
    // An ordinal outside PhaseId.VALUES throws IndexOutOfBoundsException.
    return PhaseId.VALUES.get(phaseId).getName();
  }
}
