// Stand-in for Minecraft 1.21.1's net.minecraft.client.renderer.entity.RenderLayerParent (not Mojang code): a renderer that owns layers.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.world.entity.Entity;

public interface RenderLayerParent<T extends Entity, M extends EntityModel<T>> {
    /**
     * Lacks Minecraft's getTextureLocation.
     */
    M getModel();
}
