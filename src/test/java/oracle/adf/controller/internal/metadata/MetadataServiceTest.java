/*
 * Tests the metadata service against XML under the test web root. It covers the unbounded flow
 * merged from the web config, a nested config and a classpath config, its per-session and
 * application caches, and rebuilding after a document changes on disk. It also covers the bounded
 * flow in flow.xml and editing through a mutable resource. setUp reinitializes the service for
 * every test. tearDown turns authorization off, restores the document root and allows unbounded
 * customizations again, then reinitializes, since some tests change these.
 */
package oracle.adf.controller.internal.metadata;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import oracle.adf.controller.TaskFlowId;
import oracle.adf.controller.internal.metadata.provider.MutableMetadataResource;
import oracle.adf.controller.internal.metadata.update.MControlFlowCase;
import oracle.adf.controller.internal.metadata.update.MControlFlowRule;
import oracle.adf.controller.internal.metadata.xml.ActivityXmlImpl;
import oracle.adf.controller.internal.metadata.xml.ControlFlowCaseXmlImpl;
import oracle.adf.controller.internal.metadata.xml.XmlUtil;
import oracle.adf.controller.metadata.model.View;
import oracle.adf.controller.security.AuthorizationException;
import oracle.adf.share.ADFContext;

import org.apache.myfaces.test.base.junit4.AbstractJsfTestCase;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Node;

/** Loading, caching and editing of task flow metadata on a mock faces host whose document root is src/test/resources/web. */
public class MetadataServiceTest extends AbstractJsfTestCase
{
  private static final String WEB = "/WEB-INF/adfc-config.xml";
  private static final String NESTED = "/WEB-INF/nested-config.xml";
  private static final String CP = "META-INF/adfc-config.xml";
  /**
   * The same key names the page flow cache in the session, application and request maps.
   */
  private static final String KEY = "oracle.adf.controller.pageFlowCache";
  /**
   * Init parameter; when false, the unbounded flow comes from a cache in the application map
   * instead of the session's.
   */
  private static final String ALLOW = "oracle.adf.controller.ALLOW_UNBOUNDED_TAKFLOW_CUSTOMIZATIONS";
  private static final String DOC = "/WEB-INF/meta/flow.xml";
  private static final TaskFlowId FLOW = new TaskFlowId(DOC, "flow");

  /**
   * A new folder per test, used as a document root whose config can be rewritten.
   */
  @Rule
  public TemporaryFolder mTmp = new TemporaryFolder();

  @Override
  public void setUp() throws Exception
  {
    super.setUp();
    servletContext.setDocumentRoot(new File("src/test/resources/web"));
    MetadataService.getInstance();
    MetadataService.reinitialize();
  }

  @Override
  public void tearDown() throws Exception
  {
    ADFContext.getCurrent().getSecurityContext().setAuthorizationEnabled(false);
    servletContext.setDocumentRoot(new File("src/test/resources/web"));
    servletContext.addInitParameter(ALLOW, "true");
    MetadataService.reinitialize();
    super.tearDown();
  }

  private static MetadataService svc()
  {
    return MetadataService.getInstance();
  }

  private static ActivityId id(String local)
  {
    return new ActivityId(null, local);
  }

  private static ActivityId act(String local)
  {
    return new ActivityId(FLOW, local);
  }

