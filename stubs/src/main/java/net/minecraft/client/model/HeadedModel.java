// Stand-in for Minecraft 1.21.1's net.minecraft.client.model.HeadedModel (not Mojang code): a model with a head part.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;

/** A model that has a head, for layers that draw on it. */
public interface HeadedModel {
    ModelPart getHead();
}
