/*
 * An illegal state failure whose message is the AdfcExceptionsArb text for the key's name, used as
 * is with no parameters.
 */
package oracle.adf.controller.internal;

import oracle.adf.controller.resource.AdfcExceptionsArb;
import oracle.adf.controller.resource.ExceptionKey;

/** Illegal state with a message from AdfcExceptionsArb. */
public class AdfcIllegalStateException extends IllegalStateException
{
  private static final long serialVersionUID = 1L;

  public AdfcIllegalStateException(ExceptionKey key)
  {
    super(AdfcExceptionsArb.get(key.name()));
  }
}
