/*
 * Holds a float vertex buffer with its component count and stride, and on each injectData call
 * binds them to the named shader attribute with normalization off. The setters only change stored
 * fields, so new values reach the shader on the next injectData call.
 */
package org.caldavo.bump.injector;

import com.jme.scene.state.GLSLShaderObjectsState;

import java.nio.FloatBuffer;

public class AttributeFloatInjector extends ShaderDataInjector {

    private static final Type type = Type.ATTRIBUTE;
    private int size;
    private int stride;
    private FloatBuffer buffer;

    public AttributeFloatInjector(String attributeName, int size, int stride, FloatBuffer buffer) {
        super(attributeName);
        this.size = size;
        this.stride = stride;
        this.buffer = buffer;
    }

    public void injectData(GLSLShaderObjectsState shader) {
        shader.setAttributePointer(variableName, size, false, stride, buffer);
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

    public FloatBuffer getBuffer() {
        return buffer;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStride(int stride) {
        this.stride = stride;
    }

    public void setBuffer(FloatBuffer buffer) {
        this.buffer = buffer;
    }
}
