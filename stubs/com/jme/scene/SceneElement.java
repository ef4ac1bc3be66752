// Stand-in for the engine's SceneElement (jMonkeyEngine 1.0 is not served here): what spatials and
// batches share, render states by index and the render settings, kept as given.
package com.jme.scene;

import com.jme.scene.state.RenderState;

public abstract class SceneElement {

    protected String name;
    protected RenderState[] renderStates = new RenderState[RenderState.RS_MAX_STATE];
    public float queueDistance;
    protected int locks, normalsMode, renderQueueMode, zOrder, lightCombineMode, textureCombineMode, cullMode;
    protected boolean isCollidable = true;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    /** Kept under the state's own index; null does nothing. */
    public void setRenderState(RenderState rs) {
        if (rs != null) {
            renderStates[rs.getType()] = rs;
        }
    }

    public RenderState getRenderState(int type) { return renderStates[type]; }

    /** States are looked up through the parents when a frame is drawn, so nothing is merged here. */
    public void updateRenderState() {}

    /** Nothing is culled or picked, so no world bound is kept. */
    public void updateWorldBound() {}

    public int getLocks() { return locks; }
    public void setLocks(int locks) { this.locks = locks; }
    public int getNormalsMode() { return normalsMode; }
    public void setNormalsMode(int mode) { normalsMode = mode; }
    public int getRenderQueueMode() { return renderQueueMode; }
    public void setRenderQueueMode(int mode) { renderQueueMode = mode; }
    public int getZOrder() { return zOrder; }
    public void setZOrder(int zOrder) { this.zOrder = zOrder; }
    public int getLightCombineMode() { return lightCombineMode; }
    public void setLightCombineMode(int mode) { lightCombineMode = mode; }
    public int getTextureCombineMode() { return textureCombineMode; }
    public void setTextureCombineMode(int mode) { textureCombineMode = mode; }
    public int getCullMode() { return cullMode; }
    public void setCullMode(int mode) { cullMode = mode; }
    public boolean isCollidable() { return isCollidable; }
    public void setIsCollidable(boolean collidable) { isCollidable = collidable; }
}
