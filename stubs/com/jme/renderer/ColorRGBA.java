// Stand-in for the engine's ColorRGBA (jMonkeyEngine 1.0 is not served here): a colour.
package com.jme.renderer;

public class ColorRGBA {

    public float r, g, b, a;

    public ColorRGBA(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }
}
