/*
 * Serves parsed metadata documents from the MDS session of the current ADF context. getResources
 * parses every metadata object found under a name once, and keeps the parsed list in mResources
 * and the objects' last-modified stamps in mStamps under the same key. detectChanges compares
 * fresh stamps with the stored ones and clears both maps on the first mismatch, so the next
 * getResources call parses again. getMutableResource skips the cache and parses the first object
 * on every call.
 */
package oracle.adf.controller.internal.metadata.mds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.controller.internal.metadata.provider.MetadataResourceProvider;
import oracle.adf.controller.internal.metadata.provider.MutableMetadataResource;
import oracle.adf.controller.internal.metadata.xml.MetadataResourceXmlImpl;
import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.adfinternal.controller.util.JsfInterface;
import oracle.adfinternal.controller.util.LogUtils;
import oracle.mds.core.MDSSession;
import oracle.mds.core.MetadataObject;

/** Default provider: reads documents through the current MDS session and caches the parsed ones by name; an unreadable one is logged and left out. */
public class MdsMetadataResourceProvider implements MetadataResourceProvider
{
  private static final ADFLogger LOG = LogUtils.createADFLogger(MdsMetadataResourceProvider.class);

  /**
   * Cache of parsed resources per document name; an entry is kept even when it is empty, so a name
   * with no readable objects is not looked up again until the cache is cleared.
   */
  private Map<String, List<MetadataResourceXmlImpl>> mResources = new HashMap<String, List<MetadataResourceXmlImpl>>();
  /**
   * Stamps of every object found for a name, including ones that failed to parse, in the order the
   * session returned them; detectChanges compares the whole list.
   */
  private Map<String, List<Long>> mStamps = new HashMap<String, List<Long>>();

  public synchronized List<MetadataResourceXmlImpl> getResources(String documentName)
  {
    List<MetadataResourceXmlImpl> resources = mResources.get(documentName);
    if (resources == null)
    {
      resources = new ArrayList<MetadataResourceXmlImpl>();
      List<MetadataObject> objects = getMetadataObjects(documentName);
      for (MetadataObject mo : objects)
      {
        // A document that fails to parse is logged and skipped, so the other documents of the same
        // name are still served.
        try
        {
          resources.add(new MetadataResourceXmlImpl(documentName, mo.getDocument(), false));
        }
        catch (RuntimeException e)
        {
          LOG.warning("CANNOT_READ_RESOURCE", documentName + ": " + e.getMessage());
        }
      }
      mResources.put(documentName, resources);
      mStamps.put(documentName, getStamps(objects));
    }
    return resources;
  }

  public List<MetadataResourceXmlImpl> getBootstrapResources(String resourceName)
  {
    return getResources(resourceName);
  }

  /** Parses the first document of the name afresh. */
  public MutableMetadataResource getMutableResource(String resourceName, boolean useCustomizations,
                                                    boolean skipIntegrityValidation, boolean pickUpNewResources)
  {
    List<MetadataObject> objects = getMetadataObjects(resourceName);
    return objects.isEmpty() ? null :
      new MetadataResourceXmlImpl(resourceName, objects.get(0).getDocument(), skipIntegrityValidation);
  }

  public synchronized void reinitialize()
  {
    mResources.clear();
    mStamps.clear();
  }

  /** On a changed stamp drops the cache and marks the request as having seen a metadata change. */
  public synchronized boolean detectChanges(List<String> resourceNames)
  {
    for (String name : resourceNames)
    {
      // A name never read has no stored stamps, and a list never equals null, so it counts as
      // changed; added, removed or reordered objects also make the lists differ.
      if (!getStamps(getMetadataObjects(name)).equals(mStamps.get(name)))
      {
        reinitialize();
        JsfInterface.getInstance().getRequestMap().put("oracle.adf.controller.metadataChanged", Boolean.TRUE);
        return true;
      }
    }
    return false;
  }

  private static List<MetadataObject> getMetadataObjects(String name)
  {
    return ((MDSSession) ADFContext.getCurrent().getMDSSessionAsObject()).getMetadataObjects(name);
  }

  private static List<Long> getStamps(List<MetadataObject> objects)
  {
    List<Long> stamps = new ArrayList<Long>();
    for (MetadataObject mo : objects)
    {
      stamps.add(mo.getLastModified());
    }
    return stamps;
  }
}
