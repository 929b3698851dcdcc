// Stand-in for a library of the maker that no registry serves, written from its callers.
package oracle.adf.share.security;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Authorization state; off until the host turns it on and grants permissions. */
public class SecurityContext
{
  public boolean isAuthorizationEnabled()
  {
    return mAuthorizationEnabled;
  }

  public void setAuthorizationEnabled(boolean enabled)
  {
    mAuthorizationEnabled = enabled;
  }

  /** True when the action on the target has been granted. */
  public boolean hasPermission(String target, String action)
  {
    return mGranted.contains(Arrays.asList(target, action));
  }

  public void grantPermission(String target, String action)
  {
    mGranted.add(Arrays.asList(target, action));
  }

  private boolean mAuthorizationEnabled;
  private final Set<List<String>> mGranted = new HashSet<List<String>>();
}
