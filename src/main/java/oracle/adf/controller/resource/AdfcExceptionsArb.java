/*
 * Resource bundle holding the controller's message patterns keyed by name. Loggers created in
 * LogUtils name it as their bundle, and the static get looks up one pattern directly.
 */
package oracle.adf.controller.resource;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/** Message texts of the controller's exceptions and log records. */
public class AdfcExceptionsArb extends ListResourceBundle
{
  /** Returns the text for a key. */
  public static String get(String key)
  {
    // getBundle resolves the bundle by this class's name for the default locale, and an unknown
    // key makes getString throw MissingResourceException. The pattern comes back raw, with
    // placeholders such as {0} unfilled, so a caller must format it with its own arguments.
    return ResourceBundle.getBundle(AdfcExceptionsArb.class.getName()).getString(key);
  }

  @Override
  protected Object[][] getContents()
  {
    // Returns the shared array itself; ListResourceBundle builds its key lookup from these pairs.
    return sContents;
  }

  /**
   * Each row is a key and its pattern, and a repeated key would leave only one pattern in the
   * lookup. Placeholders count from {0}: in PARSE_ACTIVITY_FAILED_2, {0} is the activity type and
   * {1} the activity.
   */
  private static final Object[][] sContents = {
    {"CONTROLLER_NOT_INITIALIZED", "The controller could not be initialized."},
    {"CONTROLLER_CONTEXT_NULL", "The controller initializer registered no controller context."},
    {"METADATA_INIT_FAILED", "The controller metadata could not be initialized."},
    {"INVALID_TASKFLOWSLIST_EXPRESSION", "Expression {0} of binding {1} does not give a List."},
    {"TASKFLOWBINDINGATTRIBUTE_ID_CANNOT_BE_NULL", "A task flow entry of binding {0} has no id."},
    {"NON_STRING_DISPLAY_NAME", "Display name {0} is not a String."},
    {"NO_REGION_DATA_STACK", "There is no region data stack for this request."},
    {"INVALID_VIEW_PORT_ID", "There is no view port with id {0}."},
    {"NOT_A_VIEW_ACTIVITY", "Activity {0} is not a view activity."},
    {"TASK_FLOW_READ_DENIED", "Reading task flow {0} is not permitted."},
    {"TASK_FLOW_CONTEXT_ALREADY_SUSPENDED", "The task flow context is already suspended."},
    {"TASK_FLOW_CONTEXT_NOT_SUSPENDED", "The task flow context is not suspended."},
    {"INVALID_CONTROL_FLOW_TARGET", "Control flow case has no valid target activity."},
    {"CANNOT_READ_RESOURCE", "Cannot read resource {0}."},
    {"NAVIGATION_HANDLER_LOAD_FAILED", "Cannot load navigation handler {0}."},
    {"CREATE_ACTIVITY_ID_FAILED", "Cannot create an activity id: {0}"},
    {"CREATE_ACTIVITY_ID_FAIL", "Cannot create the activity id."},
    {"INVALID_ACTIVITY_ID", "The control flow case has no valid target activity id."},
    {"DTRT_NULL_TO_ACTIVITY_ID", "The target activity id must not be null."},
    {"PARSE_NULL_VALUE_2", "Element {0} has no {1}."},
    {"UNKNOWN_ACTIVITY", "Unknown activity type {0}."},
    {"PARSE_ACTIVITY_FAILED", "Cannot parse the activity: {0}"},
    {"PARSE_ACTIVITY_FAILED_2", "Cannot parse activity {1} of type {0}."},
    {"CANNOT_FIND_ACTIVITY", "Cannot find activity {0}."},
    {"USING_CLASS", "Using class {0}."},
    {"LOADING_CONFIG", "Loading configuration {0}."},
    {"DUPLICATE_ACTIVITY", "Duplicate activity {0}."},
    {"DUPLICATE_MANAGED_BEAN", "Duplicate managed bean {0}."},
    {"DUPLICATE_EXCEPTION_HANDLER", "More than one exception handler is defined."},
    {"UNMATCHED_STATE_ON_STACK", "View port {0} does not match view port {1} on the region stack."},
  };
}
