package oracle.adfinternal.controller.util;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.EnumMap;
import java.util.Map;

import oracle.adf.controller.resource.AdfcExceptionsArb;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.perf.StateTracker;
import oracle.adf.share.perf.Timer;
import oracle.adfinternal.controller.metrics.ControllerMetricDef;
import oracle.adfinternal.controller.metrics.ControllerTimerDef;

/** Loggers, timers and timed events of the controller. */
public final class LogUtils
{
  private LogUtils()
  {
  }

  /** Returns the logger named after the class, with the controller's message bundle. */
  public static ADFLogger createADFLogger(Class clazz)
  {
    return ADFLogger.createADFLogger(clazz.getName(), AdfcExceptionsArb.class.getName());
  }

  public static Timer getTimer(ControllerTimerDef def)
  {
    return new Timer(def.name());
  }

  public static Timer getTimer(ControllerTimerDef def, String[] context)
  {
    // Example: context {"a","b"} gives "REGION_BEGIN[a, b]"; a null array gives
    // "REGION_BEGINnull".
    return new Timer(def.name() + Arrays.toString(context));
  }

  public static StateTracker getStateTracker(ControllerMetricDef def)
  {
    // The metric definition is ignored; every call returns a new tracker.
    return new StateTracker();
  }

  /** Creates an event and makes it the thread's current one for the key. */
  public static TimedEvent createTimedEvent(TimedEventKey key, ADFLogger logger, Timer timer)
  {
    TimedEvent event = new TimedEvent(logger, timer);
    // Each thread keeps one stack per key, so nested events for the same key must be stopped in
    // reverse order.
    getEvents(key).push(event);
    return event;
  }

  /** Stops and drops the thread's current event for the key. */
  public static void stopCurrentEvent(TimedEventKey key)
  {
    // Stopping with no open event for the key throws NoSuchElementException.
    getEvents(key).pop().stop();
  }

  private static Deque<TimedEvent> getEvents(TimedEventKey key)
  {
    return sEvents.get().computeIfAbsent(key, k -> new ArrayDeque<TimedEvent>());
  }

  /**
   * The per-thread map is never removed, so a pooled thread keeps its deques from one request to
   * the next.
   */
  private static final ThreadLocal<Map<TimedEventKey, Deque<TimedEvent>>> sEvents =
    ThreadLocal.withInitial(() -> new EnumMap<TimedEventKey, Deque<TimedEvent>>(TimedEventKey.class));
}
