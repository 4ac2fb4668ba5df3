// Stand-in for NeoForge's net.neoforged.neoforge.client.event.EntityRenderersEvent (not NeoForge code): entity renderer set-up events.
package net.neoforged.neoforge.client.event;

import java.util.Map;
import java.util.Set;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Posted on the mod buses while the client builds its entity renderers. */
public abstract class EntityRenderersEvent extends Event implements IModBusEvent {

    protected EntityRenderersEvent() {
    }

    /** After the renderers are built: mods add render layers to them. */
    public static class AddLayers extends EntityRenderersEvent {

        private final Map<PlayerSkin.Model, EntityRenderer<? extends Player>> skins;

        /** The event over the player renderers, one per skin model. */
        public AddLayers(Map<PlayerSkin.Model, EntityRenderer<? extends Player>> skins) {
            this.skins = Map.copyOf(skins);
        }

        /** The skin models that have a player renderer. */
        public Set<PlayerSkin.Model> getSkins() {
            return skins.keySet();
        }

        /** The player renderer of skin model {@code model}, or null. */
        public EntityRenderer<? extends Player> getSkin(PlayerSkin.Model model) {
            return skins.get(model);
        }
    }
}
