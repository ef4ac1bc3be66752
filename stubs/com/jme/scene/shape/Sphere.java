// Stand-in for the engine's Sphere (jMonkeyEngine 1.0 is not served here): zSamples - 2 rings along
// z between two single pole vertices, each ring with its seam vertex repeated so u runs 0..1.
package com.jme.scene.shape;

import com.jme.math.FastMath;
import com.jme.math.Vector3f;
import com.jme.scene.TriMesh;

public class Sphere extends TriMesh {

    public Sphere(String name, Vector3f center, int zSamples, int radialSamples, float radius) {
        super(name);
        int rings = zSamples - 2, ringSize = radialSamples + 1;
        int count = rings * ringSize + 2, south = count - 2, north = count - 1;
        float[] vertices = new float[count * 3], normals = new float[count * 3], texCoords = new float[count * 2];
        for (int i = 0; i < rings; i++) {
            float v = (i + 1f) / (zSamples - 1), lat = -FastMath.HALF_PI + FastMath.PI * v;
            for (int j = 0; j < ringSize; j++) {
                float u = (float) j / radialSamples, lon = FastMath.TWO_PI * u;
                put(i * ringSize + j, FastMath.cos(lat) * FastMath.cos(lon), FastMath.cos(lat) * FastMath.sin(lon),
                        FastMath.sin(lat), u, v, center, radius, vertices, normals, texCoords);
            }
        }
        put(south, 0, 0, -1, 0.5f, 0, center, radius, vertices, normals, texCoords);
        put(north, 0, 0, 1, 0.5f, 1, center, radius, vertices, normals, texCoords);

        int[] indices = new int[radialSamples * (rings - 1) * 6 + radialSamples * 6];
        int n = 0;
        for (int j = 0; j < radialSamples; j++) {
            for (int i = 0; i < rings - 1; i++) {
                int a = i * ringSize + j, b = a + 1, c = a + ringSize + 1, d = a + ringSize;
                int[] quad = {a, b, c, a, c, d};
                System.arraycopy(quad, 0, indices, n, 6);
                n += 6;
            }
            int[] caps = {south, j + 1, j, north, (rings - 1) * ringSize + j, (rings - 1) * ringSize + j + 1};
            System.arraycopy(caps, 0, indices, n, 6);
            n += 6;
        }
        setData(vertices, normals, texCoords, indices);
    }

    private static void put(int i, float nx, float ny, float nz, float u, float v, Vector3f center,
            float radius, float[] vertices, float[] normals, float[] texCoords) {
        float[] normal = {nx, ny, nz}, c = {center.x, center.y, center.z};
        for (int axis = 0; axis < 3; axis++) {
            normals[i * 3 + axis] = normal[axis];
            vertices[i * 3 + axis] = c[axis] + radius * normal[axis];
        }
        texCoords[i * 2] = u;
        texCoords[i * 2 + 1] = v;
    }
}
