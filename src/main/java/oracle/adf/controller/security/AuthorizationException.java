package oracle.adf.controller.security;

import oracle.adf.controller.ControllerException;
import oracle.adf.controller.resource.ExceptionKey;

/** Thrown when the current user may not use a controller resource. */
public class AuthorizationException extends ControllerException
{
  private static final long serialVersionUID = 1L;

  public AuthorizationException(ExceptionKey key, Object[] params)
  {
    // No cause is attached; the message comes only from the key and its parameters.
    super(key, null, params);
  }
}
