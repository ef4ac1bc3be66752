// Stand-in for the engine's Text (jMonkeyEngine 1.0 is not served here): a label that the window
// of SimpleGame paints when it lies under the fps node.
package com.jme.scene;

public class Text extends Spatial {

    private String text = "";

    public Text(String name) {
        super(name);
    }

    public static Text createDefaultTextLabel(String name) {
        return new Text(name);
    }

    public void print(String text) { this.text = text; }

    public String getText() { return text; }
}
