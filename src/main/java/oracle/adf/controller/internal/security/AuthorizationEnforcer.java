package oracle.adf.controller.internal.security;

import oracle.adf.controller.TaskFlowId;
import oracle.adf.controller.resource.ExceptionKey;
import oracle.adf.controller.security.AuthorizationException;
import oracle.adf.share.ADFContext;
import oracle.adf.share.security.SecurityContext;

/** Checks the current user's permissions on task flows. */
public class AuthorizationEnforcer
{
  /** Throws AuthorizationException when authorization is on and the user may not view the task flow. */
  public static void checkRead(TaskFlowId id)
  {
    SecurityContext security = ADFContext.getCurrent().getSecurityContext();
    // With authorization off no check is made; the permission target is the id's string form with
    // the action "view".
    if (security.isAuthorizationEnabled() && !security.hasPermission(id.toString(), "view"))
    {
      // The id goes in as the message parameter.
      throw new AuthorizationException(ExceptionKey.TASK_FLOW_READ_DENIED, new Object[]{id});
    }
  }
}
