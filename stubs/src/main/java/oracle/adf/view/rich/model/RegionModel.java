// Stand-in for a class of the maker's rich client library, which no registry serves; written from its callers.
package oracle.adf.view.rich.model;

import java.util.List;
import java.util.Set;

import javax.faces.context.FacesContext;

import oracle.adf.view.rich.component.fragment.RegionSite;

/** The model a region component renders. */
public abstract class RegionModel
{
  public abstract void processBeginRegion(FacesContext context, RegionSite regionSite);

  public abstract void processEndRegion(FacesContext context, RegionSite regionSite);

  public abstract String getViewId(FacesContext context);

  public abstract void refresh(FacesContext context);

  public abstract Set<String> getCapabilities();

  public abstract List<RegionAction> getActions();

  public abstract void release(FacesContext context);

  public abstract boolean isDataDirty();

  /** Set by the region component hosting this model. */
  public void setRegionModelListener(RegionModelListener listener)
  {
    mListener = listener;
  }

  protected RegionModelListener getRegionModelListener()
  {
    return mListener;
  }

  /** Tells the listener that the region must render again. */
  protected void markRegionDirty()
  {
    if (mListener != null)
    {
      mListener.regionDirty();
    }
  }

  /** An outcome the region offers. */
  public abstract static class RegionAction
  {
    public abstract String getOutcome();

    public abstract String getDisplayName();
  }

  private RegionModelListener mListener;
}
