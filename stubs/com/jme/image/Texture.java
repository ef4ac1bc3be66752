// Stand-in for the engine's Texture (jMonkeyEngine 1.0 is not served here): a plain holder of an
// image, its key and settings.
package com.jme.image;

import com.jme.math.Vector3f;
import com.jme.util.TextureKey;

public class Texture {

    private Image image;
    private TextureKey key;
    private Vector3f scale;
    private int wrap;

    public Image getImage() { return image; }
    public void setImage(Image image) { this.image = image; }
    public TextureKey getTextureKey() { return key; }
    public void setTextureKey(TextureKey key) { this.key = key; }
    public void setScale(Vector3f scale) { this.scale = scale; }
    public void setWrap(int wrap) { this.wrap = wrap; }
}
