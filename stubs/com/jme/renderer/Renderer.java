// Stand-in for the engine's Renderer (jMonkeyEngine 1.0 is not served here): it only creates the
// render states; nothing is drawn.
package com.jme.renderer;

import com.jme.scene.state.GLSLShaderObjectsState;
import com.jme.scene.state.LightState;
import com.jme.scene.state.MaterialState;
import com.jme.scene.state.TextureState;

public class Renderer {

    public MaterialState createMaterialState() { return new MaterialState(); }
    public TextureState createTextureState() { return new TextureState(); }
    public LightState createLightState() { return new LightState(); }
    public GLSLShaderObjectsState createGLSLShaderObjectsState() { return new GLSLShaderObjectsState(); }
}
