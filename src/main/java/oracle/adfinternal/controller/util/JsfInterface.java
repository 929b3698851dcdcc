package oracle.adfinternal.controller.util;

import java.util.HashMap;
import java.util.Map;

import javax.faces.context.FacesContext;

/** Access to the scope maps of the current faces request. */
public class JsfInterface
{
  public static JsfInterface getInstance()
  {
    return sInstance;
  }

  public boolean isFacesContextPresent()
  {
    return FacesContext.getCurrentInstance() != null;
  }

  /** The request map, or a new empty map without a faces context. */
  public Map<String, Object> getRequestMap()
  {
    FacesContext fc = FacesContext.getCurrentInstance();
    // Without a faces context every call returns a different empty map, so nothing written to it
    // is kept.
    return fc == null ? new HashMap<String, Object>() : fc.getExternalContext().getRequestMap();
  }

  /** The session map, or a new empty map without a faces context. */
  public Map<String, Object> getSessionMap()
  {
    FacesContext fc = FacesContext.getCurrentInstance();
    return fc == null ? new HashMap<String, Object>() : fc.getExternalContext().getSessionMap();
  }

  /** The application map, or a new empty map without a faces context. */
  public Map<String, Object> getApplicationMap()
  {
    FacesContext fc = FacesContext.getCurrentInstance();
    return fc == null ? new HashMap<String, Object>() : fc.getExternalContext().getApplicationMap();
  }

  /**
   * Stateless; every method reads the current FacesContext.
   */
  private static final JsfInterface sInstance = new JsfInterface();
}
