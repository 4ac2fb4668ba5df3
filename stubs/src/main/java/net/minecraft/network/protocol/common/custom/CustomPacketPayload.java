// Stand-in for Minecraft 1.21.1's net.minecraft.network.protocol.common.custom.CustomPacketPayload (not Mojang code): a mod's message and its type id.
package net.minecraft.network.protocol.common.custom;

import net.minecraft.resources.ResourceLocation;

/** A custom message carried in a custom-payload packet, identified by its type's id. */
public interface CustomPacketPayload {

    Type<? extends CustomPacketPayload> type();

    /** The id of a payload type; both sides register a codec under it. */
    record Type<T extends CustomPacketPayload>(ResourceLocation id) {
    }
}
