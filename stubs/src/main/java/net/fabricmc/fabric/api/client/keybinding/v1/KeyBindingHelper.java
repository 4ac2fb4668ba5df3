// Stand-in for Fabric API's net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper (not Fabric code): adds mod key mappings to the game.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;

public final class KeyBindingHelper {
    private static final List<KeyMapping> REGISTERED = new ArrayList<>();

    private KeyBindingHelper() {
    }

    public static synchronized KeyMapping registerKeyBinding(KeyMapping keyMapping) {
        for (KeyMapping existing : REGISTERED) {
            if (existing == keyMapping || existing.getName().equals(keyMapping.getName())) {
                throw new IllegalArgumentException("Key mapping " + keyMapping.getName() + " is already registered");
            }
        }
        REGISTERED.add(keyMapping);
        return keyMapping;
    }

    /**
     * Fabric API's KeyBindingHelper has no such accessor; it offers registerKeyBinding and
     * getBoundKeyOf.
     */
    public static synchronized List<KeyMapping> registered() {
        return List.copyOf(REGISTERED);
    }
}
