// Stand-in for the engine's KeyInput (jMonkeyEngine 1.0 is not served here): the key codes, and the
// presses that the window hands in until a key binding takes them.
package com.jme.input;

public class KeyInput {

    public static final int KEY_ESCAPE = 1;
    public static final int KEY_1 = 2;
    public static final int KEY_2 = 3;
    public static final int KEY_Y = 21;
    public static final int KEY_M = 50;
    public static final int KEY_COMMA = 51;
    public static final int KEY_PERIOD = 52;

    private static final KeyInput instance = new KeyInput();
    private final int[] presses = new int[256];

    public static KeyInput get() { return instance; }

    public synchronized void press(int key) { presses[key]++; }

    /** True, once, for each press of the key not taken yet. */
    public synchronized boolean takePress(int key) {
        if (presses[key] == 0) {
            return false;
        }
        presses[key]--;
        return true;
    }
}
