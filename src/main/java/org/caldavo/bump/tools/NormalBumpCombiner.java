package org.caldavo.bump.tools;

import com.jme.image.Image;
import com.jme.util.TextureManager;
import com.jme.util.geom.BufferUtils;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

/**
 * Tool which combines normal map and bump map into a single image.
 * Image must be 24bit (rgb888) or 32bit (rgba8888).
 * <p> Normal map goes in rgb channels and bump map goes in alpha (a) channel.
 */
public class NormalBumpCombiner
{

    private static final Logger log = Logger.getLogger(NormalBumpCombiner.class.getName());

    /**
     * If either path has no extension, the image is null and nothing is written. A missing file
     * throws IOException instead.
     */
    public static void combine(String normalFile, String bumpFile, String outFile) throws IOException
    {
        Image normalMap = getImage(normalFile);
        Image bumpMap = getImage(bumpFile);
        combine(normalMap, bumpMap, outFile);
    }

    public static void combine(URL normalFile, URL bumpFile, String outFile) throws IOException
    {
        Image normalMap = getImage(normalFile);
        Image bumpMap = getImage(bumpFile);
        combine(normalMap, bumpMap, outFile);
    }

    /**
     * Writes the PNG only when both images are non-null and combining succeeds. Otherwise it
     * returns with no output and no error.
     */
    public static void combine(Image normalMap, Image bumpMap, String outFile) throws IOException
    {

        if (normalMap == null || bumpMap == null) {
            return;
        }

        Image combined = combine(normalMap, bumpMap);
        if (combined == null) {
            return;
        }
        int width = combined.getWidth();

        int height = combined.getHeight();

        ByteBuffer buff = combined.getData();

        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

        // counter for data position
        int x;
        int y;
        int dataIndex;
        int r, a, g, b;
        for (x = 0; x < width; x++) {
            for (y = 0; y < height; y++) {

                // Rows are read bottom-up, so PNG row y comes from buffer row height-1-y. With
                // height 4, y=0 reads row 3 at offset (3*width + x)*4.
                dataIndex = ((height - y - 1) * width + x) * 4; // 4 is the vector size (rgba)

                // The 0xFF mask keeps each channel in 0..255. Without it a byte such as -1 would
                // sign-extend and overwrite the higher channels after shifting.
                r = 0xFF & buff.get(dataIndex);
                g = 0xFF & buff.get(dataIndex + 1);
                b = 0xFF & buff.get(dataIndex + 2);
                a = 0xFF & buff.get(dataIndex + 3); // Ensure unsigned range

                img.setRGB(x, y, a << 24 | r << 16 | g << 8 | b);
            }
        }

        File out = new File(outFile);
        ImageIO.write(img, "png", out);
    }

    private static Image getImage(String fileName) throws IOException
    {
        Image image;
        // The extension keeps its dot: "rock.jpg" passes ".jpg" as the type to the loader.
        int extIndex = fileName.lastIndexOf('.');
        if (extIndex < 0) {
            log.log(Level.SEVERE, "Unable to determine the image type: file extension is missing");
            return null;
        }

        try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(fileName)))) {
            image = TextureManager.loadImage(fileName.substring(extIndex), in, true);
        }

        return image;
    }

    private static Image getImage(URL file) throws IOException
    {
        Image image;

        String fileName = file.getFile();

        int extIndex = fileName.lastIndexOf('.');
        if (extIndex < 0) {
            log.log(Level.SEVERE, "Unable to determine the image type: file extension is missing");
            return null;
        }

        try (InputStream in = file.openStream()) {
            image = TextureManager.loadImage(fileName.substring(extIndex),
                    in,
                    true);
        }

        return image;
    }

    /**
     * Builds 4-byte pixels from the normal map's first three bytes plus the first byte of each
     * bump pixel. Returns null for an unsupported type or mismatched sizes. The inputs are left
     * unmodified.
     */
    public static Image combine(Image normalMap, Image bumpMap)
    {

        // Type checks run before the size check. A null image throws here.
        int normalBpp = getBytesPerPixel(normalMap.getType());
        int bumpBpp = getBytesPerPixel(bumpMap.getType());

        if (normalBpp == 0 || bumpBpp == 0) {
            log.log(Level.SEVERE, "Both images must be in RGB888 or RGBA8888 formats.");
            return null;
        }

        int width = normalMap.getWidth();
        int height = normalMap.getHeight();

        if (width != bumpMap.getWidth() || height != bumpMap.getHeight()) {
            log.log(Level.SEVERE, "Dimensions of normal map and bump map do not match.");
            return null;
        }

        // Read source images
        ByteBuffer normalData = normalMap.getData();
        ByteBuffer bumpData = bumpMap.getData();

        // Number of pixels in the normal map
        int numPixels = normalData.limit() / normalBpp;

        // Where new pixels will be put on;
        ByteBuffer newData = BufferUtils.createByteBuffer(numPixels * 4);

        int pixel;
        int normalIndex, bumpIndex, newIndex;
        byte r, g, b, a;
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                pixel = y * width + x;
                normalIndex = pixel * normalBpp;
                // Each map steps by its own byte count, so a 3-byte bump map still lines up pixel
                // by pixel with a 4-byte normal map.
                bumpIndex = pixel * bumpBpp;
                newIndex = pixel * 4;

                r = normalData.get(normalIndex);
                g = normalData.get(normalIndex + 1);
                b = normalData.get(normalIndex + 2);
                a = bumpData.get(bumpIndex);

                // Absolute puts leave the position at 0, so the returned buffer reads from the
                // start without a flip.
                newData.put(newIndex, r);
                newData.put(newIndex + 1, g);
                newData.put(newIndex + 2, b);
                newData.put(newIndex + 3, a);

            }
        }

        // Compressed types were turned away above, so the output is always raw RGBA8888.
        return new Image(Image.RGBA8888,
                normalMap.getWidth(),
                normalMap.getHeight(),
                newData);
    }

    /**
     * Returns the number of bytes required for a given image type.
     * @param imageType The type of the image.
     * @return The bytes per pixel, or 0 if the type is not supported
     */
    private static int getBytesPerPixel(int imageType)
    {
        // Return values are bytes per pixel, used as strides. 0 marks an unsupported type and
        // makes combine return null.
        switch (imageType) {
            case Image.RGB888:
                return 3;
            case Image.RGBA8888:
                return 4;
            case 5:
            case 6:
            case 7:
            case 8:
                // compressed (DXT) types hold blocks of pixels, which are not read one by one
                return 0;
            default:
                return 0;
        }
    }

    public static void main(String[] args) throws IOException
    {
        // With fewer than three arguments only the usage line is printed; extra arguments are
        // ignored.
        if (args.length < 3) {
            System.out.println("Usage: NormalBumpCombiner normalFile bumpFile outputFile");
            return;
        }
        combine(args[0], args[1], args[2]);
    }
}
