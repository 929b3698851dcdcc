// Stand-in for a library of the maker that no registry serves, written from its callers.
package oracle.adf.share.perf;

/** Keeps the last state reported for a metric. */
public class StateTracker
{
  public void update(String state)
  {
    mState = state;
  }

  private String mState;
}
