// Stand-in for the engine's Geometry (jMonkeyEngine 1.0 is not served here): a spatial whose data
// lies in batches.
package com.jme.scene;

import com.jme.math.Vector3f;
import com.jme.renderer.ColorRGBA;
import com.jme.scene.batch.GeomBatch;
import com.jme.util.geom.BufferUtils;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class Geometry extends Spatial {

    protected List<GeomBatch> batchList = new ArrayList<GeomBatch>();

    public Geometry(String name, GeomBatch batch) {
        super(name);
        addBatch(batch);
    }

    public int getBatchCount() { return batchList.size(); }

    public GeomBatch getBatch(int index) { return batchList.get(index); }

    public void addBatch(GeomBatch batch) {
        batch.setParentGeom(this);
        batchList.add(batch);
    }

    public void removeBatch(int index) { batchList.remove(index); }

    /** Fills the first batch with the given vertices in one colour. */
    protected void setVertices(Vector3f[] vertices, ColorRGBA color) {
        FloatBuffer buffer = BufferUtils.createFloatBuffer(vertices.length * 3);
        for (int i = 0; i < vertices.length; i++) {
            BufferUtils.setInBuffer(vertices[i], buffer, i);
        }
        getBatch(0).setVertexBuffer(buffer);
        getBatch(0).setVertexCount(vertices.length);
        getBatch(0).setDefaultColor(color);
    }
}
