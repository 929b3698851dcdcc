package oracle.adf.controller.internal;

import java.io.Serializable;

/**
 * The NavigationListener interface notifies the listener about view port navigations.
 * @see ViewPortContextFwk#addNavigationListener(NavigationListener)
 * 
 */
public interface NavigationListener extends Serializable
{
  /**
   * Implementations inherit Serializable, so every listener and each field it holds must be
   * serializable.
   */
  long serialVersionUID = 1L;

  
  /**
   * Called to notify the listener of a navigation.
   */
  void notify(NavigationEvent navEvent);
}
