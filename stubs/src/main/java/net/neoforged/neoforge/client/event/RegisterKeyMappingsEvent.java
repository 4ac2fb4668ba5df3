// Stand-in for NeoForge's net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent (not NeoForge code): adding mod key mappings.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
    private final List<KeyMapping> keyMappings = new ArrayList<>();

    public void register(KeyMapping key) {
        for (KeyMapping existing : keyMappings) {
            if (existing.getName().equals(key.getName())) {
                throw new IllegalArgumentException("Key mapping " + key.getName() + " is already registered");
            }
        }
        keyMappings.add(key);
    }

    public List<KeyMapping> getKeyMappings() {
        return List.copyOf(keyMappings);
    }
}
