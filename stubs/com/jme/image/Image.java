// Stand-in for the engine's Image (jMonkeyEngine 1.0 is not served here): pixel data with its type
// and size.
package com.jme.image;

import java.nio.ByteBuffer;

public class Image {

    public static final int RGB888 = 1;
    public static final int RGBA8888 = 3;

    private int type, width, height;
    private ByteBuffer data;

    public Image(int type, int width, int height, ByteBuffer data) {
        this.type = type;
        this.width = width;
        this.height = height;
        this.data = data;
    }

    public int getType() { return type; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public ByteBuffer getData() { return data; }
}
