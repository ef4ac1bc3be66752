/*
 * Contract for preparing a mesh for bump mapping: handle returns the processed mesh, and the
 * handler also supplies the shader to apply and a Spatial of debug data.
 */
package org.caldavo.bump.tools;

import com.jme.scene.Spatial;
import com.jme.scene.TriMesh;
import com.jme.scene.state.GLSLShaderObjectsState;

public interface BumpMeshHandler
{

    public TriMesh handle(TriMesh mesh);

    public Spatial getDebugData();

    public GLSLShaderObjectsState getShader();
}
