package oracle.adf.controller;

import java.io.Serializable;

/** Public face of the controller context; one instance per application. */
public abstract class ControllerContext implements Serializable
{
  private static final long serialVersionUID = 1L;

  /** Returns the registered context. */
  public static ControllerContext getInstance()
  {
    // This is null until a subclass calls setInstance.
    return sInstance;
  }

  /** Registers the context. */
  protected static void setInstance(ControllerContext context)
  {
    // A later call replaces the registered context for the whole application.
    sInstance = context;
  }

  private static ControllerContext sInstance;
}
