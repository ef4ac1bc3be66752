// Stand-in for the engine's KeyBindingManager (jMonkeyEngine 1.0 is not served here): commands
// bound to keys.
package com.jme.input;

import java.util.HashMap;
import java.util.Map;

public class KeyBindingManager {

    private static final KeyBindingManager instance = new KeyBindingManager();
    private final Map<String, Integer> keys = new HashMap<String, Integer>();

    public static KeyBindingManager getKeyBindingManager() { return instance; }

    public void add(String command, int key) { keys.put(command, key); }

    /** True once for each press of the command's key; held keys don't repeat. */
    public boolean isValidCommand(String command, boolean allowRepeats) {
        Integer key = keys.get(command);
        return key != null && KeyInput.get().takePress(key);
    }
}
