// Stand-in for the engine's Quaternion (jMonkeyEngine 1.0 is not served here): rotations.
package com.jme.math;

public class Quaternion {

    public float x, y, z, w = 1;

    public Quaternion set(Quaternion q) {
        x = q.x;
        y = q.y;
        z = q.z;
        w = q.w;
        return this;
    }

    public Quaternion fromAngleAxis(float angle, Vector3f axis) {
        Vector3f n = axis.clone().normalizeLocal();
        float s = FastMath.sin(angle / 2);
        x = n.x * s;
        y = n.y * s;
        z = n.z * s;
        w = FastMath.cos(angle / 2);
        return this;
    }

    public Quaternion mult(Quaternion q) {
        Quaternion r = new Quaternion();
        r.x = w * q.x + x * q.w + y * q.z - z * q.y;
        r.y = w * q.y - x * q.z + y * q.w + z * q.x;
        r.z = w * q.z + x * q.y - y * q.x + z * q.w;
        r.w = w * q.w - x * q.x - y * q.y - z * q.z;
        return r;
    }

    /** Rotates v: v + 2w(q x v) + 2 q x (q x v). */
    public Vector3f mult(Vector3f v) {
        Vector3f q = new Vector3f(x, y, z);
        Vector3f t = q.cross(v).mult(2);
        return v.add(t.mult(w)).addLocal(q.cross(t));
    }
}
