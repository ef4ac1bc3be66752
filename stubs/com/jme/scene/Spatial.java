// Stand-in for the engine's Spatial (jMonkeyEngine 1.0 is not served here): a scene graph element
// with local and world transforms.
package com.jme.scene;

import com.jme.math.Quaternion;
import com.jme.math.Vector3f;

public abstract class Spatial extends SceneElement {

    protected Node parent;
    protected Vector3f localTranslation = new Vector3f();
    protected Quaternion localRotation = new Quaternion();
    protected Vector3f worldTranslation = new Vector3f();
    protected Quaternion worldRotation = new Quaternion();

    public Spatial(String name) {
        this.name = name;
    }

    public Node getParent() { return parent; }

    /** Keeps the given object: whoever changes it moves this spatial. */
    public void setLocalTranslation(Vector3f translation) { localTranslation = translation; }

    public void setLocalTranslation(float x, float y, float z) { localTranslation.set(x, y, z); }

    public Vector3f getLocalTranslation() { return localTranslation; }

    /** Keeps the given object, as setLocalTranslation does. */
    public void setLocalRotation(Quaternion rotation) { localRotation = rotation; }

    public Quaternion getLocalRotation() { return localRotation; }

    public Vector3f getWorldTranslation() { return worldTranslation; }

    /** Combines the local transform with the parent's world transform. */
    public void updateGeometricState(float time, boolean initiator) {
        if (parent == null) {
            worldRotation.set(localRotation);
            worldTranslation.set(localTranslation);
        } else {
            worldRotation.set(parent.worldRotation.mult(localRotation));
            worldTranslation.set(parent.worldRotation.mult(localTranslation).addLocal(parent.worldTranslation));
        }
    }
}
