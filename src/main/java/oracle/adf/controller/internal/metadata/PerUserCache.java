package oracle.adf.controller.internal.metadata;

import java.util.List;

/** The merged unbounded page flow and the names of the resources it was built from. */
public class PerUserCache
{
  private PageFlow mPageFlow;
  private List<String> mResourceNames;

  public PerUserCache(PageFlow pageFlow, List<String> resourceNames)
  {
    mPageFlow = pageFlow;
    mResourceNames = resourceNames;
  }

  public PageFlow getPageFlow()
  {
    return mPageFlow;
  }

  public List<String> getResourceNames()
  {
    return mResourceNames;
  }

  public boolean isInitialized()
  {
    // Only the page flow decides this; the resource names may still be null.
    return mPageFlow != null;
  }
}
