// Stand-in for Minecraft 1.21.1's net.minecraft.world.InteractionResult (not Mojang code): the outcome of a use or a placement.
package net.minecraft.world;

/**
 * Lacks the real CONSUME_PARTIAL and SUCCESS_NO_ITEM_USED.
 */
public enum InteractionResult {
    SUCCESS,
    CONSUME,
    PASS,
    FAIL;

    public boolean consumesAction() {
        return this == SUCCESS || this == CONSUME;
    }

    public static InteractionResult sidedSuccess(boolean clientSide) {
        return clientSide ? SUCCESS : CONSUME;
    }
}
