// Stand-in for the engine's GeomBatch (jMonkeyEngine 1.0 is not served here): one batch of a
// geometry's vertex data and settings, kept as given.
package com.jme.scene.batch;

import com.jme.bounding.BoundingVolume;
import com.jme.renderer.ColorRGBA;
import com.jme.scene.Geometry;
import com.jme.scene.SceneElement;
import com.jme.scene.VBOInfo;

import java.nio.FloatBuffer;
import java.util.ArrayList;

public class GeomBatch extends SceneElement {

    protected Geometry parentGeom;
    protected FloatBuffer vertexBuffer, normalBuffer, colorBuffer;
    protected ArrayList<FloatBuffer> texBuf = new ArrayList<FloatBuffer>();
    protected int vertQuantity;
    protected VBOInfo vboInfo;
    protected ColorRGBA defaultColor;
    protected BoundingVolume bound;
    protected boolean castsShadows = true, hasDirtyVertices, enabled = true;

    public Geometry getParentGeom() { return parentGeom; }
    public void setParentGeom(Geometry geom) { parentGeom = geom; }
    public FloatBuffer getVertexBuffer() { return vertexBuffer; }
    public void setVertexBuffer(FloatBuffer buffer) { vertexBuffer = buffer; }
    public FloatBuffer getNormalBuffer() { return normalBuffer; }
    public void setNormalBuffer(FloatBuffer buffer) { normalBuffer = buffer; }
    public FloatBuffer getColorBuffer() { return colorBuffer; }
    public void setColorBuffer(FloatBuffer buffer) { colorBuffer = buffer; }
    public ArrayList<FloatBuffer> getTextureBuffers() { return texBuf; }
    public void setTextureBuffers(ArrayList<FloatBuffer> buffers) { texBuf = buffers; }
    public FloatBuffer getTextureBuffer(int unit) { return unit < texBuf.size() ? texBuf.get(unit) : null; }
    public int getVertexCount() { return vertQuantity; }
    public void setVertexCount(int count) { vertQuantity = count; }
    public VBOInfo getVBOInfo() { return vboInfo; }
    public void setVBOInfo(VBOInfo info) { vboInfo = info; }
    public ColorRGBA getDefaultColor() { return defaultColor; }
    public void setDefaultColor(ColorRGBA color) { defaultColor = color; }
    public BoundingVolume getModelBound() { return bound; }
    public void setModelBound(BoundingVolume bound) { this.bound = bound; }
    public boolean isCastsShadows() { return castsShadows; }
    public void setCastsShadows(boolean casts) { castsShadows = casts; }
    public boolean hasDirtyVertices() { return hasDirtyVertices; }
    public void setHasDirtyVertices(boolean dirty) { hasDirtyVertices = dirty; }
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
}
