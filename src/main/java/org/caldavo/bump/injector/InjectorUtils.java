/*
 * Static helpers that pull the backing buffer out of an attribute injector. They return null for a
 * null injector, a uniform, or an attribute of the other numeric kind, so callers null-check
 * instead of casting.
 */
package org.caldavo.bump.injector;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class InjectorUtils {

    public static FloatBuffer getFloatBuffer(ShaderDataInjector injector) {

        if (injector == null) {
            return null;
        }

        if (!(injector instanceof AttributeFloatInjector)) {
            return null;
        }

        return ((AttributeFloatInjector) injector).getBuffer();
    }

    public static IntBuffer getIntBuffer(ShaderDataInjector injector) {

        if (injector == null) {
            return null;
        }

        if (!(injector instanceof AttributeIntInjector)) {
            return null;
        }

        return ((AttributeIntInjector) injector).getBuffer();
    }
}
