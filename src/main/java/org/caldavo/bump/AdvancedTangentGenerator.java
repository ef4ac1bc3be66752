/*
 * Stores generated per-vertex tangents and binormal flip flags as GLSL attribute injectors on
 * ShaderTriBatch copies of a mesh's batches, by overriding hooks of BasicTangentGenerator.
 * generateTangents empties the replacement list and then runs the base generation, and each
 * saveGeneratedData call wraps the inherited current batch and its vertex data in a new
 * ShaderTriBatch. postGenerate then swaps every original batch of the mesh for the collected
 * replacements. The check and retrieval methods read that data back through the injectors, looked
 * up by the shader state and the two attribute names given to the constructor.
 */
package org.caldavo.bump;

import com.jme.math.Vector3f;
import com.jme.scene.TriMesh;
import com.jme.scene.batch.TriangleBatch;
import com.jme.scene.state.GLSLShaderObjectsState;
import com.jme.util.geom.BufferUtils;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.caldavo.bump.injector.AttributeFloatInjector;
import org.caldavo.bump.injector.AttributeIntInjector;
import org.caldavo.bump.injector.InjectorUtils;
import org.caldavo.bump.injector.ShaderDataInjector;

public class AdvancedTangentGenerator extends BasicTangentGenerator {

    private static final Logger log = Logger.getLogger(AdvancedTangentGenerator.class.getName());

    // shader state variables and their parameter names
    private GLSLShaderObjectsState bumpShader;
    /**
     * Attribute names serve both as the injector variable names when data is saved and as the
     * lookup keys when it is read back, so both sides always use the same pair.
     */
    private String tangentAttr;
    private String binormalFlipAttr;


    // keep track of new batches during process
    private List<ShaderTriBatch> replacements;


    public AdvancedTangentGenerator(GLSLShaderObjectsState bumpShader,
            String tangentAttribute, String binormalFlipAttribute) {
        // One list is reused for every mesh passed to generateTangents.
        replacements = new ArrayList<ShaderTriBatch>();
        this.bumpShader = bumpShader;
        this.tangentAttr = tangentAttribute;
        this.binormalFlipAttr = binormalFlipAttribute;
    }


    public GLSLShaderObjectsState getShader() {
        return bumpShader;
    }


    public void generateTangents(TriMesh mesh, int textureUnit) {
        // Clearing first keeps batches built for an earlier mesh from being added to this one in
        // postGenerate.
        replacements.clear();
        super.generateTangents(mesh, textureUnit);
    }

    // added batches are saved to be replaced once all are generated
    @Override
    protected void saveGeneratedData() {
        // The copy takes the inherited batch's buffers and render settings, and verticesData below
        // holds the values computed for that same batch.
        ShaderTriBatch newBatch = new ShaderTriBatch(batch);
        replacements.add(newBatch);

        // Sizes follow the vertex count: a batch of 100 vertices gets 300 floats for tangents and
        // 100 ints for flip flags.
        int size = newBatch.getVertexCount();
        FloatBuffer tangentBuffer = BufferUtils.createFloatBuffer(size * 3);
        IntBuffer binormalFlipBuffer = BufferUtils.createIntBuffer(size);

        for (int i = 0; i < size; i++) {
            VertexData vertexData = verticesData.get(i);
            BufferUtils.setInBuffer(vertexData.tangent, tangentBuffer, i);
            // The flag is stored as -1 or 1, and retrieveFlipBinormal reads any negative value as
            // a flip.
            binormalFlipBuffer.put(i, vertexData.flipBinormal ? -1 : 1);
        }

        AttributeFloatInjector tanIn = new AttributeFloatInjector(tangentAttr, 3, 0, tangentBuffer);
        newBatch.addDataInjector(bumpShader, tanIn);

        AttributeIntInjector bnIn = new AttributeIntInjector(binormalFlipAttr, 1, 0, false, binormalFlipBuffer);
        newBatch.addDataInjector(bumpShader, bnIn);
    }


    // add all of the new batches after all are generated
    @Override
    protected void postGenerate() {
        // Removing from the last index down keeps the remaining indices valid while batches are
        // taken out.
        for(int i = mesh.getBatchCount()-1; i >= 0; i--){
            mesh.removeBatch(i);
        }

        // Replacements are added in the order saveGeneratedData created them.
        for (int i=0; i < replacements.size(); i++) {
            mesh.addBatch(replacements.get(i));
        }
    }


    // check to make sure the tangent space data has been created and has the
    // correct buffer size
    @Override
    protected boolean isTangentSpacePresent(TriangleBatch batch) {
        // Only a ShaderTriBatch can carry injectors, so any other batch counts as having no
        // tangent space.
        if (!(batch instanceof ShaderTriBatch)) {
            log.log(Level.WARNING, "Expected ShaderTriBatch, unable to proceed.");
            return false;
        }
        ShaderTriBatch shaderBatch = (ShaderTriBatch) batch;

        ShaderDataInjector inj = shaderBatch.getDataInjector(bumpShader, tangentAttr);
        FloatBuffer tangentBuffer = InjectorUtils.getFloatBuffer(inj);

        inj = shaderBatch.getDataInjector(bumpShader, binormalFlipAttr);
        IntBuffer binormalBuffer = InjectorUtils.getIntBuffer(inj);

        if (tangentBuffer == null){
            log.log(Level.WARNING, "No tangent buffer found.");
            return false;
        }
        if (binormalBuffer == null){
            log.log(Level.WARNING, "No binormal buffer found.");
            return false;
        }
        // Buffer sizes must match the batch's current vertex count exactly; for 50 vertices that
        // means 150 tangent floats and 50 flip ints.
        if (tangentBuffer.limit() != batch.getVertexCount() * 3) {
            log.log(Level.WARNING, "Tangent buffer has invalid size.");
            return false;
        }
        if (binormalBuffer.limit() != batch.getVertexCount()) {
            log.log(Level.WARNING, "Binormal buffer has invalid size.");
            return false;
        }
        return true;
    }


    @Override
    protected Vector3f retrieveTangent(TriangleBatch batch, int index, Vector3f store) {
        // The cast is unchecked, so callers must pass a batch that isTangentSpacePresent accepted.
        ShaderTriBatch shaderBatch = (ShaderTriBatch) batch;
        ShaderDataInjector inj = shaderBatch.getDataInjector(bumpShader, tangentAttr);
        FloatBuffer tangentBuffer = InjectorUtils.getFloatBuffer(inj);
        BufferUtils.populateFromBuffer(store, tangentBuffer, index);
        return store;
    }


    @Override
    protected boolean retrieveFlipBinormal(TriangleBatch batch, int index) {
        ShaderTriBatch shaderBatch = (ShaderTriBatch) batch;
        ShaderDataInjector inj = shaderBatch.getDataInjector(bumpShader, binormalFlipAttr);
        IntBuffer binormalFlipBuffer = InjectorUtils.getIntBuffer(inj);
        // A negative entry matches the -1 written for a flipped binormal.
        if (binormalFlipBuffer.get(index) < 0) {
            return true;
        } else {
            return false;
        }
    }
}
