// Stand-in for a library of the maker that no registry serves, written from its callers.
package oracle.adf.share.perf;

/** Measures the time between start and stop. */
public class Timer
{
  public Timer(String name)
  {
    mName = name;
  }

  public String getName()
  {
    return mName;
  }

  public void start()
  {
    mStart = System.nanoTime();
  }

  public void stop()
  {
    mElapsed = System.nanoTime() - mStart;
  }

  /** Resets the measurement. */
  public void cleanup()
  {
    mStart = 0;
    mElapsed = 0;
  }

  public long getElapsedNanos()
  {
    return mElapsed;
  }

  private final String mName;
  private long mStart;
  private long mElapsed;
}
