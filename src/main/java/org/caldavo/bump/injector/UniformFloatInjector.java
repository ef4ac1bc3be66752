/*
 * Writes one float uniform under the stored name each time injectData runs. The value is set only
 * in the constructor, since the class has no setter, and getType reports UNIFORM.
 */
package org.caldavo.bump.injector;

import com.jme.scene.state.GLSLShaderObjectsState;

public class UniformFloatInjector extends ShaderDataInjector {

    private static final Type type = Type.UNIFORM;
    private float value;

    public UniformFloatInjector(String variableName, float value) {
        super(variableName);
        this.value = value;
    }

    public Type getType() {
        return type;
    }

    public void injectData(GLSLShaderObjectsState shader) {
        shader.setUniform(variableName, value);
    }
}
