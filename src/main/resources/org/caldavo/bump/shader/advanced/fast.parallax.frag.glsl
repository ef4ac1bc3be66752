// Fast parallax mapping (CombinedMap: normal rgb, height a).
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
    float h = texture2D(CombinedMap, TexCoord).a * HeightFactor - HeightBias;
    vec2 uv = TexCoord + h * normalize(ViewDir).xy;
    vec3 n = texture2D(CombinedMap, uv).rgb * 2.0 - 1.0;
    float d = max(dot(n, normalize(LightDir)), 0.0);
    vec4 c = texture2D(ColorMap, uv);
    gl_FragColor = vec4(c.rgb * (gl_FrontLightProduct[0].ambient.rgb
        + gl_FrontLightProduct[0].diffuse.rgb * d), c.a);
}
