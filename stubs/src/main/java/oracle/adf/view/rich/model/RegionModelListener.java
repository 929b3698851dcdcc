// Stand-in for a class of the maker's rich client library, which no registry serves; written from its callers.
package oracle.adf.view.rich.model;

import javax.faces.context.FacesContext;

/** Listens to a region model on behalf of its region component. */
public interface RegionModelListener
{
  void modelReleased(FacesContext context);

  void regionDirty();
}
