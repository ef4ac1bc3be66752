// Stand-in for the engine's SimpleResourceLocator (jMonkeyEngine 1.0 is not served here): serves
// names from the folder holding the given url.
package com.jme.util.resource;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;

public class SimpleResourceLocator implements ResourceLocator {

    private URL baseDir;

    public SimpleResourceLocator(URL baseDir) throws URISyntaxException {
        baseDir.toURI();
        this.baseDir = baseDir;
    }

    public URL locateResource(String name) {
        try {
            URL url = new URL(baseDir, name);
            try (InputStream in = url.openStream()) {
                return url;
            }
        } catch (IOException e) {
            return null;
        }
    }
}
