// Stand-in for the engine's LightState (jMonkeyEngine 1.0 is not served here): a plain holder of
// lights.
package com.jme.scene.state;

import com.jme.light.PointLight;
import com.jme.renderer.ColorRGBA;

import java.util.ArrayList;
import java.util.List;

public class LightState extends RenderState {

    private List<PointLight> lights = new ArrayList<PointLight>();
    private ColorRGBA globalAmbient;

    public int getType() { return RS_LIGHT; }

    public void attach(PointLight light) { lights.add(light); }
    public void detachAll() { lights.clear(); }
    public void setGlobalAmbient(ColorRGBA color) { globalAmbient = color; }
}
