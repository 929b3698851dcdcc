package oracle.adf.controller.config;

import javax.faces.context.FacesContext;

/** Reads the controller's configuration. */
public final class ControllerConfig
{
  private ControllerConfig()
  {
  }

  /** Returns the init parameter named by the property, or null without a faces context. */
  public static String getCurrentProperty(ControllerProperty property)
  {
    FacesContext fc = FacesContext.getCurrentInstance();
    // Outside a request this is null, and it is also null when the init parameter is not set.
    return fc == null ? null : fc.getExternalContext().getInitParameter(property.getPropertyName());
  }
}
