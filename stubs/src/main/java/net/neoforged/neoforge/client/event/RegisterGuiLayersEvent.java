// Stand-in for NeoForge's net.neoforged.neoforge.client.event.RegisterGuiLayersEvent (not NeoForge code): adding layers to the in-game GUI.
package net.neoforged.neoforge.client.event;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Posted on the mod buses while the client sets up its GUI; each layer is drawn every frame. */
public class RegisterGuiLayersEvent extends Event implements IModBusEvent {

    private final LayeredDraw layers;
    private final Set<ResourceLocation> ids = new HashSet<>();

    /** The event adding to {@code layers}, the GUI's layers drawn bottom to top. */
    public RegisterGuiLayersEvent(LayeredDraw layers) {
        this.layers = layers;
    }

    /**
     * Adds {@code layer} above every layer added so far.
     *
     * @throws IllegalArgumentException when {@code id} is already used
     */
    public void registerAboveAll(ResourceLocation id, LayeredDraw.Layer layer) {
        if (!ids.add(id)) {
            throw new IllegalArgumentException("GUI layer " + id + " is already registered");
        }
        layers.add(layer);
    }
}
