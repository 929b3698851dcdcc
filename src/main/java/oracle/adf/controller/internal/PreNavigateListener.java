package oracle.adf.controller.internal;

/**
 * Called before a navigation starts; may change its target.
 */
public interface PreNavigateListener
{
  /**
   * A listener may redirect the navigation through setToActivityId.
   */
  void preNavigate(NavigationEvent navEvent);
}
