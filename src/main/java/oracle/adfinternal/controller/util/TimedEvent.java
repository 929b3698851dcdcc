/*
 * Wraps a timer with a context map keyed by the CONTEXT enum. A caller adds context and calls
 * start. stop then logs the timer's name, the context and the elapsed nanoseconds at fine level,
 * and cleans up the timer.
 */
package oracle.adfinternal.controller.util;

import java.util.EnumMap;
import java.util.Map;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.perf.Timer;

/** A timed piece of work with context, logged when it stops. */
public class TimedEvent
{
  /** Context entries of an event. */
  public enum CONTEXT
  {
    REGION_NAME,
    REGION_EXPRESSION,
  }

  TimedEvent(ADFLogger logger, Timer timer)
  {
    mLogger = logger;
    mTimer = timer;
  }

  public void addContext(CONTEXT key, String value)
  {
    mContext.put(key, value);
  }

  public void start()
  {
    mTimer.start();
  }

  void stop()
  {
    mTimer.stop();
    mLogger.fine("ADFc: {0} {1} took {2} ns",
                 new Object[]{mTimer.getName(), mContext, mTimer.getElapsedNanos()});
    // Cleanup comes last because the log line above still reads the timer's name and elapsed time.
    mTimer.cleanup();
  }

  private final ADFLogger mLogger;
  private final Timer mTimer;
  private final Map<CONTEXT, String> mContext = new EnumMap<CONTEXT, String>(CONTEXT.class);
}
