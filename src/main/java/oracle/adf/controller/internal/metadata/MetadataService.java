package oracle.adf.controller.internal.metadata;

import java.beans.Beans;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import oracle.adf.controller.TaskFlowId;
import oracle.adf.controller.config.ControllerConfig;
import oracle.adf.controller.config.ControllerProperty;
import oracle.adf.controller.internal.AdfcIllegalStateException;
import oracle.adf.controller.internal.metadata.beans.ManagedBean;
import oracle.adf.controller.internal.metadata.provider.AdfcResourceNameProvider;
import oracle.adf.controller.internal.metadata.provider.MetadataResource;
import oracle.adf.controller.internal.metadata.provider.MetadataResourceProvider;
import oracle.adf.controller.internal.metadata.provider.MutableMetadataResource;
import oracle.adf.controller.internal.metadata.update.MControlFlowRule;
import oracle.adf.controller.internal.metadata.xml.ControlFlowRuleXmlImpl;
import oracle.adf.controller.internal.metadata.xml.PageFlowXmlImpl;
import oracle.adf.controller.internal.metadata.xml.XmlUtil;
import oracle.adf.controller.internal.security.AuthorizationEnforcer;
import oracle.adf.controller.resource.ExceptionKey;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.perf.Timer;
import oracle.adfinternal.controller.InternalConstants;
import oracle.adfinternal.controller.config.ControllerSystemProperty;
import oracle.adfinternal.controller.metrics.ControllerTimerDef;
import oracle.adfinternal.controller.util.JsfInterface;
import oracle.adfinternal.controller.util.LogUtils;
import oracle.bali.xml.grammar.resolver.GrammarResolver;
import oracle.bali.xml.grammar.schema.SchemaGrammarProvider;
import oracle.bali.xml.validator.prospective.ProspectiveValidationContext;
import oracle.bali.xml.validator.prospective.SimpleProspectiveValidationContext;

/**
 * Retrieves metadata objects that describe the behavior of page flows.
 *
 * @see Activity
 * @see ControlFlowRule
 */
@Deprecated
public class MetadataService
{
  // Configuration properties
  public static final String RESOURCE_PROVIDER_NAME_PROP =
    ControllerSystemProperty.RESOURCE_PROVIDER_NAME.getPropertyName();
  public static final String ADFC_RESOURCE_NAME_PROVIDER_NAME_PROP =
    ControllerSystemProperty.ADFC_RESOURCE_NAME_PROVIDER_NAME.getPropertyName();
  public static final String DEFAULT_MDS_METADATA_PROVIDER =
    ControllerSystemProperty.DEFAULT_MDS_METADATA_PROVIDER.getPropertyName();
  public static final String DEFAULT_SERVLET_RESOURCE_NAME_PROVIDER =
    ControllerSystemProperty.DEFAULT_SERVLET_RESOURCE_NAME_PROVIDER.getPropertyName();
  
  private static final ADFLogger LOG = LogUtils.createADFLogger(MetadataService.class);
  private static final String ADFC_XSD = "/oracle/adf/controller/adfc-config_1_0.xsd";
  
  /**
   * Static singleton instance of this class.
   */
  private static volatile MetadataService sInstance = null;
  
  /**
   * The provider class used to read in metadata.
   */
  private MetadataResourceProvider mProvider;
  
  /**
   * Utility class used to get list of ADFc resource names.
   */
  private AdfcResourceNameProvider mResourceNameProvider;
  
  /**
   * Cached object responsible for performing prospective validation of
   * ADFc artifacts.
   */
  private ProspectiveValidationContext mValidatorContext;
  
  /**
   * Value defining whether or not unbounded task flow customizations should
   * be enabled.  If true, the page flow cache is kept per session, otherwise
   * per application.
   */
  private static boolean sAllowUnboundedTaskFlowCustomizations;
  
