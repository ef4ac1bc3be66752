// Stand-in for the engine's JMEExporter (jMonkeyEngine 1.0 is not served here); nothing implements
// it, so its capsule is left untyped.
package com.jme.util.export;

public interface JMEExporter {

    Object getCapsule(Savable object);
}
