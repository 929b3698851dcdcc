package oracle.adfinternal.controller;

import oracle.adfinternal.controller.config.ControllerSystemProperty;

/** Internal settings of the controller. */
public final class InternalConstants
{
  private InternalConstants()
  {
  }

  /** Returns the value of the system property, or null. */
  public static String getSystemProperty(ControllerSystemProperty property)
  {
    // No default is applied here; an unset property gives null.
    return System.getProperty(property.getPropertyName());
  }
}
