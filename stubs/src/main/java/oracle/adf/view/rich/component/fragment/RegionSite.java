// Stand-in for a class of the maker's rich client library, which no registry serves; written from its callers.
package oracle.adf.view.rich.component.fragment;

import java.util.Map;

import javax.faces.context.FacesContext;

/** The region component's side of a region: takes its outcomes and return values. */
public interface RegionSite
{
  void queueParentOutcome(FacesContext context, String outcome);

  void queueRootOutcome(FacesContext context, String outcome);

  void regionComplete(Map<String, Object> returnValues);
}
