// Stand-in for the engine's ResourceLocatorTool (jMonkeyEngine 1.0 is not served here): asks the
// locators added for a resource type in turn.
package com.jme.util.resource;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ResourceLocatorTool {

    private static final Map<String, List<ResourceLocator>> locators = new HashMap<String, List<ResourceLocator>>();

    private ResourceLocatorTool() {}

    public static synchronized void addResourceLocator(String type, ResourceLocator locator) {
        locators.computeIfAbsent(type, t -> new ArrayList<ResourceLocator>()).add(locator);
    }

    public static synchronized URL locateResource(String type, String name) {
        for (ResourceLocator locator : locators.getOrDefault(type, new ArrayList<ResourceLocator>())) {
            URL url = locator.locateResource(name);
            if (url != null) {
                return url;
            }
        }
        return null;
    }
}
