// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.entity.EntityRenderer (not Mojang code): draws one kind of entity.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    public abstract void render(T entity, float entityYaw, float partialTick, PoseStack poseStack,
                                MultiBufferSource buffers, int packedLight);
}
