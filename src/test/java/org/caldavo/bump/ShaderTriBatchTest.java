/*
 * Tests the per-shader injector lists of ShaderTriBatch and how InjectorDataLogic applies them. A
 * lookup returns the first injector added under a name, and null for an unknown name, a null name,
 * another shader, or after the list is set to null. applyData runs the injectors in the order they
 * were added. It clears the existing attributes once before attribute injectors and the uniforms
 * only when a uniform injector is present. A plain TriangleBatch leaves the shader unchanged.
 */
package org.caldavo.bump;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jme.scene.batch.TriangleBatch;
import com.jme.scene.state.GLSLShaderObjectsState;
import com.jme.util.geom.BufferUtils;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import org.caldavo.bump.injector.AttributeFloatInjector;
import org.caldavo.bump.injector.InjectorDataLogic;
import org.caldavo.bump.injector.ShaderDataInjector;
import org.caldavo.bump.injector.UniformFloatInjector;
import org.caldavo.bump.injector.UniformIntInjector;
import org.junit.jupiter.api.Test;

class ShaderTriBatchTest {

    /**
     * JUnit creates a new instance for each test method, so every test starts with an empty shader
     * and batch.
     */
    private final GLSLShaderObjectsState shader = new GLSLShaderObjectsState();
    private final ShaderTriBatch batch = new ShaderTriBatch();

    @Test
    void findsInjectorsByNameFirstAddedWins() {
        UniformIntInjector first = new UniformIntInjector("Map", 1);
        batch.addDataInjector(shader, first);
        batch.addDataInjector(shader, new UniformIntInjector("Map", 2));

        assertSame(first, batch.getDataInjector(shader, "Map"));
        assertNull(batch.getDataInjector(shader, "Other"));
        assertNull(batch.getDataInjector(shader, null));
        assertNull(batch.getDataInjector(new GLSLShaderObjectsState(), "Map"));

        batch.setInjectors(shader, null);
        assertNull(batch.getAllInjectors(shader));
        assertNull(batch.getDataInjector(shader, "Map"));
    }

    @Test
    void injectsInOrderClearingEachPresentKindOnce() {
        List<String> sent = new ArrayList<String>();
        shader.setUniform("Kept", 7);
        FloatBuffer tangents = BufferUtils.createFloatBuffer(3);
        // An attribute set beforehand; its absence after applyData shows the attributes were
        // cleared.
        shader.setAttributePointer("Stale", 3, false, 0, tangents);
        batch.addDataInjector(shader, new AttributeFloatInjector("Tangent", 3, 0, tangents));
        // Typed ATTRIBUTE, it records the attribute names present when it runs. Seeing only
        // Tangent shows it ran after Tangent and before Normal, and that the clearing did not
        // happen again before it.
        batch.addDataInjector(shader, new ShaderDataInjector("Log") {
            public void injectData(GLSLShaderObjectsState s) {
                sent.add("log after " + s.getAttributes().keySet());
            }

            public Type getType() {
                return Type.ATTRIBUTE;
            }
        });
        batch.addDataInjector(shader, new AttributeFloatInjector("Normal", 3, 0, tangents));

        new InjectorDataLogic().applyData(shader, batch);

        assertEquals(List.of("log after [Tangent]"), sent);
        // Comparing key order assumes the shader's attribute map keeps insertion order.
        assertEquals(List.of("Tangent", "Normal"), new ArrayList<String>(shader.getAttributes().keySet()));
        assertSame(tangents, shader.getAttributes().get("Tangent"));
        // no uniform injectors: the uniforms stay
        assertEquals(7, shader.getUniforms().get("Kept"));

        ShaderTriBatch uniforms = new ShaderTriBatch();
        uniforms.addDataInjector(shader, new UniformFloatInjector("HeightBias", 0.5f));
        new InjectorDataLogic().applyData(shader, uniforms);
        // The uniform injector cleared Kept and left only its own uniform, while the attributes
        // from the first pass stay.
        assertEquals(List.of("HeightBias"), new ArrayList<String>(shader.getUniforms().keySet()));
        assertTrue(shader.getAttributes().containsKey("Tangent"));
    }

    @Test
    void dataLogicPassesOverOtherBatches() {
        shader.setUniform("Kept", 1);
        // A batch that is not a ShaderTriBatch has no injectors, so Kept survives.
        new InjectorDataLogic().applyData(shader, new TriangleBatch());
        assertEquals(1, shader.getUniforms().get("Kept"));
    }
}
