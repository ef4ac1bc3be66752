package org.caldavo.bump.advanced;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jme.input.KeyInput;
import com.jme.scene.Node;
import com.jme.scene.Point;
import com.jme.scene.Spatial;
import com.jme.scene.TriMesh;
import com.jme.scene.state.GLSLShaderObjectsState;

import org.caldavo.bump.ShaderTriBatch;
import org.caldavo.bump.injector.InjectorUtils;
import org.junit.jupiter.api.Test;

class AdvancedDemosTest {

    static TriMesh shownMesh(Node root) {
        for (Spatial s : root.getChildren()) {
            if (s.getName() != null && s.getName().startsWith("Test ")) {
                return (TriMesh) s;
            }
        }
        return null;
    }

    static void assertAttributesFrom(TriMesh mesh, GLSLShaderObjectsState shader) {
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
                GLSLShaderObjectsState shader = (GLSLShaderObjectsState) sphere.getRenderState(14);
                assertTrue(shader.getAttributes().isEmpty());
                stepFrame(0.02f);
                assertAttributesFrom(sphere, shader);
                assertTrue(shader.getUniforms().containsKey("CombinedMap"));

                KeyInput.get().press(KeyInput.KEY_M);
                stepFrame(0.02f);
                TriMesh torus = shownMesh(rootNode);
                assertEquals("Test Torus", torus.getName());
                assertAttributesFrom(torus, shader);
            }
        };
    }

    @Test
    void advancedTangentGenTestShowsAxesAndProblemVertices() {
        new AdvancedTangentGenTest() {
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
