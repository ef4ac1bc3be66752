// Stand-in for the engine's FastMath (jMonkeyEngine 1.0 is not served here): float math helpers.
package com.jme.math;

public final class FastMath {

    public static final float PI = (float) Math.PI;
    public static final float TWO_PI = 2 * PI;
    public static final float HALF_PI = PI / 2;
    public static final float QUARTER_PI = PI / 4;

    private FastMath() {}

    public static float sin(float a) { return (float) Math.sin(a); }

    public static float cos(float a) { return (float) Math.cos(a); }

    public static float sqrt(float a) { return (float) Math.sqrt(a); }
}