  /**
   * Reads the unbounded task flow customization setting from the controller
   * configuration.  Defaults to true when the setting is absent or at
   * design time.
   */
  private void setAllowUnboundedTaskFlowCustomizations()
  {
    String allowUnboundedTaskFlowCustomizations = null; 
    
    if (!Beans.isDesignTime())
    {
       allowUnboundedTaskFlowCustomizations = ControllerConfig.
              getCurrentProperty(ControllerProperty.ALLOW_UNBOUNDED_TAKFLOW_CUSTOMIZATIONS);
    }
    
    if (allowUnboundedTaskFlowCustomizations != null)
    {
      sAllowUnboundedTaskFlowCustomizations = Boolean.parseBoolean(allowUnboundedTaskFlowCustomizations);
    }
    else
    {
      sAllowUnboundedTaskFlowCustomizations = true;
    }
  }
  
  /**
   * Construct a new MetadataService.  Use the MetadataService.getInstance()
   * to obtain the shared <code>MetadataService</code> object.
   * 
   * @param provider The provider used by this constructed instance.
   * @param resourceNameProvider The Adfc resource name provider.
   */
  protected MetadataService(MetadataResourceProvider provider, AdfcResourceNameProvider resourceNameProvider)
  {
    mProvider = provider;
    mResourceNameProvider = resourceNameProvider;
    setAllowUnboundedTaskFlowCustomizations();
  }
  
  /**
   * Get an instance of <code>MetadataService</code>.
   * 
   * @return the singleton instance of this class.
   */
  public static MetadataService getInstance()
  {
    return MetadataService.getInstance(null, null);
  }
  
  /**
   * Get an instance of <code>MetadataService</code>.
   * @param provider The provider used by this instance.
   * @param resourceNameProvider The Adfc resource name provider.
   * 
   * @return the singleton instance of this class.
   */
  public static MetadataService getInstance(MetadataResourceProvider provider,
                                            AdfcResourceNameProvider resourceNameProvider)
  {
    // Concurrent first calls meet in the synchronized createInstance, which builds the instance
    // once; the provider arguments take effect only on the call that builds the instance and are
    // ignored afterwards.
    if (sInstance == null)
    {
      createInstance(provider, resourceNameProvider);
      // createInstance leaves the singleton null when a provider class cannot be loaded or
      // instantiated, since those failures are only logged; that case surfaces here as
      // METADATA_INIT_FAILED.
      if (sInstance == null)
      {
        throw new AdfcIllegalStateException(ExceptionKey.METADATA_INIT_FAILED);
      }
    }
    return sInstance;
  }
  
  /**
   * Retrieves task flow metadata object for the given taskFlowId.
   * The first resource that defines the task flow wins.
   * 
   * @param id Unique identifier to the task flow.  If null, null is
   *        returned.
   * 
   * @return TaskFlowDefinition of
   *         the given taskFlowId, <code>null</code> if the URI does not exist in
   *         this application
   */
  public TaskFlowDefinition getTaskFlowDefinition(TaskFlowId id)
  {
    if (id == null)
    {
      return null;
    }
    
    AuthorizationEnforcer.checkRead(id);
    Timer getDefinitionTimer = LogUtils.getTimer(ControllerTimerDef.TASKFLOW_GET_DEFINITION, 
                                                 new String[]{id.toString()});
    try
    {
      getDefinitionTimer.start();
      TaskFlowDefinition result = null;
      // Resources are searched in the order the provider returns them, so an earlier resource
      // shadows any later definition of the same id.
      List<? extends MetadataResource> resources = mProvider.getResources(id.getDocumentName());
      for (MetadataResource resource : resources)
      {
        result = resource.getTaskFlowDefinitions().get(id);
        if (result != null)
        {
          break;
        }
      }
      // stop is skipped if the lookup throws, but cleanup in the finally block still runs.
      getDefinitionTimer.stop();
      return result;
    }
    finally
    {
      getDefinitionTimer.cleanup();
    }
  }
  
