/*
 * Base class for the controller tests. Before each test it points the mock servlet context at the
 * test web root and wraps the mock navigation handler in the controller's NavigationHandlerImpl.
 * It also takes the controller context and installs a fresh binding context as current. Subclasses
 * call page() to build page definition p from XML, current() to read the current view port id, and
 * fails() to compare a thrown message with the bundle text.
 */
package oracle.adf.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.adf.controller.internal.ControllerContextFwk;
import oracle.adf.controller.internal.binding.Constants;
import oracle.adf.controller.resource.AdfcExceptionsArb;
import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCBindingContainerDef;
import oracle.adf.model.binding.DCDefinitionFactory;
import oracle.adfinternal.controller.application.NavigationHandlerImpl;
import oracle.jbo.mom.xml.DefElement;

import org.apache.myfaces.test.base.junit4.AbstractJsfTestCase;
import org.apache.myfaces.test.mock.MockNavigationHandler;
import org.junit.Before;
import org.junit.function.ThrowingRunnable;

import org.w3c.dom.Document;

/** Faces host of the controller tests: document root, controller, binding context, page definition p. */
public abstract class AdfcHost extends AbstractJsfTestCase
{
  protected static final TaskFlowId F = TaskFlowId.parse("/WEB-INF/flows/f.xml#f");
  protected static final File ROOT = new File("src/test/resources/web");

  @Before
  @Override
  public void setUp() throws Exception
  {
    super.setUp();
    servletContext.setDocumentRoot(ROOT);
    // The mock is kept so tests can register destinations on it; ControllerTest checks that an
    // outcome unknown to the controller still reaches the mock's destination through the wrapper.
    mMock = (MockNavigationHandler)application.getNavigationHandler();
    application.setNavigationHandler(new NavigationHandlerImpl(mMock));
    mCtl = ControllerContextFwk.getInstanceFwk();
    mCtx = new BindingContext();
    BindingContext.setCurrent(mCtx);
  }

  /** Loads page definition p through the factory named by DT_FACTORY_CLASS and refreshes it. */
  protected DCBindingContainer page() throws Exception
  {
    // An empty list is set only when the test has not already put its own value under flows, so
    // BindingTest's lists and bad values are kept.
    if (request.getAttribute("flows") == null)
    {
      request.setAttribute("flows", new ArrayList<Object>());
    }
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    // Parsed namespace-aware so the elements of p.xml keep their namespace URIs when wrapped in
    // DefElement.
    dbf.setNamespaceAware(true);
    Document doc = dbf.newDocumentBuilder().parse(new File(ROOT, "WEB-INF/pageDefs/p.xml"));
    DCBindingContainerDef def = new DCBindingContainerDef();
    def.loadFromXML(new DefElement(doc.getDocumentElement()),
                    (DCDefinitionFactory)Class.forName(Constants.DT_FACTORY_CLASS).newInstance());
    DCBindingContainer page = def.createExecutableBinding(mCtx, null);
    page.refresh(0);
    return page;
  }

  /** The current view port's id. */
  protected String current()
  {
    return mCtl.getCurrentViewPortFwk().getViewPortId();
  }

  /** Asserts that the call throws the type with the key's text formatted with the params. */
  protected static void fails(Class<? extends Throwable> type, String key, ThrowingRunnable call, Object... params)
  {
    // The whole message is compared, so params must fill the key's placeholders in order:
    // params[0] goes into {0}, params[1] into {1}.
    assertEquals(MessageFormat.format(AdfcExceptionsArb.get(key), params), assertThrows(type, call).getMessage());
  }

  protected MockNavigationHandler mMock;
  protected ControllerContextFwk mCtl;
  protected BindingContext mCtx;
}
