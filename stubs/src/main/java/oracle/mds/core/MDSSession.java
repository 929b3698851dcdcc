// Stand-in for a library of the maker that no registry serves, written from its callers.
package oracle.mds.core;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.faces.context.FacesContext;

import oracle.mds.audit.MDSSessionAuditSupport;

/** Finds metadata documents and holds the audit support. */
public class MDSSession
{
  public MDSSessionAuditSupport getAuditSupport(String component)
  {
    return mAuditSupport;
  }

  /**
   * A name starting with "/" is the faces context's resource if there is one, else the copies of
   * the name without the slash on the context class loader; other names are every class path copy.
   */
  public List<MetadataObject> getMetadataObjects(String name)
  {
    List<MetadataObject> objects = new ArrayList<MetadataObject>();
    try
    {
      String path = name;
      if (name.startsWith("/"))
      {
        FacesContext fc = FacesContext.getCurrentInstance();
        URL url = fc == null ? null : fc.getExternalContext().getResource(name);
        if (url != null)
        {
          objects.add(new MetadataObject(name, url));
          return objects;
        }
        path = name.substring(1);
      }
      ClassLoader loader = Thread.currentThread().getContextClassLoader();
      for (URL url : Collections.list(loader.getResources(path)))
      {
        objects.add(new MetadataObject(name, url));
      }
      return objects;
    }
    catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
  }

  private final MDSSessionAuditSupport mAuditSupport = new MDSSessionAuditSupport();
}
