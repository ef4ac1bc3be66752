/*
 * Acts as the shader's per-batch data hook: for a ShaderTriBatch it lets the batch push its own
 * data into the shader, and it ignores any other batch type.
 */
package org.caldavo.bump.injector;

import com.jme.scene.batch.GeomBatch;
import com.jme.scene.state.GLSLShaderDataLogic;
import com.jme.scene.state.GLSLShaderObjectsState;

import org.caldavo.bump.ShaderTriBatch;

public class InjectorDataLogic implements GLSLShaderDataLogic
{
    public void applyData(GLSLShaderObjectsState shader, GeomBatch batch)
    {
        if (batch instanceof ShaderTriBatch) {
            ((ShaderTriBatch) batch).injectShaderData(shader);
        }
    }
}
