// Stand-in for a class of the maker's model binding library, which no registry serves; written from its callers.
package oracle.adf.model;

import java.util.HashMap;
import java.util.Map;

import oracle.adf.model.binding.DCBindingContainer;

/** The host's binding context: page path to binding container. */
public class BindingContext
{
  /** Returns the context the host set for the current request. */
  public static BindingContext getCurrent()
  {
    return sCurrent;
  }

  public static void setCurrent(BindingContext ctx)
  {
    sCurrent = ctx;
  }

  public DCBindingContainer findBindingContainerByPath(String pagePath)
  {
    return mContainers.get(pagePath);
  }

  public void setBindingContainer(String pagePath, DCBindingContainer container)
  {
    mContainers.put(pagePath, container);
  }

  private final Map<String, DCBindingContainer> mContainers = new HashMap<String, DCBindingContainer>();
  private static volatile BindingContext sCurrent;
}
