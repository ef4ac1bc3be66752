// Tangent-space bump mapping vertex shader.
#version 110
attribute vec3 Tangent;
attribute float FlipBinormal;
varying vec3 LightDir;
varying vec3 ViewDir;
varying vec2 TexCoord;

void main()
{
    vec3 n = normalize(gl_NormalMatrix * gl_Normal);
    vec3 t = normalize(gl_NormalMatrix * Tangent);
    vec3 b = cross(n, t) * FlipBinormal;
    vec3 p = vec3(gl_ModelViewMatrix * gl_Vertex);
    vec3 l = gl_LightSource[0].position.xyz - p;
    LightDir = vec3(dot(l, t), dot(l, b), dot(l, n));
    ViewDir = vec3(dot(-p, t), dot(-p, b), dot(-p, n));
    TexCoord = (gl_TextureMatrix[0] * gl_MultiTexCoord0).xy;
    gl_Position = ftransform();
}
