package oracle.adf.controller.activity;

/** Thrown when no parsing logic is registered for an activity type. */
public class UnknownActivityTypeException extends Exception
{
  private static final long serialVersionUID = 1L;

  public UnknownActivityTypeException(String activityType)
  {
    // The activity type itself becomes the message.
    super(activityType);
  }
}
