// Stand-in for the engine's JMEImporter (jMonkeyEngine 1.0 is not served here); nothing implements
// it, so its capsule is left untyped.
package com.jme.util.export;

public interface JMEImporter {

    Object getCapsule(Savable object);
}
