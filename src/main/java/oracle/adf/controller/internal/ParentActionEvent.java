package oracle.adf.controller.internal;

import java.io.Serializable;

/**
 * An outcome a view port queues for its parent (or root) region.
 */
public class ParentActionEvent implements Serializable
{
  private static final long serialVersionUID = 1L;

  /**
   * False sends the outcome to the parent region; true sends it to the root.
   */
  public ParentActionEvent(String outcome, boolean rootOutcome)
  {
    mOutcome = outcome;
    mRootOutcome = rootOutcome;
  }

  public String getOutcome()
  {
    return mOutcome;
  }

  /** True when the outcome goes to the root of the view port tree. */
  public boolean isRootOutcome()
  {
    return mRootOutcome;
  }

  private String mOutcome;
  private boolean mRootOutcome;
}