  /**
   * Retrieves task flow metadata object for the given taskFlowId, without
   * authorization checks.  The first resource that defines the task flow wins.
   * 
   * @param id Unique identifier to the task flow.  This parameter must
   *        not be null.
   * 
   * @return TaskFlowDefinition of
   *         the given taskFlowId, <code>null</code> if the URI does not exist in
   *         this application
   */
  public TaskFlowDefinition getTaskFlowTemplate(TaskFlowId id)
  {
    TaskFlowDefinition result = null;
    // There is no null check and no authorization check here; a null id fails on getDocumentName.
    List<? extends MetadataResource> resources = mProvider.getResources(id.getDocumentName());
    for (MetadataResource resource : resources)
    {
      result = resource.getTaskFlowDefinitions().get(id);
      if (result != null)
      {
        return result;
      }
    }
    return null;
  }

  /**
   * Returns the Activity metadata object for the specified Activity URI.
   * This method also accept legacy ADF page flow activity uris.
   * 
   * @param id The Activity ID to retrieve an Activity for.
   * 
   * @return Activity metadata object.
   */
  public Activity getActivity(ActivityId id)
  {
    if (id != null)
    {
      // Retrieve the page flow that the activity is in and return it
      PageFlow pageFlow = getPageFlow(id);
      if (pageFlow != null)
      {
        return pageFlow.getActivities().get(id);
      }
    }    
    return null;
  }

  /**
   * Returns the TaskFlowCall metadata for the specified Activity URI.
   * 
   * @param id The Activity containing a task flow call to retrieve.
   *
   * @return TaskFlowCall metadata.
   */
  public TaskFlowCall getTaskFlowCall(ActivityId id)
  {    
    TaskFlowCall taskFlow = null;
    if (id != null)
    {
      Activity taskFlowCallActivity = getActivity(id);
      // A found activity of any type other than "task-flow-call" is logged as not found, the same
      // as a missing one.
      if (taskFlowCallActivity != null && taskFlowCallActivity.getType().equals("task-flow-call"))
      {
        taskFlow = (TaskFlowCall)taskFlowCallActivity.getMetadataObject();
      }
      else
      {
        LOG.warning("CANNOT_FIND_ACTIVITY", id);
      }
    }
    return taskFlow;
  }

  /**
   * @deprecated Use the four argument variant.
   *
   * @see #getMutableMetadataResource(String resourceName, boolean useCustomizations, boolean skipIntegrityValidation, boolean pickUpNewResources)
   */
  @Deprecated
  public MutableMetadataResource getMutableMetadataResource(String resourceName,
                                                            boolean useCustomizations)
  {
    return getMutableMetadataResource(resourceName, useCustomizations, false, false);
  }
  
  
  /**
   * @deprecated Use the four argument variant.
   *
   * @see #getMutableMetadataResource(String resourceName, boolean useCustomizations, boolean skipIntegrityValidation, boolean pickUpNewResources)
   */
  @Deprecated
  public MutableMetadataResource getMutableMetadataResource(String resourceName,
                                                            boolean useCustomizations,
                                                            boolean skipIntegrityValidation)
  {
    return getMutableMetadataResource(resourceName, useCustomizations, skipIntegrityValidation, false);
  }

  /**
   * Retrieves metadata objects used to dynamically update ADF Controller data 
   * which is defined in ADF bootstrap/resource files (adfc-config.xml files).
   * The request is delegated to the metadata resource provider.
   * 
   * @param resourceName The name of the resource to retrieve.
   * @param useCustomizations If true, the resulting resource will include 
   *        any customizations that a user has made.
   * @param skipIntegrityValidation If true, integrity validation of the
   *        resource is skipped.
   * @param pickUpNewResources If true, newly added resources are picked up.
   *        
   * @return Correct MutableMetadata...Resource for the given name.
   */
  public MutableMetadataResource getMutableMetadataResource(String resourceName,
                                                            boolean useCustomizations,
                                                            boolean skipIntegrityValidation,
                                                            boolean pickUpNewResources)
  {
    return mProvider.getMutableResource(resourceName, useCustomizations, skipIntegrityValidation, pickUpNewResources);
  }

  /**
   * @deprecated Use the four argument variant.
   *
   * @see #getMutableMetadataResource(String resourceName, boolean useCustomizations, boolean skipIntegrityValidation, boolean pickUpNewResources)
   */
  @Deprecated
  public MutableMetadataResource getMutableMetadataResource(String resourceName)
  {
    return getMutableMetadataResource(resourceName, true, false);
  }

