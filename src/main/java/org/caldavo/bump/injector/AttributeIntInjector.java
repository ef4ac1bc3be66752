/*
 * Holds an int vertex buffer with its component count, stride and normalize flag, and on each
 * injectData call binds them to the named shader attribute. Like the float version, setters only
 * replace stored fields, and the shader sees the change on the next injectData call.
 */
package org.caldavo.bump.injector;

import com.jme.scene.state.GLSLShaderObjectsState;

import java.nio.IntBuffer;

public class AttributeIntInjector extends ShaderDataInjector {

    private static final Type type = Type.ATTRIBUTE;
    private int size;
    private int stride;
    private boolean normalize;
    private IntBuffer buffer;

    public AttributeIntInjector(String attributeName, int size, int stride, boolean normalize, IntBuffer buffer) {
        super(attributeName);
        this.size = size;
        this.stride = stride;
        this.normalize = normalize;
        this.buffer = buffer;
    }

    public void injectData(GLSLShaderObjectsState shader) {
        // The stored normalize flag fills the first boolean of the int overload, and the constant
        // false fills the boolean after it.
        shader.setAttributePointer(variableName, size, normalize, false, stride, buffer);
    }

    public Type getType() {
        return type;
    }

    public int getSize() {
        return size;
    }

    public int getStride() {
        return stride;
    }

    public boolean isNormalize() {
        return normalize;
    }

    public IntBuffer getBuffer() {
        return buffer;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStride(int stride) {
        this.stride = stride;
    }

    public void setNormalize(boolean normalize) {
        this.normalize = normalize;
    }

    public void setBuffer(IntBuffer buffer) {
        this.buffer = buffer;
    }
}
