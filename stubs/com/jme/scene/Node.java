// Stand-in for the engine's Node (jMonkeyEngine 1.0 is not served here): a spatial with children.
package com.jme.scene;

import java.util.ArrayList;
import java.util.List;

public class Node extends Spatial {

    protected List<Spatial> children = new ArrayList<Spatial>();

    public Node() {
        this(null);
    }

    public Node(String name) {
        super(name);
    }

    /** A child moves here from any other parent. */
    public void attachChild(Spatial child) {
        if (child.parent != null) {
            child.parent.detachChild(child);
        }
        child.parent = this;
        children.add(child);
    }

    public void detachChild(Spatial child) {
        if (children.remove(child)) {
            child.parent = null;
        }
    }

    public List<Spatial> getChildren() { return children; }

    public void updateGeometricState(float time, boolean initiator) {
        super.updateGeometricState(time, initiator);
        for (Spatial child : children) {
            child.updateGeometricState(time, false);
        }
    }
}
