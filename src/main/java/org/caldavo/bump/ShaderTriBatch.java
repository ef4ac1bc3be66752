package org.caldavo.bump;

import com.jme.scene.batch.TriangleBatch;
import com.jme.scene.state.GLSLShaderObjectsState;
import com.jme.scene.state.RenderState;
import com.jme.util.export.JMEExporter;
import com.jme.util.export.JMEImporter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.caldavo.bump.injector.ShaderDataInjector;

/**
 * A special TriBatch which also stores information about the {@link ShaderDataInjector}s
 * which provide GLSL shader data at rendering time.
 *
 * @see ShaderDataInjector
 * @see org.caldavo.bump.injector.InjectorDataLogic
 */
public class ShaderTriBatch extends TriangleBatch {
    private static final long serialVersionUID = 1L;

    // shader state -> list of injectors attached to a batch
    // no injectors is a null ArrayList entry, no entries is a null map
    protected Map<GLSLShaderObjectsState, ArrayList<ShaderDataInjector>> injectorMap;


    public ShaderTriBatch() {}

    /**
     * Copies the source batch's geometry, buffers and render settings onto this batch. Injectors
     * are not copied, so injectorMap starts null.
     */
    public ShaderTriBatch(TriangleBatch batch) {
        // copy all relevant TriangleBatch data
        setMode(batch.getMode());
        setIndexBuffer(batch.getIndexBuffer());
        setTriangleQuantity(batch.getTriangleCount());
        setModelBound(batch.getModelBound());

        setParentGeom(batch.getParentGeom());
        setCastsShadows(batch.isCastsShadows());
        setHasDirtyVertices(batch.hasDirtyVertices());
        setEnabled(batch.isEnabled());
        setColorBuffer(batch.getColorBuffer());
        setNormalBuffer(batch.getNormalBuffer());
        setTextureBuffers(batch.getTextureBuffers());
        setVBOInfo(batch.getVBOInfo());
        setVertexBuffer(batch.getVertexBuffer());
        setVertexCount(batch.getVertexCount());
        setDefaultColor(batch.getDefaultColor());
        // render states
        for (int i = 0; i < RenderState.RS_MAX_STATE; i++) {
            setRenderState(batch.getRenderState(i));
        }
        // queueDistance has no setter used here and is assigned directly.
        queueDistance = batch.queueDistance;

        // batch render information
        setLocks(batch.getLocks());
        setNormalsMode(batch.getNormalsMode());
        setRenderQueueMode(batch.getRenderQueueMode());
        setZOrder(batch.getZOrder());
        setLightCombineMode(batch.getLightCombineMode());
        setTextureCombineMode(batch.getTextureCombineMode());
        setName(batch.getName());
        setIsCollidable(batch.isCollidable());
        setCullMode(batch.getCullMode());

        // Runs last because the world bound depends on the model bound and parent geometry set
        // above.
        updateWorldBound();
    }


    /**
     * Add a new injector to this batch for the given GLSL shader object state.
     *
     * @param shader
     * @param injector
     */
    public void addDataInjector(GLSLShaderObjectsState shader,
            ShaderDataInjector injector) {
        // The map is created lazily; a null map means no injectors for any shader.
        if (injectorMap == null) {
            injectorMap = new HashMap<GLSLShaderObjectsState, ArrayList<ShaderDataInjector>>();
        }
        ArrayList<ShaderDataInjector> injectors = injectorMap.get(shader);
        if (injectors == null) {
            injectors = new ArrayList<ShaderDataInjector>();
            injectorMap.put(shader, injectors);
        }
        // Duplicates are not rejected. If two injectors share a name, getDataInjector returns the
        // one added first.
        injectors.add(injector);
    }


    /**
     * Get an injector by name for the given shader object state.
     *
     * @param shader
     * @param name
     * @return the matching injector, or null if none is found
     */
    public ShaderDataInjector getDataInjector(GLSLShaderObjectsState shader, String name) {
        // A null name never matches, even an injector whose variable name is null.
        if (name == null) {
            return null;
        }
        if (injectorMap == null) {
            return null;
        }
        ArrayList<ShaderDataInjector> injectors = injectorMap.get(shader);
        if (injectors == null) {
            return null;
        }
        for (int i = 0; i < injectors.size(); i++) {
            ShaderDataInjector injector = injectors.get(i);
            if (name.equals(injector.getVariableName())) {
                return injector;
            }
        }
        return null;
    }


    /**
     * Returns a reference to the injector list for this shader state.
     * <b>DO NOT MODIFY</b>
     *
     * @param shader
     * @return the injector list, or null if there is none
     */
    public ArrayList<ShaderDataInjector> getAllInjectors(GLSLShaderObjectsState shader) {
        // This is the live list, so any change to it alters what injectShaderData sends.
        if (injectorMap == null) {
            return null;
        }
        return injectorMap.get(shader);
    }


    /**
     * Sets the list of injectors for the given shader.  If null is passed in, all
     * injectors will be cleared for the given shader.
     * <br>
     * If no injectors remain, this will deallocate the entry's map object
     *
     * @param shader
     * @param injectors
     */
    public void setInjectors(GLSLShaderObjectsState shader, ArrayList<ShaderDataInjector> injectors) {
        // The map is allocated even when clearing; the else branch releases it again if nothing remains.
        if (injectorMap == null) {
            injectorMap = new HashMap<GLSLShaderObjectsState, ArrayList<ShaderDataInjector>>();
        }
        if (injectors != null) {
            // The caller's list is stored as given, so later changes to it show here. An empty
            // list is kept as an entry rather than removed.
            injectorMap.put(shader, injectors);
        } else {
            injectorMap.remove(shader);
            // Keeps the rule that a batch with no entries has a null map.
            if (injectorMap.isEmpty()) {
                injectorMap = null;
            }
        }
    }


    /**
     * Performs data injection for the given shader.  This is called at rendering
     * time by the {@link org.caldavo.bump.injector.InjectorDataLogic}.
     * <br>
     * Data is injected in order added.
     *
     * @param shader
     *
     * @see org.caldavo.bump.injector.InjectorDataLogic
     */
    public void injectShaderData(GLSLShaderObjectsState shader) {
        if (injectorMap == null) {
            return;
        }
        ArrayList<ShaderDataInjector> injectors = injectorMap.get(shader);
        if (injectors == null) {
            return;
        }
        // Each kind is cleared at most once per call, just before its first injector runs. A
        // shader with only uniform injectors keeps its attributes, and the reverse.
        boolean attributesDirty = true;
        boolean uniformsDirty = true;
        for (int i = 0; i < injectors.size(); i++) {
            ShaderDataInjector injector = injectors.get(i);
            if (attributesDirty && injector.getType() == ShaderDataInjector.Type.ATTRIBUTE) {
                shader.clearAttributes();
                attributesDirty = false;
            }
            if (uniformsDirty && injector.getType() == ShaderDataInjector.Type.UNIFORM) {
                shader.clearUniforms();
                uniformsDirty = false;
            }
            injector.injectData(shader);
        }
    }


    // import/export not yet complete
    public void write(JMEExporter e) throws IOException {
        super.write(e);
        e.getCapsule(this);
    }

    public void read(JMEImporter e) throws IOException {
        super.read(e);
        e.getCapsule(this);
    }
}
