// Stand-in for the engine's PointLight (jMonkeyEngine 1.0 is not served here): a plain holder.
package com.jme.light;

import com.jme.math.Vector3f;
import com.jme.renderer.ColorRGBA;

public class PointLight {

    private ColorRGBA ambient, diffuse, specular;
    private boolean attenuate, enabled;
    private Vector3f location = new Vector3f();

    public void setAmbient(ColorRGBA ambient) { this.ambient = ambient; }
    public void setDiffuse(ColorRGBA diffuse) { this.diffuse = diffuse; }
    public void setSpecular(ColorRGBA specular) { this.specular = specular; }
    public void setAttenuate(boolean attenuate) { this.attenuate = attenuate; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public void setLocation(Vector3f location) { this.location = location; }
    public Vector3f getLocation() { return location; }
}