  private PageFlow getPageFlow(ActivityId id)
  {
    // An activity without a task flow id belongs to the unbounded page flow merged from the
    // bootstrap resources.
    TaskFlowId taskFlowId = id.getTaskFlowId();
    if (taskFlowId != null)
    {
      // Task flow
      return getTaskFlowDefinition(taskFlowId);
    }
    
    return getAdfPageFlow();
  }
  
  public PageFlow getAdfPageFlow()
  {
    // ADF page flows
    return getPerUserCache().getPageFlow();
  }
  
  /**
   * Reinitialize the page flow metadata.  This method should be called when 
   * we have reason to believe metadata has changed.
   * 
   */
  public static void reinitialize()
  {
    reinitialize(new LinkedList<String>());
  }
  
  /**
   * Reinitialize the page flow metadata.  This method should be called when 
   * we have reason to believe metadata has changed.
   *
   * @param resources Additional bootstrap resource names (might be null).
   */
  public static void reinitialize(List<String> resources)
  {
    // Does nothing before the first getInstance call. The existing providers are reused, and the
    // provider is reinitialized before the new instance is built, so the rebuilt cache reads fresh
    // metadata.
    if (sInstance != null)
    {
      MetadataResourceProvider provider = sInstance.mProvider;
      AdfcResourceNameProvider resourceNameProvider = sInstance.mResourceNameProvider;
      provider.reinitialize();
      sInstance = new MetadataService(provider, resourceNameProvider);
      // The cache is cleared first so that getPerUserCache cannot return the old cache and the
      // extra resources are merged into a fresh build.
      sInstance.clearPerUserCache();
      sInstance.getPerUserCache(resources);
    }
  }
  
  public static String getProviderClassName()
  {
    return getClassName(DEFAULT_MDS_METADATA_PROVIDER, ControllerSystemProperty.RESOURCE_PROVIDER_NAME);
  }
  
  public static String getAdfcResourceNameProviderClassName()
  {
    return getClassName(DEFAULT_SERVLET_RESOURCE_NAME_PROVIDER, ControllerSystemProperty.ADFC_RESOURCE_NAME_PROVIDER_NAME);
  }
  
  public List<String> getAdfcResourceNames()
  {
    return getPerUserCache().getResourceNames();
  }
  
  private static String getClassName(String defaultName, 
                                     ControllerSystemProperty property)
  {
    String providerClassName = defaultName;
    String propertyValue = InternalConstants.getSystemProperty(property);
    // An empty property value falls back to the default, and a non-empty one is trimmed, so
    // surrounding spaces are not part of the class name.
    if ((propertyValue != null) && (propertyValue.length() > 0))
    {
      providerClassName = propertyValue.trim();
    }
    return providerClassName;
  }
  
  private static synchronized void createInstance(MetadataResourceProvider provider, 
                                                  AdfcResourceNameProvider resourceNameProvider)
  {
    Timer timer = LogUtils.getTimer(ControllerTimerDef.METADATA_CREATE_INSTANCE);
    try 
    {
      timer.start();
      // The instance is checked again under the lock because getInstance's check is not; an
      // instance built in the meantime is kept.
      if (sInstance != null)
      {
        return;
      }
      
      try
      {
        if (provider == null)
        {
          String providerClassName = getProviderClassName();
          Class<?> providerClass = loadClass(providerClassName);
          // loadClass returns null when the class is not found; the provider then stays null.
          if (providerClass != null)
          {
            provider = (MetadataResourceProvider) providerClass.newInstance();
          }
        }
        if (resourceNameProvider == null)
        { 
          String resourceNameProviderClassName = 
            getAdfcResourceNameProviderClassName();
          
          Class<?> resourceNameProviderClass = loadClass(resourceNameProviderClassName);
          if (resourceNameProviderClass != null)
          {
            resourceNameProvider = 
              (AdfcResourceNameProvider) resourceNameProviderClass.newInstance();
          }
        }
      }
      catch (IllegalAccessException iaex)
      {
        LOG.severe(iaex);
      }
      catch (InstantiationException iex)
      {
        LOG.severe(iex);
      }
      // If either provider is still null, sInstance stays null and getInstance reports the
      // failure.
      if ((provider != null) && (resourceNameProvider != null))
      {
        if (!Beans.isDesignTime() && LOG.isConfig())
        {
          LOG.log(Level.CONFIG, "USING_CLASS", provider.getClass().getName());
          LOG.log(Level.CONFIG, "USING_CLASS", resourceNameProvider.getClass().getName());
        }
        sInstance = new MetadataService(provider, resourceNameProvider);
      }
      timer.stop();
    }
    finally
    {
      timer.cleanup();
    }
  }
  
