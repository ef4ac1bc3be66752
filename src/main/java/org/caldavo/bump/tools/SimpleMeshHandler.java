/*
 * Prepares meshes for a parallax bump shader by generating tangents through an
 * AdvancedTangentGenerator, which also holds the shader and the debug geometry. The no-argument
 * constructor needs an initialized display system, because it creates the shader state from the
 * renderer and loads both shader sources from the classpath.
 */
package org.caldavo.bump.tools;

import com.jme.scene.Spatial;
import com.jme.scene.TriMesh;
import com.jme.scene.state.GLSLShaderObjectsState;
import com.jme.system.DisplaySystem;

import org.caldavo.bump.AdvancedTangentGenerator;
import org.caldavo.bump.injector.InjectorDataLogic;

public class SimpleMeshHandler implements BumpMeshHandler {

    private static final String vertShader = "org/caldavo/bump/shader/advanced/tangentspace.vert.glsl";
    private static final String fragShader = "org/caldavo/bump/shader/advanced/hq.parallax.frag.glsl";
    private AdvancedTangentGenerator tanGen;

    public SimpleMeshHandler() {
        GLSLShaderObjectsState shaderState = DisplaySystem.getDisplaySystem().getRenderer().createGLSLShaderObjectsState();

        shaderState.load(getClass().getClassLoader().getResource(vertShader), getClass().getClassLoader().getResource(fragShader));
        // With this logic installed, each ShaderTriBatch can push its own injector data whenever
        // the shader applies data to it.
        shaderState.setShaderDataLogic(new InjectorDataLogic());

        // As GLSL sampler uniforms, these pick texture units: the color map is read from unit 0
        // and the combined map from unit 1.
        shaderState.setUniform("ColorMap", 0);
        shaderState.setUniform("CombinedMap", 1);
        shaderState.setUniform("HeightFactor", 0.08f);
        shaderState.setUniform("HeightBias", 0.06f);
        
        // The generator writes tangents into the "Tangent" attribute and uses "FlipBinormal" on
        // this shader, and it owns the shader from here on.
        tanGen = new AdvancedTangentGenerator(shaderState, "Tangent", "FlipBinormal");
     }
    
    /**
     * This constructor uses a generator that was set up elsewhere, so getShader and getDebugData
     * return whatever that generator holds.
     */
    public SimpleMeshHandler(AdvancedTangentGenerator tanGen) {
        this.tanGen = tanGen;
    }
    
    public AdvancedTangentGenerator getTanGen() {
        return tanGen;
    }
    

    public TriMesh handle(TriMesh mesh) {
        // The same mesh object is returned, not a copy.
        tanGen.generateTangents(mesh, 0);
        return mesh;
    }

    public GLSLShaderObjectsState getShader() {
        return tanGen.getShader();
    }

    public Spatial getDebugData() {
        return tanGen.getAllInfo();
    }
}
