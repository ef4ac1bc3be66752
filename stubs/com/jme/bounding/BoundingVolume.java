// Stand-in for the engine's BoundingVolume (jMonkeyEngine 1.0 is not served here): a plain holder.
package com.jme.bounding;

public abstract class BoundingVolume {}