  private static Class<?> loadClass(String className)
  {
    Class<?> clazz = null;
    // The context class loader is used so that provider classes packaged with the application can
    // be found.
    ClassLoader loader = Thread.currentThread().getContextClassLoader();

    try
    {
      clazz = loader.loadClass(className);
    }
    catch (ClassNotFoundException cnfex)
    {
      LOG.severe(cnfex);
    }
    return clazz;
  }
    
  private PerUserCache initializePageFlow(List<String> bootstrapResources)
  {
    Timer timer = LogUtils.getTimer(ControllerTimerDef.METADATA_INITIALIZE);
    PageFlow pageFlow = null;
    try
    {
      timer.start();
      // addAll below changes this list, so the name provider must hand out a list that can be
      // modified.
      List<String> resourceNames = mResourceNameProvider.getAdfcResourceNames();
      if (bootstrapResources != null)
      {
        resourceNames.addAll(bootstrapResources);
      }
      // false: activity-to-resource tracking is not needed to build the page flow.
      Bootstrap bootstrap = new Bootstrap(this, false);
      bootstrap.addAll(resourceNames);
      pageFlow = new PageFlowXmlImpl.Builder().
        activities(bootstrap.getActivities()).
        controlFlowRules(bootstrap.getRules()).
        beans(bootstrap.getBeans()).
        exceptionHandler(bootstrap.getExceptionHandler()).
        skipValidation(false).
        build();
      timer.stop();
      return new PerUserCache(pageFlow, bootstrap.getResourceNames());
    }
    finally
    {
      timer.cleanup();
    }
  }
  
  public ProspectiveValidationContext getProspectiveValidatorContext()
  {
    // Lazily built and cached without synchronization. A null result from a failed creation is not
    // cached, so creation is tried again on every call.
    if (mValidatorContext == null)
    {
      mValidatorContext = createProspectiveValidatorContext();
    } 
    return mValidatorContext;
  }
  
  /**
   * Creates the prospective validation context.
   * 
   * @return prospective validation context if successful otherwise null.
   */
  private ProspectiveValidationContext createProspectiveValidatorContext()
  {
    try
    {
      SchemaGrammarProvider sgp = new SchemaGrammarProvider();
      ClassLoader loader = Thread.currentThread().getContextClassLoader();
      URL schemaUrl = loader.getResource(ADFC_XSD);
      // Retry without the leading slash
      if (schemaUrl == null)
      {
        // ClassLoader.getResource expects names without a leading slash, so the second lookup is
        // the one that normally finds the schema.
        schemaUrl = loader.getResource(ADFC_XSD.substring(1));
      }
      
      if (schemaUrl != null)
      {
        sgp.addSchema(schemaUrl);
        GrammarResolver gr = new GrammarResolver(sgp);
        return new SimpleProspectiveValidationContext(gr);
      }
      else
      {
        LOG.fine("ADFc: Could not find schema URL " + ADFC_XSD);
      }
    }
    catch (Exception ex)
    {
      LOG.severe(ex);
    }
    return null;
  }
  
  private PerUserCache getPerUserCache()
  {
    return getPerUserCache(null);
  }

  private PerUserCache getPerUserCache(List<String> bootstrapResources)
  {
    PerUserCache perUserCache = getSessionOrApplicationCache();
    if ((perUserCache != null) && perUserCache.isInitialized())
    {
      // Use the cache if document is up to date
      if (!mProvider.detectChanges(perUserCache.getResourceNames()))
      {
        return perUserCache;
      }
    }
    // A rebuild also happens when there is no faces context; the result is stored, so
    // setSessionOrApplicationCache must cope with that case.
    perUserCache = initializePageFlow(bootstrapResources);
    setSessionOrApplicationCache(perUserCache);  
    return perUserCache;
  }

