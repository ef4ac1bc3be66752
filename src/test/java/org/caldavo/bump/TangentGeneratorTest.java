/*
 * Checks tangent generation on a small hand-built mesh: a unit quad facing +z plus a triangle
 * whose texture coordinates are all equal. The basic generator must give tangents along u, the
 * flip sign for a mirrored mapping, and debug lines and points only while debug data is on. The
 * advanced generator must put the same numbers into the injectors of a ShaderTriBatch and read
 * them back for its axis view. On a sphere, only the two poles may be reported.
 */
package org.caldavo.bump;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jme.math.Vector3f;
import com.jme.scene.Line;
import com.jme.scene.Node;
import com.jme.scene.Point;
import com.jme.scene.TriMesh;
import com.jme.scene.shape.Sphere;
import com.jme.scene.state.GLSLShaderObjectsState;
import com.jme.util.geom.BufferUtils;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import org.caldavo.bump.injector.InjectorUtils;
import org.junit.jupiter.api.Test;

class TangentGeneratorTest {

    /** A quad in the xy plane facing +z, its u along +x (or -x when mirrored), then a triangle whose texture coordinates are all equal. */
    static TriMesh quad(boolean mirrored) {
        return new TriMesh("quad") {
            {
                // Unmirrored, u is 0 at x=0 and grows toward +x. Mirrored, u is 1 at x=0, so it
                // grows toward -x.
                float u0 = mirrored ? 1 : 0, u1 = 1 - u0;
                // Vertices 0-3 form the quad and vertices 4-6 form a separate triangle at x=5..6.
                // Every normal is +z, and the last three uv pairs are all (.5,.5), so that
                // triangle's det is 0.
                setData(new float[] {0, 0, 0, 1, 0, 0, 1, 1, 0, 0, 1, 0, 5, 0, 0, 6, 0, 0, 5, 1, 0},
                        new float[] {0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 1},
                        new float[] {u0, 0, u1, 0, u1, 1, u0, 1, .5f, .5f, .5f, .5f, .5f, .5f},
                        new int[] {0, 1, 2, 0, 2, 3, 4, 5, 6});
            }
        };
    }

    @Test
    void basicTangentsFollowTheTextureDirection() {
        BasicTangentGenerator gen = new BasicTangentGenerator();
        gen.setGenerateDebugData(true);
        TriMesh mesh = quad(false);
        gen.generateTangents(mesh, 0);

        FloatBuffer tangents = mesh.getTangentBuffer(0);
        Vector3f t = new Vector3f();
        // Vertex 2 at (1,1,0) is shared by both quad triangles, and each of them gives T=(1,0,0).
        BufferUtils.populateFromBuffer(t, tangents, 2);
        assertEquals(1, t.x, 1e-5);
        assertEquals(0, t.y, 1e-5);
        assertEquals(1f, mesh.getBinormalBuffer(0).get(2));

        Node lines = gen.getProblemTriLines();
        // Only the degenerate triangle is a problem triangle. Its three vertices get no sum and
        // weight 0, which fails the usable test.
        assertEquals(1, lines.getChildren().size());
        // the degenerate triangle's vertices have no tangent
        assertEquals(3, gen.getProblemVerticesPoints().getBatch(0).getVertexCount());

        TriMesh mirrored = quad(true);
        gen.generateTangents(mirrored, 0);
        BufferUtils.populateFromBuffer(t, mirrored.getTangentBuffer(0), 0);
        // Mirrored, the tangent turns to -x and the binormal flag becomes -1, as traced in the
        // generator.
        assertEquals(-1, t.x, 1e-5);
        assertEquals(-1f, mirrored.getBinormalBuffer(0).get(0));

        gen.setGenerateDebugData(false);
        // With debug off the lists are cleared and never refilled, so both getters return null.
        gen.generateTangents(quad(false), 0);
        assertNull(gen.getProblemTriLines());
        assertNull(gen.getProblemVerticesPoints());
    }

    @Test
    void advancedTangentsRideOnShaderTriBatchInjectors() {
        // The basic generator's output on an identical mesh serves as the reference values.
        TriMesh basic = quad(true);
        new BasicTangentGenerator().generateTangents(basic, 0);

        GLSLShaderObjectsState shader = new GLSLShaderObjectsState();
        AdvancedTangentGenerator gen = new AdvancedTangentGenerator(shader, "Tangent", "FlipBinormal");
        TriMesh mesh = quad(true);
        gen.generateTangents(mesh, 0);

        assertEquals(1, mesh.getBatchCount());
        ShaderTriBatch batch = (ShaderTriBatch) mesh.getBatch(0);
        FloatBuffer tangents = InjectorUtils.getFloatBuffer(batch.getDataInjector(shader, "Tangent"));
        IntBuffer flips = InjectorUtils.getIntBuffer(batch.getDataInjector(shader, "FlipBinormal"));
        // 12 floats are the 4 quad vertices times 3, and 4 entries are their flip values.
        for (int i = 0; i < 12; i++) {
            assertEquals(basic.getTangentBuffer(0).get(i), tangents.get(i));
        }
        for (int i = 0; i < 4; i++) {
            assertEquals(basic.getBinormalBuffer(0).get(i), flips.get(i));
        }

        // the axes are read back through the injectors: a tangent line from vertex 1 along -x
        Node axis = (Node) gen.createTangentSpaceAxis(mesh);
        FloatBuffer tangentLines = ((Line) axis.getChildren().get(0)).getBatch(0).getVertexBuffer();
        Vector3f end = new Vector3f();
        // Entries 2 and 3 are vertex 1's tangent segment. Vertex 1 is at x=1, so 1 + (-1)*1 gives
        // an end at x=0.
        BufferUtils.populateFromBuffer(end, tangentLines, 3);
        assertEquals(0, end.x, 1e-5);
        // the binormal of a flipped vertex still points along +v
        BufferUtils.populateFromBuffer(end, ((Line) axis.getChildren().get(1)).getBatch(0).getVertexBuffer(), 3);
        // N x T=(0,-1,0) is negated for a flipped vertex to (0,1,0), so the end point reaches y=1.
        assertEquals(1, end.y, 1e-5);

        // a batch that is not a ShaderTriBatch is skipped
        assertTrue(((Node) gen.createTangentSpaceAxis(quad(false))).getChildren().isEmpty());
    }

    @Test
    void sphereReportsItsPolesAsProblemVertices() {
        AdvancedTangentGenerator gen = new AdvancedTangentGenerator(new GLSLShaderObjectsState(), "Tangent", "FlipBinormal");
        gen.setGenerateDebugData(true);
        // A radius-2 sphere, so its poles lie at z=-2 and z=2.
        Sphere sphere = new Sphere("sphere", new Vector3f(), 10, 10, 2);
        gen.generateTangents(sphere, 0);

        Point poles = gen.getProblemVerticesPoints();
        assertNotNull(poles);
        FloatBuffer points = poles.getBatch(0).getVertexBuffer();
        assertEquals(2, poles.getBatch(0).getVertexCount());
        // z of the first point, then z of the second (floats 2 and 5).
        assertEquals(-2, points.get(2), 1e-5);
        assertEquals(2, points.get(5), 1e-5);
        // The sphere has no triangle with zero uv area.
        assertNull(gen.getProblemTriLines());

        Node info = gen.getAllInfo();
        // Identity check: the info node holds the sphere's own translation object.
        assertTrue(info.getLocalTranslation() == sphere.getLocalTranslation());
        assertFalse(info.getChildren().isEmpty());
    }
}
