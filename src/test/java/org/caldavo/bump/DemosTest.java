/*
 * Runs the demo applications without a window. Each one is subclassed anonymously, and the
 * instance initializer calls initGame, feeds keys through KeyInput and calls stepFrame.
 * BumpMeshTest must point the shader's Tangent and FlipBinormal attributes at the shown mesh's own
 * buffers, and keys 1, M and Y must switch the shader, switch the mesh and add a debug node.
 * AdvancedBumpTest must leave the attributes empty until the first frame, then fill them from the
 * batch's injectors. Both tangent views must show non-empty axes and a two-point problem node.
 */
package org.caldavo.bump;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jme.input.KeyInput;
import com.jme.scene.Node;
import com.jme.scene.Point;
import com.jme.scene.Spatial;
import com.jme.scene.TriMesh;
import com.jme.scene.state.GLSLShaderObjectsState;

import org.caldavo.bump.advanced.AdvancedBumpTest;
import org.caldavo.bump.advanced.AdvancedTangentGenTest;
import org.caldavo.bump.basic.BumpMeshTest;
import org.caldavo.bump.basic.TangentGenTest;
import org.caldavo.bump.injector.InjectorUtils;
import org.junit.jupiter.api.Test;

/** The demos run headless: their own init and frames through the stand-in, keys fed to its input. */
class DemosTest {

    /** The shown sample mesh: the meshes are named "Test ...". */
    static TriMesh shownMesh(Node root) {
        // Returns the first child whose name starts with "Test ", or null. The cast assumes that
        // child is a TriMesh.
        for (Spatial s : root.getChildren()) {
            if (s.getName() != null && s.getName().startsWith("Test ")) {
                return (TriMesh) s;
            }
        }
        return null;
    }

    static GLSLShaderObjectsState shader(TriMesh mesh) {
        return (GLSLShaderObjectsState) mesh.getRenderState(14);
    }

    /**
     * Passes only if some child named "... tangent space" has children and some Point holds
     * exactly two vertices, which are the sphere poles checked in TangentGeneratorTest.
     */
    static void assertAxesAndPoles(Node root) {
        boolean axes = false, poles = false;
        for (Spatial s : root.getChildren()) {
            // The cast to Node assumes the child with the axis name is a Node.
            axes |= s.getName() != null && s.getName().endsWith("tangent space") && !((Node) s).getChildren().isEmpty();
            poles |= s instanceof Point && ((Point) s).getBatch(0).getVertexCount() == 2;
        }
        assertTrue(axes);
        assertTrue(poles);
    }

    static void press(int key) {
        KeyInput.get().press(key);
    }

    @Test
    void bumpMeshTestPointsTheShaderAtTheShownMesh() {
        // The instance initializer runs after the demo's constructor, so rootNode and the other
        // demo fields can be used once initGame has run.
        new BumpMeshTest() {
            {
                initGame();
                TriMesh sphere = shownMesh(rootNode);
                GLSLShaderObjectsState shader = shader(sphere);
                assertEquals("Test Sphere", sphere.getName());
                assertSame(sphere.getTangentBuffer(0), shader.getAttributes().get("Tangent"));
                assertSame(sphere.getBinormalBuffer(0), shader.getAttributes().get("FlipBinormal"));
                assertTrue(shader.getUniforms().containsKey("HeightMap"));

                // A pressed key only takes effect after a frame is stepped.
                press(KeyInput.KEY_1);
                stepFrame(0.02f);
                assertTrue(shader.getFragmentSource().contains("NormalMap"));
                assertFalse(shader.getUniforms().containsKey("HeightMap"));
                assertFalse(shader.getUniforms().containsKey("HeightFactor"));

                press(KeyInput.KEY_M);
                stepFrame(0.02f);
                // The shader state stays the same object. After M it must hold the torus buffers
                // in place of the sphere's.
                TriMesh torus = shownMesh(rootNode);
                assertEquals("Test Torus", torus.getName());
                assertSame(torus.getTangentBuffer(0), shader.getAttributes().get("Tangent"));
                assertSame(torus.getBinormalBuffer(0), shader.getAttributes().get("FlipBinormal"));

                // Y must add exactly one child at the end of the root, and that debug node shares
                // the torus's translation vector.
                int children = rootNode.getChildren().size();
                press(KeyInput.KEY_Y);
                stepFrame(0.02f);
                assertEquals(children + 1, rootNode.getChildren().size());
                Node debug = (Node) rootNode.getChildren().get(children);
                assertSame(torus.getLocalTranslation(), debug.getLocalTranslation());
            }
        };
    }

    static void assertAttributesFrom(TriMesh mesh) {
        GLSLShaderObjectsState shader = shader(mesh);
        ShaderTriBatch batch = (ShaderTriBatch) mesh.getBatch(0);
        assertSame(InjectorUtils.getFloatBuffer(batch.getDataInjector(shader, "Tangent")),
                shader.getAttributes().get("Tangent"));
        assertSame(InjectorUtils.getIntBuffer(batch.getDataInjector(shader, "FlipBinormal")),
                shader.getAttributes().get("FlipBinormal"));
    }

    @Test
    void advancedBumpTestInjectsTheShownMeshesTangentsWhenDrawn() {
        new AdvancedBumpTest() {
            {
                initGame();
                TriMesh sphere = shownMesh(rootNode);
                // Before any frame the attributes are empty, since the injectors only set them
                // when the batch is drawn.
                assertTrue(shader(sphere).getAttributes().isEmpty());
                stepFrame(0.02f);
                assertAttributesFrom(sphere);
                assertTrue(shader(sphere).getUniforms().containsKey("CombinedMap"));

                press(KeyInput.KEY_M);
                stepFrame(0.02f);
                TriMesh torus = shownMesh(rootNode);
                assertEquals("Test Torus", torus.getName());
                assertAttributesFrom(torus);
            }
        };
    }

    @Test
    void tangentViewsShowAxesAndProblemVertices() {
        new TangentGenTest() {
            {
                initGame();
                assertAxesAndPoles(rootNode);
            }
        };
        // The advanced view must show the same axes and poles as the basic one.
        new AdvancedTangentGenTest() {
            {
                initGame();
                assertAxesAndPoles(rootNode);
            }
        };
    }
}
