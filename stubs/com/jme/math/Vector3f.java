// Stand-in for the engine's Vector3f (jMonkeyEngine 1.0 is not served here): a 3-component vector.
package com.jme.math;

/**
 * equals is not overridden here, so two vectors with the same components are unequal, unlike the
 * engine's Vector3f, which compares components.
 */
public class Vector3f implements Cloneable {

    public static final Vector3f UNIT_Z = new Vector3f(0, 0, 1);

    public float x, y, z;

    public Vector3f() {}

    public Vector3f(float x, float y, float z) {
        set(x, y, z);
    }

    public Vector3f set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    public Vector3f set(Vector3f v) {
        return set(v.x, v.y, v.z);
    }

    public Vector3f add(Vector3f v) {
        return new Vector3f(x + v.x, y + v.y, z + v.z);
    }

    public Vector3f addLocal(Vector3f v) {
        return set(x + v.x, y + v.y, z + v.z);
    }

    public Vector3f subtract(Vector3f v) {
        return new Vector3f(x - v.x, y - v.y, z - v.z);
    }

    public Vector3f mult(float s) {
        return new Vector3f(x * s, y * s, z * s);
    }

    public Vector3f negate() {
        return mult(-1);
    }

    public float dot(Vector3f v) {
        return x * v.x + y * v.y + z * v.z;
    }

    public Vector3f cross(Vector3f v) {
        return new Vector3f(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x);
    }

    public float length() {
        return FastMath.sqrt(dot(this));
    }

    /** Leaves a zero vector as it is. */
    public Vector3f normalizeLocal() {
        float length = length();
        return length == 0 ? this : set(x / length, y / length, z / length);
    }

    public Vector3f clone() {
        return new Vector3f(x, y, z);
    }
}
