// Stand-in for Minecraft 1.21.1's net.minecraft.client.KeyMapping (not Mojang code): a named key binding with a click count.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;

/**
 * A key binding: a translation key name, the key it is bound to, and a category. Each press adds a
 * click that {@link #consumeClick()} takes back. Every mapping is kept in a static map by key code,
 * so input (a launcher here) presses a key with {@link #click(int)} or {@link #set(int, boolean)}.
 */
public class KeyMapping {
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

    public String getCategory() {
        return category;
    }

    public int getKey() {
        return key;
    }

    public boolean isDown() {
        return isDown;
    }

    public void setDown(boolean down) {
        isDown = down;
    }

    /** Takes back one pending click; false when none is pending. */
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

    /** The bound key's display name, e.g. "G". */
    public Component getTranslatedKeyMessage() {
        return Component.literal(type.displayName(key));
    }

    /** A press of {@code keyCode}: one click on every mapping bound to it. */
    public static void click(int keyCode) {
        for (KeyMapping mapping : bound(keyCode)) {
            mapping.addClick();
        }
    }

    /** The key {@code keyCode} goes down or up; going down also counts a click. */
    public static void set(int keyCode, boolean down) {
        for (KeyMapping mapping : bound(keyCode)) {
            mapping.setDown(down);
            if (down) {
                mapping.addClick();
            }
        }
    }

    /** The mappings bound to {@code keyCode}. */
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
