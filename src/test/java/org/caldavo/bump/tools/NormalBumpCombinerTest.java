/*
 * Tests NormalBumpCombiner and the CombineMapTest demo. main reads a normal map and a bump map and
 * writes a PNG whose rgb is the normal map and whose alpha is the bump map's low byte. It writes
 * nothing when the sizes differ, and prints its usage when given fewer than three arguments.
 * combine returns null for the other image types built here. CombineMapTest runs in a child JVM
 * from a temp folder holding two sample images and must exit with 0 after writing a 16-pixel-wide
 * out.png with alpha.
 */
package org.caldavo.bump.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jme.image.Image;
import com.jme.util.geom.BufferUtils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NormalBumpCombinerTest {

    /**
     * JUnit provides a new empty folder for each test.
     */
    @TempDir
    Path dir;

    static File writeImage(Path dir, String name, int width, int height, int[] rgb) throws IOException {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // Row-major with scanline width equal to the image width, so pixel i lies at (i % 3, i /
        // 3), as read back below.
        img.setRGB(0, 0, width, height, rgb, 0, width);
        File file = dir.resolve(name).toFile();
        ImageIO.write(img, "png", file);
        return file;
    }

    @Test
    void combinesNormalIntoRgbAndBumpIntoAlpha() throws IOException {
        int[] normal = {0x102030, 0x405060, 0x708090, 0xa0b0c0, 0xd0e0f0, 0x010203};
        int[] bump = {0x111111, 0x222222, 0x333333, 0x444444, 0x555555, 0x666666};
        File n = writeImage(dir, "n.png", 3, 2, normal);
        File b = writeImage(dir, "b.png", 3, 2, bump);
        File out = dir.resolve("out.png").toFile();

        NormalBumpCombiner.main(new String[] {n.getPath(), b.getPath(), out.getPath()});

        BufferedImage result = ImageIO.read(out);
        assertEquals(3, result.getWidth());
        assertEquals(2, result.getHeight());
        for (int i = 0; i < 6; i++) {
            int argb = result.getRGB(i % 3, i / 3);
            assertEquals(normal[i], argb & 0xffffff, "rgb of pixel " + i);
            // The bump pixels are grey, so the low byte matches every channel.
            assertEquals(bump[i] & 0xff, argb >>> 24, "alpha of pixel " + i);
        }
    }

    @Test
    void mapsOfDifferentSizesWriteNothing() throws IOException {
        File n = writeImage(dir, "n.png", 2, 2, new int[4]);
        File b = writeImage(dir, "b.png", 1, 2, new int[2]);
        File out = dir.resolve("out.png").toFile();

        NormalBumpCombiner.main(new String[] {n.getPath(), b.getPath(), out.getPath()});

        // A size mismatch must not even create the output file.
        assertFalse(out.exists());
    }

    @Test
    void compressedMapsAreNotCombined() {
        // a 4x4 DXT1 image is one 8-byte block; a 4x4 RGB888 image is 48 bytes
        Image dxt = new Image(5, 4, 4, BufferUtils.createByteBuffer(8));
        Image rgb = new Image(Image.RGB888, 4, 4, BufferUtils.createByteBuffer(48));

        assertNull(NormalBumpCombiner.combine(dxt, rgb));
        // The second argument of another type also gives null.
        assertNull(NormalBumpCombiner.combine(rgb, new Image(8, 4, 4, BufferUtils.createByteBuffer(16))));
    }

    @Test
    void fewerThanThreeArgumentsPrintTheUsage() throws IOException {
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard output is captured, and restored in finally so later tests print normally even
        // if main throws.
        System.setOut(new PrintStream(printed));
        try {
            NormalBumpCombiner.main(new String[] {"a.png", "b.png"});
        } finally {
            System.setOut(stdout);
        }
        assertEquals("Usage: NormalBumpCombiner normalFile bumpFile outputFile", printed.toString().trim());
    }

    @Test
    void combineMapTestWritesOutPngInTheWorkingFolder() throws Exception {
        for (String name : new String[] {"rockwall_normal2.jpg", "rockwall_height2.jpg"}) {
            // The images are copied into the temp folder, which becomes the child's working folder
            // below.
            Files.copy(getClass().getResourceAsStream("/jmetest/data/images/" + name), dir.resolve(name),
                    StandardCopyOption.REPLACE_EXISTING);
        }
        // Same java binary and classpath as the test. inheritIO shows the child's output with the
        // test output.
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
                System.getProperty("java.class.path"), CombineMapTest.class.getName())
                .directory(dir.toFile()).inheritIO().start();

        assertEquals(0, p.waitFor());
        BufferedImage out = ImageIO.read(dir.resolve("out.png").toFile());
        assertTrue(out.getColorModel().hasAlpha());
        assertEquals(16, out.getWidth());
    }
}
