package org.caldavo.bump.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.jme.image.Image;
import com.jme.image.Texture;
import com.jme.util.TextureKey;
import com.jme.util.TextureManager;
import com.jme.util.resource.ResourceLocatorTool;
import com.jme.util.resource.SimpleResourceLocator;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RuntimeTextureCombinerTest {

    @TempDir
    Path dir;

    private Texture load(String name) {
        // Every texture is loaded with the same arguments, so two loads of the same name are
        // compared like for like.
        return TextureManager.loadTexture(name, 6, 1, -2, 1, true);
    }

    @Test
    void putsTheBumpMapIntoTheAlphaOfTheNormalMapOncePerKey() throws Exception {
        NormalBumpCombinerTest.writeImage(dir, "wall_normal.png", 2, 1, new int[] {0x8080ff, 0x102030});
        NormalBumpCombinerTest.writeImage(dir, "wall_bump.png", 2, 1, new int[] {0x202020, 0xc0c0c0});
        NormalBumpCombinerTest.writeImage(dir, "lone_normal.png", 1, 1, new int[] {0x8080ff});
        // Names are resolved against the folder holding this file, which is the temp folder.
        ResourceLocatorTool.addResourceLocator("texture",
                new SimpleResourceLocator(dir.resolve("wall_normal.png").toUri().toURL()));
        // Given "normal." and "bump.", the combiner must find wall_bump.png beside
        // wall_normal.png.
        RuntimeTextureCombiner combiner = new RuntimeTextureCombiner("normal.", "bump.");

        Texture texture = load("wall_normal.png");
        combiner.handleTexture(texture);

        Image image = texture.getImage();
        assertEquals(Image.RGBA8888, image.getType());
        byte[] pixels = new byte[8];
        // Four bytes a pixel in RGBA order: pixel 0 is 80 80 ff with alpha 20, and pixel 1 starts
        // at byte 4 (0x10) with its alpha at byte 7 (0xc0).
        image.getData().get(0, pixels);
        assertEquals(0x80, pixels[0] & 0xff);
        assertEquals(0xff, pixels[2] & 0xff);
        assertEquals(0x20, pixels[3] & 0xff);
        assertEquals(0x10, pixels[4] & 0xff);
        assertEquals(0xc0, pixels[7] & 0xff);

        // the same texture key again: already handled
        Texture again = load("wall_normal.png");
        Image before = again.getImage();
        combiner.handleTexture(again);
        // The key was already handled, so the image object must not be replaced.
        assertSame(before, again.getImage());

        // no bump map beside it: the image stays as it was
        Texture lone = load("lone_normal.png");
        before = lone.getImage();
        combiner.handleTexture(lone);
        assertSame(before, lone.getImage());
        // With no bump file the image keeps its RGB type.
        assertEquals(Image.RGB888, before.getType());
    }

    @Test
    void leavesTheNormalMapAsItIsWhenItCannotBeCombined() throws Exception {
        NormalBumpCombinerTest.writeImage(dir, "big_normal.png", 2, 2, new int[4]);
        NormalBumpCombinerTest.writeImage(dir, "big_bump.png", 1, 2, new int[2]);
        ResourceLocatorTool.addResourceLocator("texture",
                new SimpleResourceLocator(dir.resolve("big_normal.png").toUri().toURL()));
        RuntimeTextureCombiner combiner = new RuntimeTextureCombiner();

        // the image is not loaded: nothing to combine
        Texture unloaded = new Texture();
        // The texture has a key but no image, so there is nothing to read.
        unloaded.setTextureKey(new TextureKey(dir.resolve("big_normal.png").toUri().toURL(), true));
        combiner.handleTexture(unloaded);
        assertNull(unloaded.getImage());

        // the bump map is of another size
        Texture big = load("big_normal.png");
        Image before = big.getImage();
        combiner.handleTexture(big);
        // The sizes differ (2x2 against 1x2), so the normal map is kept as loaded.
        assertSame(before, big.getImage());
    }
}
