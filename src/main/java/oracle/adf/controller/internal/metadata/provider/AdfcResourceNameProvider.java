package oracle.adf.controller.internal.metadata.provider;

import java.util.List;

/** Names the bootstrap resources. */
public interface AdfcResourceNameProvider
{
  /** Returns a new list, which the caller may extend. */
  List<String> getAdfcResourceNames();
}