  private PerUserCache getSessionOrApplicationCache()
  {
    JsfInterface jsf = JsfInterface.getInstance();
    if (!jsf.isFacesContextPresent())
    {
      return null;
    }
    Map request = jsf.getRequestMap();
    // The request map holds a copy of the cache so that later lookups in the same request skip the
    // session or application map.
    Object result = request.get("oracle.adf.controller.pageFlowCache");
    if ((result != null) && (result instanceof PerUserCache))
    {
      return (PerUserCache) result;
    }
    
    Map sessionOrApplication = null;
   
    // Check if unbounded task flow customizations are enabled
    if (sAllowUnboundedTaskFlowCustomizations)
    {   
      sessionOrApplication = jsf.getSessionMap();
    }
    else
    {
      sessionOrApplication = jsf.getApplicationMap();
    }
    result = sessionOrApplication.get("oracle.adf.controller.pageFlowCache");
    if ((result != null) && (result instanceof PerUserCache))
    {
      request.put("oracle.adf.controller.pageFlowCache", result);
      return (PerUserCache) result; 
    }
    return null;
  }
  
  private void setSessionOrApplicationCache(PerUserCache cache)
  {
    JsfInterface jsf = JsfInterface.getInstance();
    Map request = jsf.getRequestMap();
    // Writing to both maps keeps them consistent; passing null clears both.
    request.put("oracle.adf.controller.pageFlowCache", cache);
                 
    Map sessionOrApplication = null;
   
    // Check if unbounded task flow customizations are enabled
    if (sAllowUnboundedTaskFlowCustomizations)
    {   
      
      sessionOrApplication = jsf.getSessionMap();
    }
    else
    {
      sessionOrApplication = jsf.getApplicationMap();
    }
    
    sessionOrApplication.put("oracle.adf.controller.pageFlowCache", cache);
  }
  
  public void clearPerUserCache()
  {
    setSessionOrApplicationCache(null);
  }

  public Map<ActivityId, String> mapActivityToResource()
  {
    // Builds a separate merge that is not cached, with tracking on, so each activity maps to the
    // last resource that defined it.
    List<String> resourceNames = mResourceNameProvider.getAdfcResourceNames();
    Bootstrap bootstrap = new Bootstrap(this, true);
    bootstrap.addAll(resourceNames);
    return bootstrap.mapActivityToResource();
  }

  /**
   * Merges the control flow rules, activities, managed beans and exception
   * handler of the bootstrap resources and their nested resources.
   */
  private static class Bootstrap
  {
    private Map<ActivityId, MControlFlowRule> mRules = new HashMap<ActivityId, MControlFlowRule>();
    private Map<ActivityId, Activity> mActivities = new HashMap<ActivityId, Activity>();
    private Map<String, ManagedBean> mBeans = new HashMap<String, ManagedBean>();
    private ActivityId mExceptionHandler = null;
    private MetadataService mInstance;
    private LinkedHashMap<String, Integer> mResources = new LinkedHashMap<String, Integer>();
    private boolean mTrackResourceNames = false;
    /**
     * Stays an immutable empty map unless tracking is on, so put is only called when
     * mTrackResourceNames is true.
     */
    private Map<ActivityId, String> mActivityToResource = Collections.<ActivityId, String>emptyMap();
    
    Bootstrap(MetadataService instance, boolean trackResourceNames)
    {
      mInstance = instance;
      mTrackResourceNames = trackResourceNames;
      if (mTrackResourceNames)
      {
        mActivityToResource = new HashMap<ActivityId, String>();
      }
    }

