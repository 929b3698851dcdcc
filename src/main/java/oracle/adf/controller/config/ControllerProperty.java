package oracle.adf.controller.config;

/** Configuration properties of the controller, read as web application init parameters. */
public enum ControllerProperty
{
  ALLOW_UNBOUNDED_TAKFLOW_CUSTOMIZATIONS,
  NAVIGATION_HANDLER;

  public String getPropertyName()
  {
    // The constant's name is part of the parameter name, for example
    // "oracle.adf.controller.NAVIGATION_HANDLER". Renaming a constant changes which parameter is
    // read.
    return "oracle.adf.controller." + name();
  }
}
