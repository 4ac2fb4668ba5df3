// Stand-in for Fabric API's net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext (not Fabric code): what a world render stage gives its listeners.
package net.fabricmc.fabric.api.client.rendering.v1;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;

/**
 * Holds only the pose stack and camera; Fabric's WorldRenderContext is an interface giving much
 * more.
 */
public record WorldRenderContext(PoseStack matrixStack, Camera camera) {
}
