/*
 * Keeps one map per scope name in the request, plus a request-scoped stack of the scopes begun.
 * begin pushes, end pops and the top is the current scope, so begin and end calls must pair up.
 */
package oracle.adfinternal.controller.application;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import oracle.adf.view.rich.context.BackingBeanScopeProvider;
import oracle.adfinternal.controller.util.JsfInterface;

/**
 * Backing bean scopes: named request-scoped maps on a request stack.
 */
public class BackingBeanScopeProviderImpl extends BackingBeanScopeProvider
{
  public void begin(String name)
  {
    Map<String, Object> req = JsfInterface.getInstance().getRequestMap();
    // Beginning the same name twice in a request reuses its map, so values survive an end and a
    // later begin.
    String key = "oracle.adf.controller.backingBeanScope." + name;
    Map<String, Object> scope = (Map<String, Object>) req.get(key);
    if (scope == null)
    {
      scope = new HashMap<String, Object>();
      req.put(key, scope);
    }
    stack().push(scope);
  }

  public void end()
  {
    // Stack.pop throws EmptyStackException when no scope is open.
    stack().pop();
  }

  public Map<String, Object> getCurrentScope()
  {
    Stack<Map<String, Object>> stack = stack();
    // Gives null, rather than an exception, when no scope is open.
    return stack.isEmpty() ? null : stack.peek();
  }

  private static Stack<Map<String, Object>> stack()
  {
    Map<String, Object> req = JsfInterface.getInstance().getRequestMap();
    Stack<Map<String, Object>> stack = (Stack<Map<String, Object>>) req.get("oracle.adf.controller.backingBeanScopes");
    if (stack == null)
    {
      stack = new Stack<Map<String, Object>>();
      req.put("oracle.adf.controller.backingBeanScopes", stack);
    }
    return stack;
  }
}
