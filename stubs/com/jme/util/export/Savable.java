// Stand-in for the engine's Savable (jMonkeyEngine 1.0 is not served here).
package com.jme.util.export;

import java.io.IOException;

public interface Savable {

    void write(JMEExporter e) throws IOException;

    void read(JMEImporter e) throws IOException;
}
