package oracle.adf.controller.internal;

import oracle.adf.controller.ControllerException;
import oracle.adf.controller.resource.ExceptionKey;

/**
 * Thrown for a view port id the controller does not know.
 */
public class InvalidViewPortIdException extends ControllerException
{
  private static final long serialVersionUID = 1L;

  public InvalidViewPortIdException(String viewPortId)
  {
    // The view port id is the only parameter and fills {0} of the message.
    super(ExceptionKey.INVALID_VIEW_PORT_ID, null, new Object[] { viewPortId });
  }
}
