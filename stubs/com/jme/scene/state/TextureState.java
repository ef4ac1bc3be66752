// Stand-in for the engine's TextureState (jMonkeyEngine 1.0 is not served here): textures by unit,
// and the one shared image given for textures that could not be loaded.
package com.jme.scene.state;

import com.jme.image.Image;
import com.jme.image.Texture;
import com.jme.util.geom.BufferUtils;

public class TextureState extends RenderState {

    private static Image defaultImage;
    private Texture[] textures = new Texture[8];

    public int getType() { return RS_TEXTURE; }

    public void setTexture(Texture texture) { setTexture(texture, 0); }
    public void setTexture(Texture texture, int unit) { textures[unit] = texture; }
    public Texture getTexture(int unit) { return textures[unit]; }

    /** A blank 2x2 RGB image. */
    public static synchronized Image getDefaultTextureImage() {
        if (defaultImage == null) {
            defaultImage = new Image(Image.RGB888, 2, 2, BufferUtils.createByteBuffer(12));
        }
        return defaultImage;
    }
}
