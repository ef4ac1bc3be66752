// Stand-in for the engine's Point (jMonkeyEngine 1.0 is not served here): a geometry of points.
package com.jme.scene;

import com.jme.math.Vector3f;
import com.jme.renderer.ColorRGBA;
import com.jme.scene.batch.GeomBatch;

public class Point extends Geometry {

    public Point(String name, Vector3f[] vertices, ColorRGBA color) {
        super(name, new GeomBatch());
        setVertices(vertices, color);
    }
}
