// Stand-in for the engine's Line (jMonkeyEngine 1.0 is not served here): line segments, one for
// each pair of vertices.
package com.jme.scene;

import com.jme.math.Vector3f;
import com.jme.renderer.ColorRGBA;
import com.jme.scene.batch.GeomBatch;

public class Line extends Geometry {

    public Line(String name, Vector3f[] vertices, ColorRGBA color) {
        super(name, new GeomBatch());
        setVertices(vertices, color);
    }
}
