// HQ parallax mapping (CombinedMap: normal rgb, height a).
#version 110
uniform sampler2D ColorMap;
uniform sampler2D CombinedMap;
uniform float HeightFactor;
uniform float HeightBias;
varying vec3 LightDir;
varying vec3 ViewDir;
varying vec2 TexCoord;

void main()
{
    vec3 l = normalize(LightDir);
    vec3 v = normalize(ViewDir);
    float h = texture2D(CombinedMap, TexCoord).a * HeightFactor - HeightBias;
    vec2 uv = TexCoord + h * v.xy;
    vec3 n = normalize(texture2D(CombinedMap, uv).rgb * 2.0 - 1.0);
    float d = max(dot(n, l), 0.0);
    float s = pow(max(dot(n, normalize(l + v)), 0.0), gl_FrontMaterial.shininess);
    vec4 c = texture2D(ColorMap, uv);
    gl_FragColor = vec4(c.rgb * (gl_FrontLightProduct[0].ambient.rgb
        + gl_FrontLightProduct[0].diffuse.rgb * d)
        + gl_FrontLightProduct[0].specular.rgb * s, c.a);
}
