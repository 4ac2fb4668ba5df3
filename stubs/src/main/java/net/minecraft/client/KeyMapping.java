// Stand-in for Minecraft 1.21.1's net.minecraft.client.KeyMapping (not Mojang code): a named key binding with a click count.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;

public class KeyMapping {
    /**
     * Every mapping bound to a key code is kept, so click and set reach all of them; Minecraft's
     * map keeps one mapping per key.
     */
    private static final Map<Integer, List<KeyMapping>> BY_KEY = new LinkedHashMap<>();

    private final String name;
    private final InputConstants.Type type;
    private final String category;
    private final int key;
    private volatile boolean isDown;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.type = type;
        this.key = keyCode;
        this.category = category;
        synchronized (BY_KEY) {
            BY_KEY.computeIfAbsent(keyCode, code -> new ArrayList<>()).add(this);
        }
    }

    public String getName() {
        return name;
    }

    public void setDown(boolean down) {
        isDown = down;
    }

    public synchronized boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    private synchronized void addClick() {
        clickCount++;
    }

    public Component getTranslatedKeyMessage() {
        return Component.literal(type.displayName(key));
    }

    public static void click(int keyCode) {
        for (KeyMapping mapping : bound(keyCode)) {
            mapping.addClick();
        }
    }

    public static void set(int keyCode, boolean down) {
        for (KeyMapping mapping : bound(keyCode)) {
            mapping.setDown(down);
            // Pressing also counts a click here, while Minecraft's set only changes the held state
            // and click counts presses separately.
            if (down) {
                mapping.addClick();
            }
        }
    }

    public static List<KeyMapping> bound(int keyCode) {
        synchronized (BY_KEY) {
            return List.copyOf(BY_KEY.getOrDefault(keyCode, List.of()));
        }
    }

    @Override
    public String toString() {
        return "KeyMapping[" + name + " -> " + type.displayName(key) + "]";
    }
}
