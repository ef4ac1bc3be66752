// Stand-in for the engine's DisplaySystem (jMonkeyEngine 1.0 is not served here): the one display
// of 640x480, whose renderer works before any window is open.
package com.jme.system;

import com.jme.renderer.Renderer;

public class DisplaySystem {

    private static final DisplaySystem display = new DisplaySystem();
    private final Renderer renderer = new Renderer();

    public static DisplaySystem getDisplaySystem() { return display; }

    public Renderer getRenderer() { return renderer; }
    public int getWidth() { return 640; }
    public int getHeight() { return 480; }
}
