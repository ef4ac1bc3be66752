// Stand-in for the engine's BufferUtils (jMonkeyEngine 1.0 is not served here): direct buffers in
// native order, and vectors moved to and from index i of a float buffer.
package com.jme.util.geom;

import com.jme.math.Vector3f;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public final class BufferUtils {

    private BufferUtils() {}

    public static ByteBuffer createByteBuffer(int size) {
        return ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
    }

    public static FloatBuffer createFloatBuffer(int size) {
        return createByteBuffer(size * 4).asFloatBuffer();
    }

    public static FloatBuffer createFloatBuffer(float... data) {
        FloatBuffer buffer = createFloatBuffer(data.length);
        buffer.put(data).rewind();
        return buffer;
    }

    public static IntBuffer createIntBuffer(int size) {
        return createByteBuffer(size * 4).asIntBuffer();
    }

    public static void setInBuffer(Vector3f vector, FloatBuffer buf, int index) {
        buf.put(index * 3, vector.x).put(index * 3 + 1, vector.y).put(index * 3 + 2, vector.z);
    }

    public static void populateFromBuffer(Vector3f vector, FloatBuffer buf, int index) {
        vector.set(buf.get(index * 3), buf.get(index * 3 + 1), buf.get(index * 3 + 2));
    }
}