  @Test
  public void testUnboundedMerge()
  {
    PageFlow flow = svc().getAdfPageFlow();
    // Four activities: home and about from the web config, nested from nested-config, and cp from
    // the classpath config; unbounded ids carry no flow id.
    assertEquals(new HashSet<ActivityId>(Arrays.asList(id("home"), id("about"), id("nested"), id("cp"))),
                 flow.getActivities().keySet());
    ControlFlowCase toAbout = flow.getControlFlowRules().get(id("home")).getControlFlowCases().get(0);
    assertEquals("about", toAbout.getFromOutcome());
    assertEquals(id("about"), toAbout.getTargetActivityId());
    assertEquals("/home.jspx", ((View) svc().getActivity(id("home")).getMetadataObject()).getPageName());
    // Resource names come in the order web, nested, classpath.
    assertEquals(Arrays.asList(WEB, NESTED, CP), svc().getAdfcResourceNames());
    Map<ActivityId, String> resources = svc().mapActivityToResource();
    assertEquals(WEB, resources.get(id("about")));
    assertEquals(NESTED, resources.get(id("nested")));
    assertEquals(CP, resources.get(id("cp")));
    Map<String, Object> sessionMap = externalContext.getSessionMap();
    // The merged flow sits in the session map under KEY; clearing removes it, so the next call
    // builds a new PageFlow.
    assertSame(flow, ((PerUserCache) sessionMap.get(KEY)).getPageFlow());
    svc().clearPerUserCache();
    assertNull(sessionMap.get(KEY));
    assertNotSame(flow, svc().getAdfPageFlow());

    // With customizations disallowed, the cache lives in the application map and is a different
    // object from the session's.
    servletContext.addInitParameter(ALLOW, "false");
    MetadataService.reinitialize();
    PerUserCache appCache = (PerUserCache) externalContext.getApplicationMap().get(KEY);
    assertNotSame(appCache, sessionMap.get(KEY));
    // With no request entry under KEY, the flow returned is the one held in the application cache.
    externalContext.getRequestMap().remove(KEY);
    assertSame(appCache.getPageFlow(), svc().getAdfPageFlow());
  }

  @Test
  public void testUnboundedRebuiltOnChange() throws Exception
  {
    // The config is written to WEB-INF/adfc-config.xml under the temporary root, which becomes the
    // document root.
    File doc = new File(mTmp.newFolder("WEB-INF"), "adfc-config.xml");
    writeView(doc, "v1", 1000000L);
    servletContext.setDocumentRoot(mTmp.getRoot());
    MetadataService.reinitialize();
    assertNotNull(svc().getActivity(id("v1")));
    Map<String, Object> requestMap = externalContext.getRequestMap();
    // The first load does not set the metadataChanged request flag.
    assertNull(requestMap.get("oracle.adf.controller.metadataChanged"));

    // Explicit, distinct timestamps make the change visible whatever the file system's time
    // resolution; the next lookup then shows v2, drops v1 and flags the request.
    writeView(doc, "v2", 2000000L);
    assertNotNull(svc().getActivity(id("v2")));
    assertNull(svc().getActivity(id("v1")));
    assertEquals(Boolean.TRUE, requestMap.get("oracle.adf.controller.metadataChanged"));
  }

  private static void writeView(File doc, String id, long stamp) throws Exception
  {
    Files.write(doc.toPath(), ("<adfc-config xmlns=\"http://xmlns.oracle.com/adf/controller\"><view id=\"" + id +
                               "\"/></adfc-config>").getBytes("UTF-8"));
    doc.setLastModified(stamp);
  }

  @Test
  public void testBoundedFlow()
  {
    // Default activity view, the critical flag, and the return value expression for r.
    TaskFlowDefinition def = svc().getTaskFlowDefinition(FLOW);
    assertEquals(act("view"), def.getDefaultActivityId());
    assertTrue(def.isCritical());
    assertEquals("#{pageFlowScope.r}", def.getReturnValues().get("r"));
    // For this flow, the template lookup returns the same definition object.
    assertSame(def, svc().getTaskFlowTemplate(FLOW));
    assertSame(def.getActivities().get(act("router")), svc().getActivity(act("router")));
    // getTaskFlowCall gives the called flow for a task-flow-call activity and null for a view.
    assertEquals(new TaskFlowId(DOC, "other"), svc().getTaskFlowCall(act("task-flow-call")).getTaskFlowId());
    assertNull(svc().getTaskFlowCall(act("view")));
  }

  @Test
  public void testActivityParsing()
  {
    Map<ActivityId, Activity> activities = svc().getTaskFlowDefinition(FLOW).getActivities();
    // Each activity in flow.xml has its type as its id, so the id doubles as the expected type.
    for (String type : new String[] { "view", "url-view", "router", "method-call", "task-flow-call",
                                      "task-flow-return", "parent-action", "save-point-restore" })
    {
      assertEquals(type, activities.get(act(type)).getType());
    }
    assertEquals("/v.jspx", ((View) activities.get(act("view")).getMetadataObject()).getPageName());
    ParentAction action = (ParentAction) activities.get(act("parent-action")).getMetadataObject();
    assertEquals("po", action.getParentOutcome());
    assertEquals("ro", action.getRootOutcome());
  }

