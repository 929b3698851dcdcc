package oracle.adfinternal.controller.util;

/** Kinds of timed events; each thread keeps a stack of current events per kind. */
public enum TimedEventKey
{
  /**
   * Each further constant gets its own per-thread stack.
   */
  PROCESS_REGION,
}
