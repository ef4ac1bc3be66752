// Stand-in for the engine's Box (jMonkeyEngine 1.0 is not served here): an axis-aligned box, 4
// vertices and 2 triangles a face, each face textured 0..1.
package com.jme.scene.shape;

import com.jme.math.Vector3f;
import com.jme.scene.TriMesh;

public class Box extends TriMesh {

    // per face: the normal, then the directions of u and v, with u x v = normal
    private static final int[][] FACES = {
        {1, 0, 0, 0, 0, -1, 0, 1, 0}, {-1, 0, 0, 0, 0, 1, 0, 1, 0},
        {0, 1, 0, 1, 0, 0, 0, 0, -1}, {0, -1, 0, 1, 0, 0, 0, 0, 1},
        {0, 0, 1, 1, 0, 0, 0, 1, 0}, {0, 0, -1, -1, 0, 0, 0, 1, 0}};
    private static final int[] CORNERS = {0, 0, 1, 0, 1, 1, 0, 1};

    public Box(String name, Vector3f center, float xExtent, float yExtent, float zExtent) {
        super(name);
        float[] extent = {xExtent, yExtent, zExtent};
        float[] c = {center.x, center.y, center.z};
        float[] vertices = new float[72], normals = new float[72], texCoords = new float[48];
        int[] indices = new int[36];
        for (int f = 0; f < 6; f++) {
            int[] face = FACES[f];
            for (int k = 0; k < 4; k++) {
                int v = f * 4 + k, su = CORNERS[k * 2] * 2 - 1, sv = CORNERS[k * 2 + 1] * 2 - 1;
                for (int axis = 0; axis < 3; axis++) {
                    vertices[v * 3 + axis] = c[axis]
                            + extent[axis] * (face[axis] + su * face[3 + axis] + sv * face[6 + axis]);
                    normals[v * 3 + axis] = face[axis];
                }
                texCoords[v * 2] = CORNERS[k * 2];
                texCoords[v * 2 + 1] = CORNERS[k * 2 + 1];
            }
            int[] quad = {0, 1, 2, 0, 2, 3};
            for (int k = 0; k < 6; k++) {
                indices[f * 6 + k] = f * 4 + quad[k];
            }
        }
        setData(vertices, normals, texCoords, indices);
    }
}
