// Fast normal mapping, diffuse only.
#version 110
uniform sampler2D ColorMap;
uniform sampler2D NormalMap;
varying vec3 LightDir;
varying vec2 TexCoord;

void main()
{
    vec3 n = texture2D(NormalMap, TexCoord).rgb * 2.0 - 1.0;
    float d = max(dot(n, normalize(LightDir)), 0.0);
    vec4 c = texture2D(ColorMap, TexCoord);
    gl_FragColor = vec4(c.rgb * (gl_FrontLightProduct[0].ambient.rgb
        + gl_FrontLightProduct[0].diffuse.rgb * d), c.a);
}
