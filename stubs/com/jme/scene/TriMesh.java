// Stand-in for the engine's TriMesh (jMonkeyEngine 1.0 is not served here): a geometry of
// triangle batches.
package com.jme.scene;

import com.jme.scene.batch.TriangleBatch;
import com.jme.util.geom.BufferUtils;

import java.nio.FloatBuffer;
import java.util.ArrayList;

public class TriMesh extends Geometry {

    public TriMesh(String name) {
        super(name, new TriangleBatch());
    }

    public TriangleBatch getBatch(int index) { return (TriangleBatch) super.getBatch(index); }

    public FloatBuffer getTangentBuffer(int batchIndex) { return getBatch(batchIndex).getTangentBuffer(); }

    public FloatBuffer getBinormalBuffer(int batchIndex) { return getBatch(batchIndex).getBinormalBuffer(); }

    /** Writes vertex i at center + radius * normal, with its normal and texture coordinate. */
    protected static void putVertex(int i, float[] center, float radius, float[] normal, float u, float v,
            float[] vertices, float[] normals, float[] texCoords) {
        for (int axis = 0; axis < 3; axis++) {
            normals[i * 3 + axis] = normal[axis];
            vertices[i * 3 + axis] = center[axis] + radius * normal[axis];
        }
        texCoords[i * 2] = u;
        texCoords[i * 2 + 1] = v;
    }

    /** Fills the first batch: 3 floats a vertex and normal, 2 a texture coordinate (unit 0). */
    protected void setData(float[] vertices, float[] normals, float[] texCoords, int[] indices) {
        TriangleBatch batch = getBatch(0);
        batch.setVertexBuffer(BufferUtils.createFloatBuffer(vertices));
        batch.setNormalBuffer(BufferUtils.createFloatBuffer(normals));
        ArrayList<FloatBuffer> textures = new ArrayList<FloatBuffer>();
        textures.add(BufferUtils.createFloatBuffer(texCoords));
        batch.setTextureBuffers(textures);
        batch.setVertexCount(vertices.length / 3);
        batch.setIndexBuffer(BufferUtils.createIntBuffer(indices.length).put(indices));
        batch.getIndexBuffer().rewind();
        batch.setTriangleQuantity(indices.length / 3);
    }
}