    void addAll(List<String> resourceNames)
    {
      // Add resources and keep track of number of times resource was loaded
      for (String resourceName : resourceNames)
      {
        // This skip also prevents endless recursion when nested resources reference each other,
        // because add records a name before it visits that resource's nested names.
        if (mResources.keySet().contains(resourceName))
        {
          // Already loaded this resource
          continue;
        }
        
        // One name can resolve to several resources, for example copies from different libraries;
        // each one is merged.
        List<? extends MetadataResource> resources = mInstance.mProvider.getBootstrapResources(resourceName);
        
        for (MetadataResource resource : resources)
        {
          add(resource);
        }
      }
    }

    void add(MetadataResource resource)
    {
      String resourceName = resource.getName();
      ParsingContext pc = new ParsingContext(resourceName, null);
      if (LOG.isFine())
      {
        LOG.fine("LOADING_CONFIG", new Object[]{resourceName});
      }

      // Counts how many resources share this name; only the key order is read by getResourceNames.
      Integer count = mResources.get(resourceName);
      if (count == null)
      {
        mResources.put(resourceName, 1);
      }
      else
      {
        mResources.put(resourceName, count.intValue() + 1);
      }
      
      // If there are any new rules, add them into the current merged rules.
      for (ControlFlowRule rule : resource.getAdfControlFlowRules().values())
      {
        MControlFlowRule existingRule = mRules.get(rule.getFromActivityId());
        if (existingRule == null)
        {
          mRules.put(rule.getFromActivityId(), (MControlFlowRule)rule);
        }
        else
        {
          // Merging keeps the cases of both rules when several resources define rules from the
          // same activity.
          existingRule = ControlFlowRuleXmlImpl.combineControlFlowRules(pc, existingRule, (MControlFlowRule)rule);
          mRules.put(rule.getFromActivityId(), existingRule);
        }
      }
      
      for (ActivityId id : resource.getAdfActivities().keySet())
      {
        // Log a message if a duplicate entry was detected.
        if (mActivities.get(id) != null)
        {
          XmlUtil.log(LOG, Level.WARNING, pc, "DUPLICATE_ACTIVITY", id);
        }
        
        mActivities.put(id, resource.getAdfActivities().get(id));
        if (mTrackResourceNames)
        {
          mActivityToResource.put(id, resource.getName());
        }
      }
      
      for (String name : resource.getManagedBeans().keySet())
      {
        // Log a message if a duplicate entry was detected.
        if (mBeans.get(name) != null)
        {
          XmlUtil.log(LOG, Level.WARNING, pc, "DUPLICATE_MANAGED_BEAN", name);
        }
        
        if (LOG.isFine())
        {
          XmlUtil.log(LOG, Level.FINE, pc, 
                      "ADFc: Loaded managed bean definition for bean: " + name);
          if (LOG.isFiner())
          {
            ManagedBean bean = resource.getManagedBeans().get(name);
            String msg = "ADFc: Managed bean name = " + bean.getName() + ", " +
                         "class = " + bean.getBeanClass() + ", scope = " + bean.getScope();
            XmlUtil.log(LOG, Level.FINER, pc, msg);
          }
        }
        
        
        mBeans.put(name, resource.getManagedBeans().get(name));
      }
      
      if (resource.getExceptionHandlerId() != null)
      {
        if (mExceptionHandler != null)
        {
          XmlUtil.log(LOG, Level.WARNING, pc, "DUPLICATE_EXCEPTION_HANDLER");
        }
        mExceptionHandler = resource.getExceptionHandlerId();
      }
      
      // Add nested resources
      addAll(resource.getMetadataResourceNames());
    }
    
    public Map<ActivityId, MControlFlowRule> getRules()
    {
      return mRules;
    }
    
    public Map<ActivityId, Activity> getActivities()
    {
      return mActivities;
    }
    
    public Map<String, ManagedBean> getBeans()
    {
      return mBeans;
    }
    
    public ActivityId getExceptionHandler()
    {
      return mExceptionHandler;
    }
    
    public List<String> getResourceNames()
    {
      // The names keep first-load order. The caller gets a copy, so changes to it do not affect
      // this bootstrap.
      return new ArrayList<String>(mResources.keySet());
    }
    
    public Map<ActivityId, String> mapActivityToResource()
    {
      return mActivityToResource;
    }
  }
}
