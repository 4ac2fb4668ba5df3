// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.entity.EntityRenderDispatcher (not Mojang code): picks the renderer of an entity.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class EntityRenderDispatcher {
    private final Map<PlayerSkin.Model, EntityRenderer<? extends Player>> playerRenderers = new EnumMap<>(PlayerSkin.Model.class);

    public EntityRenderDispatcher() {
        playerRenderers.put(PlayerSkin.Model.WIDE, new PlayerRenderer());
        playerRenderers.put(PlayerSkin.Model.SLIM, new PlayerRenderer());
    }

    public Map<PlayerSkin.Model, EntityRenderer<? extends Player>> getSkinMap() {
        return Collections.unmodifiableMap(playerRenderers);
    }

    public void render(Entity entity, float yaw, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffers, int packedLight) {
        // Only client players are drawn, and other entities are skipped, where Minecraft renders
        // each entity type.
        if (entity instanceof AbstractClientPlayer player
                && playerRenderers.get(player.getSkin().model()) instanceof PlayerRenderer renderer) {
            renderer.render(player, yaw, partialTick, poseStack, buffers, packedLight);
        }
    }
}
