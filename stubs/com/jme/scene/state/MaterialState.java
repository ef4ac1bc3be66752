// Stand-in for the engine's MaterialState (jMonkeyEngine 1.0 is not served here): a plain holder.
package com.jme.scene.state;

import com.jme.renderer.ColorRGBA;

public class MaterialState extends RenderState {

    private ColorRGBA ambient, diffuse, specular;
    private float shininess;

    public int getType() { return RS_MATERIAL; }

    public void setAmbient(ColorRGBA ambient) { this.ambient = ambient; }
    public void setDiffuse(ColorRGBA diffuse) { this.diffuse = diffuse; }
    public void setSpecular(ColorRGBA specular) { this.specular = specular; }
    public void setShininess(float shininess) { this.shininess = shininess; }
}
