/*
 * Maps activity element names to parsing-logic objects, built once when the class loads; callers
 * pass an element's node name and get back the logic for that type, or an exception when the name
 * is not registered.
 */
package oracle.adf.controller.internal.metadata.xml;

import java.util.HashMap;
import java.util.Map;

import oracle.adf.controller.activity.UnknownActivityTypeException;
import oracle.adf.controller.internal.activity.ActivityParsingLogic;

public class ActivityParsingLogicFactory {
    /**
     * Each type has a single instance, so every lookup of that type returns the same shared
     * object.
     */
    static Map<String, ActivityParsingLogic> sActivityImpls = new HashMap<String, ActivityParsingLogic>();

    static {
        sActivityImpls.put("method-call", new MethodCallMetadataXmlImpl());
        sActivityImpls.put("save-point-restore", new SavePointRestoreXmlImpl());
        sActivityImpls.put("task-flow-call", new TaskFlowCallXmlImpl());
        sActivityImpls.put("task-flow-return", new TaskFlowReturnXmlImpl());

        // Router
        sActivityImpls.put("router", new RouterMetadataXmlImpl());

        // Views
        sActivityImpls.put("view", new ViewXmlImpl());
        sActivityImpls.put("url-view", new UrlViewXmlImpl());

        // Parent actions
        sActivityImpls.put("parent-action", new ParentActionXmlImpl());
    }
    
    protected ActivityParsingLogicFactory() {
    }
    
    public static ActivityParsingLogic getActivityParsingLogic(String activityType)
        throws UnknownActivityTypeException {
        ActivityParsingLogic impl = sActivityImpls.get(activityType);
        // Matching is exact and case-sensitive: "view" finds the view logic, but "View" or a null
        // type gets no entry and throws.
        if (impl == null) {
            throw new UnknownActivityTypeException(activityType);
        }
        return impl;
    }
}
