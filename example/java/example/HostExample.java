/*
 * Runs the controller outside a server. startRequest builds a mock JSF context whose application
 * uses the controller's navigation handler. main uses that context to print the unbounded flow
 * metadata and navigate the root page. It then puts host data into the request map and loads,
 * registers and refreshes the page definition. Last, it drives each region of the "orders" multi
 * task flow binding through begin, two outcomes and end. The faces context is shared by every step
 * and must come first, and the binding context is made current before the page refresh.
 */
package example;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.faces.FactoryFinder;
import javax.faces.application.Application;
import javax.faces.application.ApplicationFactory;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.context.FacesContextFactory;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.adf.controller.TaskFlowId;
import oracle.adf.controller.binding.TaskFlowBindingAttributes;
import oracle.adf.controller.internal.binding.Constants;
import oracle.adf.controller.internal.binding.DCMultiTaskFlowBinding;
import oracle.adf.controller.internal.binding.DCTaskFlowBinding;
import oracle.adf.controller.internal.binding.RegionUtils;
import oracle.adf.controller.internal.binding.TaskFlowRegionModel;
import oracle.adf.controller.internal.metadata.MetadataService;
import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCBindingContainerDef;
import oracle.adf.model.binding.DCDefinitionFactory;
import oracle.adf.view.rich.component.fragment.RegionSite;
import oracle.adf.view.rich.model.RegionModel;
import oracle.adfinternal.controller.application.NavigationHandlerImpl;
import oracle.jbo.mom.xml.DefElement;

import org.apache.myfaces.test.mock.MockFacesContext;
import org.apache.myfaces.test.mock.MockHttpServletRequest;
import org.apache.myfaces.test.mock.MockHttpServletResponse;
import org.apache.myfaces.test.mock.MockHttpSession;
import org.apache.myfaces.test.mock.MockServletContext;
import org.w3c.dom.Document;

/**
 * Plays the host of the controller: a mock JSF container, the page binding layer and the region
 * component, over the web application in example/web. Prints one line per step.
 */
public class HostExample
{
  public static void main(String[] args) throws Exception
  {
    // Every later step works on this context; its navigation handler is already the controller's
    // decorating one.
    FacesContext fc = startRequest();
    Map<String, Object> requestMap = fc.getExternalContext().getRequestMap();

    MetadataService ms = MetadataService.getInstance();
    // Prints the resource names the unbounded flow was merged from and its number of activities.
    say("unbounded flow: " + ms.getAdfcResourceNames() + ", " +
        ms.getAdfPageFlow().getActivities().size() + " activities");

    // the page requested: the root view port starts on its view activity and follows the unbounded rule
    UIViewRoot viewRoot = new UIViewRoot();
    // The view id must be on the view root before navigating, or the root view port has no view to
    // start from.
    viewRoot.setViewId("/home.jspx");
    fc.setViewRoot(viewRoot);
    // A null fromAction leaves the choice to the outcome alone.
    fc.getApplication().getNavigationHandler().handleNavigation(fc, null, "about");
    say("root: outcome 'about' -> view " + RegionUtils.getViewId());

    // the host's data: the task flow list of the multiTaskFlow, a label, a return value
    TaskFlowId orderFlow = new TaskFlowId("/WEB-INF/flows/order-flow.xml", "order-flow");
    List<TaskFlowBindingAttributes> flows = new ArrayList<TaskFlowBindingAttributes>();
    // Two entries, "a" and "b", both pointing at the same order flow, so the same task flow runs
    // in two separate bindings.
    for (String id : new String[] { "a", "b" })
    {
      TaskFlowBindingAttributes attrs = new TaskFlowBindingAttributes();
      attrs.setId(id);
      attrs.setTaskFlowId(orderFlow);
      flows.add(attrs);
    }
    requestMap.put("orderFlows", flows);
    requestMap.put("closeLabel", "Close order");
    requestMap.put("orderTotal", Integer.valueOf(42));

    // the page binding layer: load the page definition, register it, refresh it
    String pageDefPath = "/WEB-INF/pageDefs/homePageDef.xml";
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    // Namespace awareness is required because BindingDTObjectFactory matches elements by
    // getNamespaceURI and getLocalName; without it local names are null and no task flow
    // definition is created.
    dbf.setNamespaceAware(true);
    Document doc;
    // The stream is read from the mock servlet context's document root and closed by
    // try-with-resources; DocumentBuilder.parse throws IllegalArgumentException if the resource is
    // missing and the stream is null.
    try (InputStream in = fc.getExternalContext().getResourceAsStream(pageDefPath))
    {
      doc = dbf.newDocumentBuilder().parse(in);
    }
    // The definition factory is created by reflection from its class-name constant, so a missing
    // class fails here.
    DCDefinitionFactory factory =
      (DCDefinitionFactory)Class.forName(Constants.DT_FACTORY_CLASS).newInstance();
    DCBindingContainerDef pageDef = new DCBindingContainerDef();
    pageDef.loadFromXML(new DefElement(doc.getDocumentElement()), factory);
    BindingContext ctx = new BindingContext();
    // The null parent makes this the top-level container.
    DCBindingContainer page = pageDef.createExecutableBinding(ctx, null);
    // It is registered under the same path as the view root, since RegionUtils finds containers by
    // the current view id.
    ctx.setBindingContainer("/home.jspx", page);
    // Region code reads BindingContext.getCurrent, so this must happen before the refresh and the
    // regions.
    BindingContext.setCurrent(ctx);
    page.refresh(2);
    DCMultiTaskFlowBinding multi = (DCMultiTaskFlowBinding)page.findExecutableBinding("orders");
    say("page " + page.getName() + " loaded, " + multi.getName() + " holds " +
        multi.getTaskFlowBindings().keySet());

    // the region component: one region per task flow binding
    String[] lastOutcome = { "close", "finish" };
    int i = 0;
    for (DCBindingContainer child : multi.getTaskFlowBindingList())
    {
      DCTaskFlowBinding binding = (DCTaskFlowBinding)child;
      // The region model is created once per binding and reused for begin, view ids and end.
      TaskFlowRegionModel region = binding.getRegionModel();
      String name = binding.getName();
      // The site prints whatever parent or root outcomes and return values the region hands it
      // while it runs.
      region.processBeginRegion(fc, new PrintingSite(name));
      say(name + ": begin, view port " + binding.getViewPortId());
      say(name + ": view " + region.getViewId(fc) + ", actions " + actions(region));
      for (String outcome : new String[] { "show", lastOutcome[i++] })
      {
        // Each outcome goes through the application's navigation handler while this region is
        // between begin and end.
        fc.getApplication().getNavigationHandler().handleNavigation(fc, null, outcome);
        say(name + ": outcome '" + outcome + "' -> view " + region.getViewId(fc));
      }
      // A fresh site with the same name keeps the printed lines labelled by binding.
      region.processEndRegion(fc, new PrintingSite(name));
      say(name + ": end");
    }
  }

