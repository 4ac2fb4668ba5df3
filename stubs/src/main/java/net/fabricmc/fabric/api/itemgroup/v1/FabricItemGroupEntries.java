// Stand-in for Fabric API's net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries (not Fabric code): the contents of a creative tab being built.
package net.fabricmc.fabric.api.itemgroup.v1;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

/**
 * Only plain appends here; Fabric's also offers prepend, addBefore and addAfter.
 */
public final class FabricItemGroupEntries implements CreativeModeTab.Output {
    private final CreativeModeTab.Output output;

    public FabricItemGroupEntries(CreativeModeTab.Output output) {
        this.output = output;
    }

    @Override
    public void accept(ItemStack stack) {
        output.accept(stack);
    }
}
