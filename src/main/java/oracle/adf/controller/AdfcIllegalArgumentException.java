/*
 * An unchecked argument failure whose message is the AdfcExceptionsArb text for the key's name,
 * with params filled into its MessageFormat placeholders.
 */
package oracle.adf.controller;

import java.text.MessageFormat;

import oracle.adf.controller.resource.AdfcExceptionsArb;
import oracle.adf.controller.resource.ExceptionKey;

/** Illegal argument with a message from AdfcExceptionsArb. */
public class AdfcIllegalArgumentException extends IllegalArgumentException
{
  private static final long serialVersionUID = 1L;

  public AdfcIllegalArgumentException(ExceptionKey key, Object[] params)
  {
    super(MessageFormat.format(AdfcExceptionsArb.get(key.name()), params));
  }
}
