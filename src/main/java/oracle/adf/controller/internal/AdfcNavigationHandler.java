package oracle.adf.controller.internal;

import java.util.Collections;
import java.util.List;

import javax.faces.context.FacesContext;

import oracle.adf.controller.metadata.ActivityId;
import oracle.adf.controller.metadata.model.Activity;
import oracle.adf.controller.metadata.model.Bookmark;
import oracle.adf.controller.metadata.model.PageParameter;
import oracle.adf.controller.metadata.model.ParsingContext;
import oracle.adf.controller.metadata.model.TrainStop;
import oracle.adf.controller.metadata.model.UIInfo;
import oracle.adf.controller.metadata.model.View;

import org.w3c.dom.Node;

/**
 * This class represents a navigation handler.
 * <p>An application can supply its own handler, allowing it to receive the jsf navigation outcome
 * and return non-ADF navigation cases.</p>
 * <p>When extending this class, developers can override the getActivity method to return more customized
 * information about activities if needed.</p>
 */
public abstract class AdfcNavigationHandler
{
  /**
   * Get a destination activity for a navigation start from current activity due to given JSF outcome.
   * @param facesContext   The faces context.
   * @param currentActivity  The source activity id.
   * @param jsfOutcome  The JSF outcome.
   * @return  The destination activity, or null if there is no defined navigation case for the outcome.
   */
  public abstract ActivityId handleNavigation(FacesContext facesContext, String currentActivity, String jsfOutcome);
  
  /**
   * Returns metadata about an activity.
   * <p><code>FacesContext</code> is provided for flexibility when constructing
   * the activity instance, but to ensure portability of application data, the activity 
   * instance should not hold any references to <code>FacesContext</code> or transient
   * state data from it.</p>
   * <p>The default implementation returns a view activity whose page is
   * the local activity id prefixed with "/".</p>
   *
   * @param facesContext the faces context
   * @param activityId the id of the activity
   * @return the activity
   */
  public Activity getActivity(FacesContext facesContext, ActivityId activityId)
  {
       // activityId must be non-null, because the constructor reads its local id. The activity is
       // rebuilt on every call and holds no reference to facesContext.
       return new DefaultViewActivity(activityId);
  }
  
  /**
   * Read-only View that carries only a page name. Every setter, add and remove returns false and
   * changes nothing. Descriptive getters return null, and the bookmark and train stop are null
   * too.
   */
  private static class DefaultViewMetadata implements View
  {
      DefaultViewMetadata(String page)
      {
          super();
          mPage = page;
      }

      public boolean setPageName(String name)
      {
          return false;
      }

      public String getPageName()
      {
          return mPage;
      }

      public boolean setRedirect(boolean b)
      {
          return false;
      }

      public boolean isRedirect()
      {
          return false;
      }

      public boolean addBookmark(Bookmark bookmark)
      {
          return false;
      }

      public boolean removeBookmark(Bookmark bookmark)
      {
          return false;
      }

      public Bookmark getBookmark()
      {
          return null;
      }

      public boolean addInputPageParameter(PageParameter pageParameter)
      {
          return false;
      }

      public boolean removeInputPageParameter(PageParameter pageParameter)
      {
          return false;
      }

      public List<PageParameter> getInputPageParameters()
      {
          // Always an empty list, so this view never declares input page parameters.
          return Collections.emptyList();
      }

      public boolean setTrainStop(TrainStop trainStop)
      {
          return false;
      }

      public TrainStop getTrainStop()
      {
          return null;
      }

      public ActivityId getId()
      {
          return null;
      }

      public String getType()
      {
          return null;
      }

      public Object getMetadataObject()
      {
          return null;
      }

      public UIInfo getUIInfo()
      {
          return null;
      }

      public boolean setDescription(String description)
      {
          return false;
      }

      public String getDescription()
      {
          return null;
      }

      public boolean setDisplayName(String displayName)
      {
          return false;
      }

      public String getDisplayName()
      {
          return null;
      }

      public boolean setSmallIcon(String smallIcon)
      {
          return false;
      }

      public String getSmallIcon()
      {
          return null;
      }

      public boolean setLargeIcon(String largeIcon)
      {
          return false;
      }

      public String getLargeIcon()
      {
          return null;
      }

      public boolean validate()
      {
          return false;
      }

      public boolean setIdAttribute(String idAttribute)
      {
          return false;
      }

      public String getIdAttribute()
      {
          return null;
      }

      public Node getNode()
      {
          // This throws rather than returning null as DefaultViewActivity.getNode does, so code
          // that walks metadata nodes must not reach this view.
          throw new UnsupportedOperationException();
      }

      public ParsingContext getParsingContext()
      {
          // Returns a new context on each call, naming a fixed source string with no node, so
          // callers cannot rely on identity between calls.
          return new ParsingContext("ADFcNavigationHandler.java", null, false);
      }
      
      private String mPage;
  }

  /**
   * Minimal activity of type "view" whose metadata object is the DefaultViewMetadata built in the
   * constructor. It holds no FacesContext state.
   */
  private static class DefaultViewActivity implements Activity
  {
      DefaultViewActivity(ActivityId activityId)
      {
          super();
          mActivityId = activityId;
          // The page is fixed at construction from the local id. For example, local id "home"
          // gives page "/home". A null activityId fails here with NullPointerException.
          String page = "/" + activityId.getLocalActivityId();
          mMetadata = new DefaultViewMetadata(page);
      }

      public ActivityId getId()
      {
          return mActivityId;
      }

      public String getType()
      {
          return "view";
      }
      
      public Object getMetadataObject()
      {
          return mMetadata;
      }

      public String getDescription()
      {
          return null;
      }

      public String getDisplayName()
      {
          return null;
      }

      public String getLargeIcon()
      {
          return null;
      }

      public String getSmallIcon()
      {
          return null;
      }

      /**
       * Always mirrors the local activity id; setIdAttribute returns false and cannot change it.
       */
      public String getIdAttribute()
      {
          return getId().getLocalActivityId();
      }

      public Node getNode()
      {
          return null;
      }

      public ParsingContext getParsingContext()
      {
          return new ParsingContext("ADFcNavigationHandler.java", null, false);
      }

      public UIInfo getUIInfo()
      {
          return null;
      }

      public boolean setDescription(String description)
      {
          return false;
      }

      public boolean setDisplayName(String displayName)
      {
          return false;
      }

      public boolean setLargeIcon(String largeIcon)
      {
          return false;
      }

      public boolean setSmallIcon(String smallIcon)
      {
          return false;
      }

      public boolean validate()
      {
          return false;
      }

      public boolean setIdAttribute(String idAttribute)
      {
          return false;
      }
      
      private ActivityId mActivityId;
      private View mMetadata;
  }
}
