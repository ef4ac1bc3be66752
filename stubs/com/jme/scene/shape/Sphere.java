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
        float[] origin = {center.x, center.y, center.z};
        for (int i = 0; i < rings; i++) {
            float v = (i + 1f) / (zSamples - 1), lat = -FastMath.HALF_PI + FastMath.PI * v;
            for (int j = 0; j < ringSize; j++) {
                float u = (float) j / radialSamples, lon = FastMath.TWO_PI * u;
                float[] normal = {FastMath.cos(lat) * FastMath.cos(lon), FastMath.cos(lat) * FastMath.sin(lon),
                    FastMath.sin(lat)};
                putVertex(i * ringSize + j, origin, radius, normal, u, v, vertices, normals, texCoords);
            }
        }
        putVertex(south, origin, radius, new float[] {0, 0, -1}, 0.5f, 0, vertices, normals, texCoords);
        putVertex(north, origin, radius, new float[] {0, 0, 1}, 0.5f, 1, vertices, normals, texCoords);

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
}
