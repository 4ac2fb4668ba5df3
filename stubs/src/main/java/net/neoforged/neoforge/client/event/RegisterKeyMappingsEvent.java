// Stand-in for NeoForge's net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent (not NeoForge code): adding mod key mappings.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Posted on the mod buses while the client's options are built; mods add their key mappings. */
public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {

    private final List<KeyMapping> keyMappings = new ArrayList<>();

    /**
     * Adds {@code key} to the game's key mappings.
     *
     * @throws IllegalArgumentException when a mapping of that name was already added
     */
    public void register(KeyMapping key) {
        for (KeyMapping existing : keyMappings) {
            if (existing.getName().equals(key.getName())) {
                throw new IllegalArgumentException("Key mapping " + key.getName() + " is already registered");
            }
        }
        keyMappings.add(key);
    }

    /** The mappings added, in order, for the options to append to their own. */
    public List<KeyMapping> getKeyMappings() {
        return List.copyOf(keyMappings);
    }
}
