/*
 * Writes one int uniform under the stored name each time injectData runs. The value is set only in
 * the constructor, since the class has no setter, and getType reports UNIFORM.
 */
package org.caldavo.bump.injector;

import com.jme.scene.state.GLSLShaderObjectsState;

public class UniformIntInjector extends ShaderDataInjector
{

    private static final Type type = Type.UNIFORM;
    private int value;

    public UniformIntInjector(String variableName, int value) {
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