  @Test
  public void testMutableResource()
  {
    MutableMetadataResource resource = svc().getMutableMetadataResource(WEB);
    MControlFlowRule rule = resource.getAdfControlFlowRules().get(id("home"));
    ControlFlowCaseXmlImpl edited = (ControlFlowCaseXmlImpl) rule.getControlFlowCases().get(0);
    Node node = edited.getNode();
    // Each setter returns true and rewrites the matching child element of the case's DOM node.
    assertTrue(edited.setFromOutcome("more"));
    assertTrue(edited.setFromAction("#{bean.go}"));
    assertTrue(edited.setTargetActivityId("home"));
    assertEquals("more", XmlUtil.getChildText(node, "from-outcome"));
    assertEquals("#{bean.go}", XmlUtil.getChildText(node, "from-action"));
    assertEquals("home", XmlUtil.getChildText(node, "to-activity-id"));
    // A blank from-action removes the element instead of storing spaces.
    assertTrue(edited.setFromAction(" "));
    assertNull(XmlUtil.getChildByName(node, "from-action"));

    // The added case sits next to the edited one under the same rule node.
    MControlFlowCase added = rule.addControlFlowCase("back", null, "home");
    assertEquals(id("home"), added.getTargetActivityId());
    assertEquals(2, rule.getControlFlowCases().size());
    assertSame(node.getParentNode(), ((ControlFlowCaseXmlImpl) added).getNode().getParentNode());

    // Each overload with true as second argument gives a resource without the edits above: one
    // case, with outcome about.
    for (MutableMetadataResource fresh : Arrays.asList(svc().getMutableMetadataResource(WEB, true),
                                                       svc().getMutableMetadataResource(WEB, true, false),
                                                       svc().getMutableMetadataResource(WEB, true, false, false)))
    {
      List<ControlFlowCase> cases = fresh.getAdfControlFlowRules().get(id("home")).getControlFlowCases();
      assertEquals(1, cases.size());
      assertEquals("about", cases.get(0).getFromOutcome());
    }
  }

  @Test
  public void testValidatorContext()
  {
    assertNotNull(svc().getProspectiveValidatorContext());
  }

  @Test
  public void testMalformedPartsDropped()
  {
    TaskFlowDefinition def = svc().getTaskFlowDefinition(FLOW);
    // Eight activities; the malformed parts of flow.xml are left out, and view keeps only its go
    // case.
    assertEquals(8, def.getActivities().size());
    List<ControlFlowCase> cases = def.getControlFlowRules().get(act("view")).getControlFlowCases();
    assertEquals(1, cases.size());
    assertEquals("go", cases.get(0).getFromOutcome());
    Node flowNode = ((ActivityXmlImpl) def.getActivities().get(act("view"))).getNode().getParentNode();
    // bogus is a child of the flow element that is not an activity type; parse returns null for
    // it.
    Node bogus = XmlUtil.getChildByName(flowNode, "bogus");
    assertNull(ActivityXmlImpl.parse(new ParsingContext(DOC, bogus), bogus));
  }

  @Test
  public void testBlankTargetRefused()
  {
    ControlFlowCaseXmlImpl edited = (ControlFlowCaseXmlImpl) svc().getMutableMetadataResource(WEB)
      .getAdfControlFlowRules().get(id("home")).getControlFlowCases().get(0);
    // A blank target is refused, and the node keeps about.
    assertFalse(edited.setTargetActivityId(" "));
    assertEquals("about", XmlUtil.getChildText(edited.getNode(), "to-activity-id"));
  }

  @Test(expected = AuthorizationException.class)
  public void testReadDenied()
  {
    // With authorization on, the template is still readable, but reading the definition throws the
    // expected AuthorizationException.
    ADFContext.getCurrent().getSecurityContext().setAuthorizationEnabled(true);
    assertNotNull(svc().getTaskFlowTemplate(FLOW));
    svc().getTaskFlowDefinition(FLOW);
  }
}
