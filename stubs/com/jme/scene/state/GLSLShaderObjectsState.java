// Stand-in for the engine's GLSLShaderObjectsState (jMonkeyEngine 1.0 is not served here): reads
// the two shader sources and keeps uniforms and attribute pointers by name. Nothing is compiled.
package com.jme.scene.state;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GLSLShaderObjectsState extends RenderState {

    private static final Logger log = Logger.getLogger(GLSLShaderObjectsState.class.getName());

    private String vertexSource, fragmentSource;
    private Map<String, Number> uniforms = new LinkedHashMap<String, Number>();
    private Map<String, Buffer> attributes = new LinkedHashMap<String, Buffer>();
    private GLSLShaderDataLogic shaderDataLogic;

    public int getType() { return RS_GLSL_SHADER_OBJECTS; }

    public void load(URL vert, URL frag) {
        vertexSource = read(vert);
        fragmentSource = read(frag);
    }

    private static String read(URL url) {
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            log.log(Level.WARNING, "Could not read shader " + url, e);
            return null;
        }
    }

    public String getFragmentSource() { return fragmentSource; }

    public void setUniform(String name, int value) { uniforms.put(name, value); }
    public void setUniform(String name, float value) { uniforms.put(name, value); }
    public void clearUniforms() { uniforms.clear(); }
    public Map<String, Number> getUniforms() { return uniforms; }

    /**
     * Both overloads keep only the buffer under its name and drop size, normalized, unsigned and
     * stride, while the engine's state keeps them to describe the attribute pointer to GL.
     */
    public void setAttributePointer(String name, int size, boolean normalized, int stride, FloatBuffer data) {
        attributes.put(name, data);
    }

    public void setAttributePointer(String name, int size, boolean normalized, boolean unsigned, int stride,
            IntBuffer data) {
        attributes.put(name, data);
    }

    public void clearAttributes() { attributes.clear(); }
    public Map<String, Buffer> getAttributes() { return attributes; }

    public void setShaderDataLogic(GLSLShaderDataLogic logic) { shaderDataLogic = logic; }
    public GLSLShaderDataLogic getShaderDataLogic() { return shaderDataLogic; }
}
