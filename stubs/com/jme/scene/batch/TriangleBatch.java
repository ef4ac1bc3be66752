// Stand-in for the engine's TriangleBatch (jMonkeyEngine 1.0 is not served here): a batch of
// indexed triangles, with the tangent (3 floats a vertex) and binormal (1 float a vertex) buffers.
package com.jme.scene.batch;

import com.jme.util.export.JMEExporter;
import com.jme.util.export.JMEImporter;
import com.jme.util.export.Savable;

import java.io.IOException;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class TriangleBatch extends GeomBatch implements Savable {

    public static final int TRIANGLES = 0;

    protected int mode = TRIANGLES;
    protected IntBuffer indexBuffer;
    protected int triangleCount;
    protected FloatBuffer tangentBuffer, binormalBuffer;

    public int getMode() { return mode; }
    public void setMode(int mode) { this.mode = mode; }
    public IntBuffer getIndexBuffer() { return indexBuffer; }
    public void setIndexBuffer(IntBuffer buffer) { indexBuffer = buffer; }
    public int getTriangleCount() { return triangleCount; }
    public void setTriangleQuantity(int count) { triangleCount = count; }
    public FloatBuffer getTangentBuffer() { return tangentBuffer; }
    public void setTangentBuffer(FloatBuffer buffer) { tangentBuffer = buffer; }
    public FloatBuffer getBinormalBuffer() { return binormalBuffer; }
    public void setBinormalBuffer(FloatBuffer buffer) { binormalBuffer = buffer; }

    /** Nothing is exported by the stand-in. */
    public void write(JMEExporter e) throws IOException {}

    public void read(JMEImporter e) throws IOException {}
}
