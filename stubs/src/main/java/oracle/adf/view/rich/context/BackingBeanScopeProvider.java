// Stand-in for a class of the maker's rich client library, which no registry serves; written from its callers.
package oracle.adf.view.rich.context;

import java.util.Map;

/**
 * Provides the backing bean scope of the region being processed.
 */
public abstract class BackingBeanScopeProvider
{
  public abstract void begin(String name);

  public abstract void end();

  public abstract Map<String, Object> getCurrentScope();
}
