// Stand-in for the engine's RenderState (jMonkeyEngine 1.0 is not served here): a state kept on a
// scene element under its type index.
package com.jme.scene.state;

public abstract class RenderState {

    public static final int RS_LIGHT = 3;
    public static final int RS_MATERIAL = 4;
    public static final int RS_TEXTURE = 6;
    public static final int RS_GLSL_SHADER_OBJECTS = 14;
    public static final int RS_MAX_STATE = 17;

    public abstract int getType();
}