  /** The mock JSF host: servlet objects rooted at example/web, factories, faces context, application. */
  private static FacesContext startRequest()
  {
    MockServletContext servletContext = new MockServletContext();
    servletContext.setDocumentRoot(new File("example/web"));
    MockHttpSession session = new MockHttpSession(servletContext);
    MockHttpServletRequest request = new MockHttpServletRequest(session);
    // The request needs the servlet context too, so resource lookups resolve under example/web.
    request.setServletContext(servletContext);

    // the JSF API logs that no container injection SPI is present; this host has none
    sJsfLog.setLevel(Level.OFF);
    // Cached factories are cleared first, so the two setFactory calls take effect before
    // getFactory builds them.
    FactoryFinder.releaseFactories();
    FactoryFinder.setFactory(FactoryFinder.APPLICATION_FACTORY,
                             "org.apache.myfaces.test.mock.MockApplicationFactory");
    FactoryFinder.setFactory(FactoryFinder.FACES_CONTEXT_FACTORY,
                             "org.apache.myfaces.test.mock.MockFacesContextFactory");
    FacesContextFactory fcf =
      (FacesContextFactory)FactoryFinder.getFactory(FactoryFinder.FACES_CONTEXT_FACTORY);
    // No lifecycle is passed, hence the null last argument.
    MockFacesContext fc = (MockFacesContext)fcf.getFacesContext(servletContext, request,
                                                                new MockHttpServletResponse(), null);
    Application application =
      ((ApplicationFactory)FactoryFinder.getFactory(FactoryFinder.APPLICATION_FACTORY)).getApplication();
    fc.setApplication(application);
    // as faces-config.xml does in a container: the controller's handler decorates the previous one
    application.setNavigationHandler(new NavigationHandlerImpl(application.getNavigationHandler()));
    return fc;
  }

  /**
   * Turns each region action into "outcome=displayName"; for example, one action "close" shown as
   * "Close" gives "[close=Close]".
   */
  private static String actions(RegionModel region)
  {
    List<String> list = new ArrayList<String>();
    for (RegionModel.RegionAction action : region.getActions())
    {
      list.add(action.getOutcome() + "=" + action.getDisplayName());
    }
    return list.toString();
  }

  /**
   * A static reference keeps this logger, and so its OFF level, from being garbage-collected and
   * reset.
   */
  private static final Logger sJsfLog = Logger.getLogger("javax.faces");

  private static void say(String line)
  {
    System.out.println(line);
  }

  /** A region site that prints what the region hands it. */
  private static class PrintingSite implements RegionSite
  {
    PrintingSite(String name)
    {
      mName = name;
    }

    public void queueParentOutcome(FacesContext context, String outcome)
    {
      say(mName + ": site got parent outcome '" + outcome + "'");
    }

    public void queueRootOutcome(FacesContext context, String outcome)
    {
      say(mName + ": site got root outcome '" + outcome + "'");
    }

    public void regionComplete(Map<String, Object> returnValues)
    {
      say(mName + ": site got return values " + returnValues);
    }

    /**
     * Prefix for every printed line, matching the binding name.
     */
    private final String mName;
  }
}
