package oracle.adfinternal.controller.application;

/**
 * Starts the controller; ControllerContextFwk loads it by name.
 */
public class AdfcAppInitializer
{
  /** Registers the controller context. */
  public static void initialize()
  {
    // Each call replaces the registered context with a new instance.
    ControllerContextImpl.register();
  }
}
