// Stand-in for Minecraft 1.21.1's net.minecraft.world.item.CreativeModeTab (not Mojang code): a creative inventory tab and its items.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.Component;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component displayName;
    private final DisplayItemsGenerator displayItemsGenerator;
    private List<ItemStack> displayItems = List.of();

    public CreativeModeTab(Component displayName, DisplayItemsGenerator displayItemsGenerator) {
        this.displayName = displayName;
        this.displayItemsGenerator = displayItemsGenerator;
    }

    public Collection<ItemStack> getDisplayItems() {
        return displayItems;
    }

    public void buildContents(ItemDisplayParameters parameters, DisplayItemsGenerator extra) {
        List<ItemStack> items = new ArrayList<>();
        Output output = stack -> {
            // Empty stacks are dropped and duplicates kept in this stub; Minecraft's tab builder
            // throws for a stack whose count is not 1 and for a stack already in the tab.
            if (!stack.isEmpty()) {
                items.add(stack);
            }
        };
        displayItemsGenerator.accept(parameters, output);
        if (extra != null) {
            extra.accept(parameters, output);
        }
        displayItems = Collections.unmodifiableList(items);
    }

    public record ItemDisplayParameters(FeatureFlagSet enabledFeatures, boolean hasPermissions, HolderLookup.Provider holders) {
    }

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    @FunctionalInterface
    public interface Output {
        void accept(ItemStack stack);

        default void accept(ItemLike item) {
            accept(new ItemStack(item));
        }
    }
}
