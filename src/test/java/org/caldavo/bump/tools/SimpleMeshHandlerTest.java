/*
 * Hands SimpleMeshHandler a box of half-extent 1 at the origin, then checks what handle leaves
 * behind. The handler's shader must have a fragment source naming CombinedMap, an
 * InjectorDataLogic as its data logic, and three uniforms. The first batch of the returned mesh
 * must supply a float Tangent attribute and an int FlipBinormal attribute.
 */
package org.caldavo.bump.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jme.math.Vector3f;
import com.jme.scene.TriMesh;
import com.jme.scene.shape.Box;
import com.jme.scene.state.GLSLShaderObjectsState;

import org.caldavo.bump.ShaderTriBatch;
import org.caldavo.bump.injector.AttributeFloatInjector;
import org.caldavo.bump.injector.AttributeIntInjector;
import org.caldavo.bump.injector.InjectorDataLogic;
import org.junit.jupiter.api.Test;

class SimpleMeshHandlerTest {

    @Test
    void preparesMeshForTheHqParallaxShader() {
        SimpleMeshHandler handler = new SimpleMeshHandler();
        TriMesh mesh = handler.handle(new Box("box", new Vector3f(), 1, 1, 1));

        GLSLShaderObjectsState shader = handler.getShader();
        assertTrue(shader.getFragmentSource().contains("CombinedMap"));
        assertTrue(shader.getShaderDataLogic() instanceof InjectorDataLogic);
        // Uniform values are compared as objects, so CombinedMap must be stored as the Integer 1
        // (a Float 1.0f fails), and the next two must be Floats.
        assertEquals(1, shader.getUniforms().get("CombinedMap"));
        assertEquals(0.08f, shader.getUniforms().get("HeightFactor"));
        assertEquals(0.06f, shader.getUniforms().get("HeightBias"));

        // Fails with ClassCastException if batch 0 of the returned mesh is not a ShaderTriBatch.
        ShaderTriBatch batch = (ShaderTriBatch) mesh.getBatch(0);
        assertTrue(batch.getDataInjector(shader, "Tangent") instanceof AttributeFloatInjector);
        assertTrue(batch.getDataInjector(shader, "FlipBinormal") instanceof AttributeIntInjector);
        assertNotNull(handler.getDebugData());
    }
}
