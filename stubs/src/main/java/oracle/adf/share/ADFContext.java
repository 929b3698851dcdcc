// Stand-in for a library of the maker that no registry serves, written from its callers.
package oracle.adf.share;

import java.util.HashMap;
import java.util.Map;

import javax.faces.context.FacesContext;

import oracle.adf.share.security.SecurityContext;
import oracle.mds.core.MDSSession;

/** The one default context of this JVM. */
public class ADFContext
{
  public static ADFContext getCurrent()
  {
    return sDefault;
  }

  public static ADFContext findCurrent()
  {
    return sDefault;
  }

  /** The faces request map when a faces context exists, else a map of this context. */
  public Map<String, Object> getRequestScope()
  {
    FacesContext fc = FacesContext.getCurrentInstance();
    return fc == null ? mRequestScope : fc.getExternalContext().getRequestMap();
  }

  public Object getMDSSessionAsObject()
  {
    return mMDSSession;
  }

  public SecurityContext getSecurityContext()
  {
    return mSecurityContext;
  }

  private static final ADFContext sDefault = new ADFContext();
  private final Map<String, Object> mRequestScope = new HashMap<String, Object>();
  private final MDSSession mMDSSession = new MDSSession();
  private final SecurityContext mSecurityContext = new SecurityContext();
}
