/*
 * Tests the task flow bindings built from page definition p: the single bindings i, d and c, and
 * the multi binding m, whose list comes from requestScope.flows. Each test builds the page through
 * AdfcHost.page, changes the request attributes the definition reads, and refreshes. It then
 * checks which child view ports exist and which are released.
 */
package oracle.adf.controller.internal.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import oracle.adf.controller.AdfcHost;
import oracle.adf.controller.ControllerException;
import oracle.adf.controller.binding.TaskFlowBindingAttributes;
import oracle.adf.controller.metadata.ActivityId;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCBindingContainerDef;
import oracle.adf.model.binding.DCParameter;

import org.junit.Test;

/** Task flow bindings of a page definition. */
public class BindingTest extends AdfcHost
{
  /** Immediate, deferred and conditional activation of child view ports. */
  @Test
  public void taskFlow() throws Exception
  {
    DCBindingContainer page = page();
    DCTaskFlowBinding i = (DCTaskFlowBinding)page.findExecutableBinding("i");
    DCTaskFlowBinding d = (DCTaskFlowBinding)page.findExecutableBinding("d");
    DCTaskFlowBinding c = (DCTaskFlowBinding)page.findExecutableBinding("c");
    // i is active after the first refresh: F starts at activity a, under the current view port.
    assertEquals(new ActivityId(F, "a"), i.getViewPort().getViewActivityId());
    assertSame(mCtl.getCurrentViewPortFwk(), i.getViewPort().getParentViewPort());
    // d waits for deferredActivate, and c stays off until request attribute on is true.
    assertFalse(d.isActive() || c.isActive());
    assertTrue(d.deferredActivate());
    assertEquals(F, d.getViewPort().getInitialTaskFlowId());
    // Setting on to true and refreshing activates c; setting it to false and refreshing releases
    // c's view port, so the saved id no longer resolves.
    request.setAttribute("on", true);
    page.refresh(0);
    String vp = c.getViewPortId();
    assertTrue(c.isActive() && vp != null);
    request.setAttribute("on", false);
    page.refresh(0);
    assertFalse(c.isActive());
    assertNull(mCtl.getViewPortFwk(vp));
  }

  /** Children from the list, kept in sync on refresh flag 2, released with -1. */
  @Test
  public void multiTaskFlow() throws Exception
  {
    // A mutable list, so the test can change the flows m reads between refreshes.
    List<TaskFlowBindingAttributes> flows = new ArrayList<TaskFlowBindingAttributes>(Arrays.asList(attr("x"), attr("y")));
    request.setAttribute("flows", flows);
    DCMultiTaskFlowBinding m = (DCMultiTaskFlowBinding)page().findExecutableBinding("m");
    assertEquals(Arrays.asList("x", "y"), names(m));
    DCBindingContainerDef def = m.getDef();
    def.createExecutableBinding(mCtx, null);
    DCTaskFlowBinding x = (DCTaskFlowBinding)m.getTaskFlowBindings().get("x");
    DCTaskFlowBinding y = (DCTaskFlowBinding)m.getTaskFlowBindings().get("y");
    // The ids are saved to check later that x's view port is released and y's is kept.
    String vx = x.getViewPortId(), vy = y.getViewPortId();
    // The list changes from x, y to y, z.
    flows.remove(0);
    flows.add(attr("z"));
    // z is created in the coming refresh after this substitution and is expected to have a
    // parameter list.
    m.substituteParameterList(new ArrayList<DCParameter>(Arrays.asList(new DCParameter("q", "#{1}"))));
    // Refresh flag 2 syncs m's children to the list: y keeps its binding object and view port id,
    // x's view port is gone, and z is new and active.
    m.refresh(2);
    assertEquals(Arrays.asList("y", "z"), names(m));
    // A binding newly made from m's definition also holds two executables after the change.
    assertEquals(2, def.createExecutableBinding(mCtx, null).getExecutableBindings().size());
    assertSame(y, m.getTaskFlowBindings().get("y"));
    assertEquals(vy, y.getViewPortId());
    assertNull(mCtl.getViewPortFwk(vx));
    DCTaskFlowBinding z = (DCTaskFlowBinding)m.getTaskFlowBindings().get("z");
    assertTrue(z.isActive() && z.getParametersList() != null);
    // release(-1) marks m released and clears its child z's parameter list.
    m.release(-1);
    assertTrue(m.isReleased());
    assertNull(z.getParametersList());
  }

  @Test
  public void taskFlowListErrors()
  {
    // A string where a list is expected is refused; the message names the expression and binding
    // m.
    request.setAttribute("flows", "x");
    fails(ControllerException.class, "INVALID_TASKFLOWSLIST_EXPRESSION", this::page, "#{requestScope.flows}", "m");
    // An empty id is refused, and the message names binding m.
    request.setAttribute("flows", Collections.singletonList(attr("")));
    fails(ControllerException.class, "TASKFLOWBINDINGATTRIBUTE_ID_CANNOT_BE_NULL", this::page, "m");
  }

  /**
   * Attributes with the given id that run flow F.
   */
  private static TaskFlowBindingAttributes attr(String id)
  {
    TaskFlowBindingAttributes a = new TaskFlowBindingAttributes();
    a.setId(id);
    a.setTaskFlowId(F);
    return a;
  }

  /**
   * Names of m's child containers, in list order.
   */
  private static List<String> names(DCMultiTaskFlowBinding m)
  {
    List<String> names = new ArrayList<String>();
    for (DCBindingContainer b : m.getTaskFlowBindingList())
    {
      names.add(b.getName());
    }
    return names;
  }
}
