// Stand-in for the engine's VBOInfo (jMonkeyEngine 1.0 is not served here): a plain holder.
package com.jme.scene;

public class VBOInfo {}
