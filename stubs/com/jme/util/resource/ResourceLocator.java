// Stand-in for the engine's ResourceLocator (jMonkeyEngine 1.0 is not served here).
package com.jme.util.resource;

import java.net.URL;

public interface ResourceLocator {

    /** The URL of the named resource, or null when this locator doesn't have it. */
    URL locateResource(String name);
}
