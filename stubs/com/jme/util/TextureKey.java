// Stand-in for the engine's TextureKey (jMonkeyEngine 1.0 is not served here): where a texture was
// loaded from and whether it was flipped; equal keys name the same texture.
package com.jme.util;

import java.net.URL;
import java.util.Objects;

public class TextureKey {

    private URL location;
    private boolean flipped;

    public TextureKey(URL location, boolean flipped) {
        this.location = location;
        this.flipped = flipped;
    }

    public URL getLocation() { return location; }
    public boolean isFlipped() { return flipped; }

    public boolean equals(Object other) {
        if (!(other instanceof TextureKey)) {
            return false;
        }
        TextureKey key = (TextureKey) other;
        return flipped == key.flipped && Objects.equals(String.valueOf(location), String.valueOf(key.location));
    }

    public int hashCode() {
        return Objects.hash(String.valueOf(location), flipped);
    }
}
