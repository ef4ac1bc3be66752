package org.caldavo.bump.basic;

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

import org.junit.jupiter.api.Test;

class BasicDemosTest {

    /** The shown sample mesh: the meshes are named "Test ...". */
    static TriMesh shownMesh(Node root) {
        for (Spatial s : root.getChildren()) {
            if (s.getName() != null && s.getName().startsWith("Test ")) {
                return (TriMesh) s;
            }
        }
        return null;
    }

    static class Demo extends BumpMeshTest {
        Node root() {
            return rootNode;
        }

        void press(int key) {
            KeyInput.get().press(key);
            stepFrame(0.02f);
        }

        {
            initGame();
        }
    }

    @Test
    void bumpMeshTestPointsTheShaderAtTheShownMesh() {
        Demo demo = new Demo();
        TriMesh sphere = shownMesh(demo.root());
        GLSLShaderObjectsState shader = (GLSLShaderObjectsState) sphere.getRenderState(14);
        assertEquals("Test Sphere", sphere.getName());
        assertSame(sphere.getTangentBuffer(0), shader.getAttributes().get("Tangent"));
        assertSame(sphere.getBinormalBuffer(0), shader.getAttributes().get("FlipBinormal"));
        assertTrue(shader.getUniforms().containsKey("HeightMap"));

        demo.press(KeyInput.KEY_1);
        assertTrue(shader.getFragmentSource().contains("NormalMap"));
        assertFalse(shader.getUniforms().containsKey("HeightMap"));
        assertFalse(shader.getUniforms().containsKey("HeightFactor"));

        demo.press(KeyInput.KEY_M);
        TriMesh torus = shownMesh(demo.root());
        assertEquals("Test Torus", torus.getName());
        assertSame(torus.getTangentBuffer(0), shader.getAttributes().get("Tangent"));
        assertSame(torus.getBinormalBuffer(0), shader.getAttributes().get("FlipBinormal"));

        int children = demo.root().getChildren().size();
        demo.press(KeyInput.KEY_Y);
        assertEquals(children + 1, demo.root().getChildren().size());
        Node debug = (Node) demo.root().getChildren().get(children);
        assertSame(torus.getLocalTranslation(), debug.getLocalTranslation());
    }

    @Test
    void tangentGenTestShowsAxesAndProblemVertices() {
        new TangentGenTest() {
            {
                initGame();
                boolean axes = false, problems = false;
                for (Spatial s : rootNode.getChildren()) {
                    axes |= s.getName() != null && s.getName().endsWith("tangent space")
                            && !((Node) s).getChildren().isEmpty();
                    problems |= s instanceof Point && ((Point) s).getBatch(0).getVertexCount() == 2;
                }
                assertTrue(axes);
                assertTrue(problems);
            }
        };
    }
}
