// Stand-in for the engine's Torus (jMonkeyEngine 1.0 is not served here): a tube of radius
// innerRadius around a circle of radius outerRadius in the xy plane, a grid with both seams
// repeated so u (around the circle) and v (around the tube) run 0..1.
package com.jme.scene.shape;

import com.jme.math.FastMath;
import com.jme.scene.TriMesh;

public class Torus extends TriMesh {

    public Torus(String name, int circleSamples, int radialSamples, float innerRadius, float outerRadius) {
        super(name);
        int rowSize = radialSamples + 1, count = (circleSamples + 1) * rowSize;
        float[] vertices = new float[count * 3], normals = new float[count * 3], texCoords = new float[count * 2];
        for (int i = 0; i <= circleSamples; i++) {
            float u = (float) i / circleSamples, a = FastMath.TWO_PI * u;
            for (int j = 0; j <= radialSamples; j++) {
                float v = (float) j / radialSamples, b = FastMath.TWO_PI * v;
                float[] normal = {FastMath.cos(b) * FastMath.cos(a), FastMath.cos(b) * FastMath.sin(a), FastMath.sin(b)};
                float[] center = {outerRadius * FastMath.cos(a), outerRadius * FastMath.sin(a), 0};
                putVertex(i * rowSize + j, center, innerRadius, normal, u, v, vertices, normals, texCoords);
            }
        }
        int[] indices = new int[circleSamples * radialSamples * 6];
        int n = 0;
        for (int i = 0; i < circleSamples; i++) {
            for (int j = 0; j < radialSamples; j++) {
                int a = i * rowSize + j, b = a + rowSize, c = b + 1, d = a + 1;
                int[] quad = {a, b, c, a, c, d};
                System.arraycopy(quad, 0, indices, n, 6);
                n += 6;
            }
        }
        setData(vertices, normals, texCoords, indices);
    }
}
