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
    protected ArrayList<FloatBuffer> textureBuffers = new ArrayList<FloatBuffer>();
    protected int vertexCount;
    protected VBOInfo vboInfo;
    protected ColorRGBA defaultColor;
    protected BoundingVolume modelBound;
    protected boolean castsShadows = true, hasDirtyVertices, enabled = true;

    public Geometry getParentGeom() { return parentGeom; }
    public void setParentGeom(Geometry geom) { parentGeom = geom; }
    public FloatBuffer getVertexBuffer() { return vertexBuffer; }
    /**
     * Only stores the buffer and leaves the vertex count as it was; the engine's GeomBatch also
     * sets the count to the buffer's limit / 3, so callers here set it themselves.
     */
    public void setVertexBuffer(FloatBuffer buffer) { vertexBuffer = buffer; }
    public FloatBuffer getNormalBuffer() { return normalBuffer; }
    public void setNormalBuffer(FloatBuffer buffer) { normalBuffer = buffer; }
    public FloatBuffer getColorBuffer() { return colorBuffer; }
    public void setColorBuffer(FloatBuffer buffer) { colorBuffer = buffer; }
    public ArrayList<FloatBuffer> getTextureBuffers() { return textureBuffers; }
    public void setTextureBuffers(ArrayList<FloatBuffer> buffers) { textureBuffers = buffers; }
    public FloatBuffer getTextureBuffer(int unit) { return unit < textureBuffers.size() ? textureBuffers.get(unit) : null; }
    public int getVertexCount() { return vertexCount; }
    public void setVertexCount(int count) { vertexCount = count; }
    public VBOInfo getVBOInfo() { return vboInfo; }
    public void setVBOInfo(VBOInfo info) { vboInfo = info; }
    public ColorRGBA getDefaultColor() { return defaultColor; }
    public void setDefaultColor(ColorRGBA color) { defaultColor = color; }
    public BoundingVolume getModelBound() { return modelBound; }
    public void setModelBound(BoundingVolume bound) { modelBound = bound; }
    public boolean isCastsShadows() { return castsShadows; }
    public void setCastsShadows(boolean casts) { castsShadows = casts; }
    public boolean hasDirtyVertices() { return hasDirtyVertices; }
    public void setHasDirtyVertices(boolean dirty) { hasDirtyVertices = dirty; }
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
}
