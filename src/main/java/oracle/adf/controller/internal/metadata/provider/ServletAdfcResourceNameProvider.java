package oracle.adf.controller.internal.metadata.provider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Names the web application's configuration and the copies on the class path. */
public class ServletAdfcResourceNameProvider implements AdfcResourceNameProvider
{
  public List<String> getAdfcResourceNames()
  {
    // Copied into an ArrayList because Arrays.asList is fixed-size and callers may add names.
    return new ArrayList<String>(Arrays.asList("/WEB-INF/adfc-config.xml", "META-INF/adfc-config.xml"));
  }
}
