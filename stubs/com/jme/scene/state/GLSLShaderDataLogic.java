// Stand-in for the engine's GLSLShaderDataLogic (jMonkeyEngine 1.0 is not served here): called for
// each batch drawn under a shader state that carries it.
package com.jme.scene.state;

import com.jme.scene.batch.GeomBatch;

public interface GLSLShaderDataLogic {

    void applyData(GLSLShaderObjectsState shader, GeomBatch batch);
}
