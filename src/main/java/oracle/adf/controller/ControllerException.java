/*
 * An unchecked controller failure whose message is the AdfcExceptionsArb text for the key's name,
 * formatted with MessageFormat. The shorter constructors pass a null cause and null params, and
 * with null params the placeholders stay unfilled.
 */
package oracle.adf.controller;

import java.text.MessageFormat;

import oracle.adf.controller.resource.AdfcExceptionsArb;
import oracle.adf.controller.resource.ExceptionKey;

/** Unchecked exception of the controller; its message comes from AdfcExceptionsArb. */
public class ControllerException extends RuntimeException
{
  private static final long serialVersionUID = 1L;

  public ControllerException(ExceptionKey key)
  {
    this(key, null, null);
  }

  public ControllerException(ExceptionKey key, Throwable cause)
  {
    this(key, cause, null);
  }

  public ControllerException(ExceptionKey key, Throwable cause, Object[] params)
  {
    super(MessageFormat.format(AdfcExceptionsArb.get(key.name()), params), cause);
  }
}
