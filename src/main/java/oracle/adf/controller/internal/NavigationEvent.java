package oracle.adf.controller.internal;

import oracle.adf.controller.metadata.ActivityId;

/**
 * A navigation of a view port from one activity to another.
 */
public class NavigationEvent
{
  public NavigationEvent(ViewPortContextFwk viewPort, ActivityId from, ActivityId to)
  {
    mViewPort = viewPort;
    mFrom = from;
    mTo = to;
  }

  public ViewPortContextFwk getViewPort()
  {
    return mViewPort;
  }

  public ActivityId getFromActivityId()
  {
    return mFrom;
  }

  public ActivityId getToActivityId()
  {
    return mTo;
  }

  /** Lets a pre-navigate listener change the target. */
  public void setToActivityId(ActivityId to)
  {
    // This is the one field a listener may change; the view port and the source activity stay as
    // constructed.
    mTo = to;
  }

  private ViewPortContextFwk mViewPort;
  private ActivityId mFrom;
  private ActivityId mTo;
}
