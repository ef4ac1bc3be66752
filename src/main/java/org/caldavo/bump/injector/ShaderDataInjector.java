/*
 * Base type for the injectors: each subclass binds one named shader variable, reports through
 * getType whether it is an attribute or a uniform, and writes its value into the shader in
 * injectData.
 */
package org.caldavo.bump.injector;

import com.jme.scene.state.GLSLShaderObjectsState;

public abstract class ShaderDataInjector
{

    public static enum Type {

        ATTRIBUTE, UNIFORM
    };
    protected String variableName;

    public ShaderDataInjector(String variableName) {
        this.variableName = variableName; 
    }

    public abstract void injectData(GLSLShaderObjectsState shader);
    
    public abstract Type getType();

    public String getVariableName() {
        return variableName;
    }

    public void setVariableName(String variableName) {
        this.variableName = variableName;
    }
    
}
