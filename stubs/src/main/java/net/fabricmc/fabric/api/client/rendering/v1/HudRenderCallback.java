// Stand-in for Fabric API's net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback (not Fabric code): drawing over the in-game HUD.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphics;

@FunctionalInterface
public interface HudRenderCallback {
    Event<HudRenderCallback> EVENT = EventFactory.createArrayBacked(HudRenderCallback.class,
            listeners -> (graphics, tickCounter) -> {
                for (HudRenderCallback listener : listeners) {
                    listener.onHudRender(graphics, tickCounter);
                }
            });

    void onHudRender(GuiGraphics graphics, DeltaTracker tickCounter);
}
