// Stand-in for the engine's TextureManager (jMonkeyEngine 1.0 is not served here): decodes images
// with javax.imageio to RGB888 (3 bytes a pixel) or, when the image has alpha, RGBA8888 (4 bytes),
// rows bottom-up when flipped. Filters, anisotropy and the image type asked for are not used.
package com.jme.util;

import com.jme.image.Image;
import com.jme.image.Texture;
import com.jme.scene.state.TextureState;
import com.jme.util.geom.BufferUtils;
import com.jme.util.resource.ResourceLocatorTool;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

public final class TextureManager {

    private static final Logger log = Logger.getLogger(TextureManager.class.getName());

    private TextureManager() {}

    public static Texture loadTexture(String file, int minFilter, int magFilter, float anisoLevel, boolean flipped) {
        return loadTexture(file, minFilter, magFilter, -1, anisoLevel, flipped);
    }

    /** The name is found through the "texture" resource locators. */
    public static Texture loadTexture(String file, int minFilter, int magFilter, int imageType, float anisoLevel,
            boolean flipped) {
        URL url = ResourceLocatorTool.locateResource("texture", file);
        if (url == null) {
            log.log(Level.WARNING, "Texture \"{0}\" was not found.", file);
        }
        Texture texture = new Texture();
        texture.setImage(loadImage(url, flipped));
        texture.setTextureKey(new TextureKey(url, flipped));
        return texture;
    }

    /** Gives the default texture image when the url is null or can't be read. */
    public static Image loadImage(URL url, boolean flipped) {
        Image image = null;
        if (url != null) {
            try (InputStream in = url.openStream()) {
                image = loadImage(url.getFile(), in, flipped);
            } catch (IOException e) {
                log.log(Level.FINE, "Could not read " + url, e);
            }
        }
        return image == null ? TextureState.getDefaultTextureImage() : image;
    }

    /** The format is told by the data; null when it can't be decoded. */
    public static Image loadImage(String fileExt, InputStream stream, boolean flipped) {
        BufferedImage img;
        try {
            img = ImageIO.read(stream);
        } catch (IOException e) {
            log.log(Level.WARNING, "Could not decode a " + fileExt + " image.", e);
            return null;
        }
        if (img == null) {
            return null;
        }
        boolean alpha = img.getColorModel().hasAlpha();
        int bpp = alpha ? 4 : 3, width = img.getWidth(), height = img.getHeight();
        ByteBuffer data = BufferUtils.createByteBuffer(width * height * bpp);
        for (int y = 0; y < height; y++) {
            int row = flipped ? height - 1 - y : y;
            for (int x = 0; x < width; x++) {
                int argb = img.getRGB(x, y), i = (row * width + x) * bpp;
                data.put(i, (byte) (argb >> 16)).put(i + 1, (byte) (argb >> 8)).put(i + 2, (byte) argb);
                if (alpha) {
                    data.put(i + 3, (byte) (argb >>> 24));
                }
            }
        }
        return new Image(alpha ? Image.RGBA8888 : Image.RGB888, width, height, data);
    }
}
