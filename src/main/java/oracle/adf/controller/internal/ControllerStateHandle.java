package oracle.adf.controller.internal;

import java.io.Serializable;

/**
 * The controller state of a request: the client id of its root view port.
 */
public class ControllerStateHandle implements Serializable
{
  private static final long serialVersionUID = 1L;

  public ControllerStateHandle(String rootViewPortClientId)
  {
    // This is the only state kept. Nothing checks it, so it may be null.
    mRootViewPortClientId = rootViewPortClientId;
  }

  public String getRootViewPortClientId()
  {
    return mRootViewPortClientId;
  }

  private String mRootViewPortClientId;
}
