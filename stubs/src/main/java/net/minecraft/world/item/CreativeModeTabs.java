// Stand-in for Minecraft 1.21.1's net.minecraft.world.item.CreativeModeTabs (not Mojang code): the game's creative tabs.
package net.minecraft.world.item;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.flag.FeatureFlagSet;

public class CreativeModeTabs {
    /**
     * No counterpart in Minecraft's CreativeModeTabs: each listener is called once per tab on
     * every rebuild, with that tab's output.
     */
    public static final List<ContentsListener> CONTENTS_LISTENERS = new CopyOnWriteArrayList<>();

    public static final ResourceKey<CreativeModeTab> BUILDING_BLOCKS = createKey("building_blocks");
    public static final ResourceKey<CreativeModeTab> FUNCTIONAL_BLOCKS = createKey("functional_blocks");
    public static final ResourceKey<CreativeModeTab> TOOLS_AND_UTILITIES = createKey("tools_and_utilities");

    static {
        register(BUILDING_BLOCKS, "Building Blocks", (parameters, output) -> output.accept(Items.STONE));
        register(FUNCTIONAL_BLOCKS, "Functional Blocks", (parameters, output) -> {
            output.accept(Items.HOPPER);
            output.accept(Items.FURNACE);
            output.accept(Items.CHEST);
        });
        register(TOOLS_AND_UTILITIES, "Tools & Utilities", (parameters, output) -> {
        });
    }

    private CreativeModeTabs() {
    }

    private static ResourceKey<CreativeModeTab> createKey(String name) {
        return ResourceKey.create(Registries.CREATIVE_MODE_TAB, ResourceLocation.withDefaultNamespace(name));
    }

    private static void register(ResourceKey<CreativeModeTab> key, String title, CreativeModeTab.DisplayItemsGenerator generator) {
        Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, key.location(), new CreativeModeTab(Component.literal(title), generator));
    }

    public static boolean tryRebuildTabContents(FeatureFlagSet enabledFeatures, boolean hasPermissions, HolderLookup.Provider holders) {
        CreativeModeTab.ItemDisplayParameters parameters =
                new CreativeModeTab.ItemDisplayParameters(enabledFeatures, hasPermissions, holders);
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
            ResourceKey<CreativeModeTab> key = BuiltInRegistries.CREATIVE_MODE_TAB.getResourceKey(tab).orElseThrow();
            tab.buildContents(parameters, (params, output) -> {
                for (ContentsListener listener : CONTENTS_LISTENERS) {
                    listener.onBuild(key, tab, output);
                }
            });
        }
        // Always rebuilds and returns true in this stub; Minecraft's version rebuilds only when
        // the parameters differ from the cached ones and returns false otherwise.
        return true;
    }

    /**
     * Empty in this stub, since the tabs register in the static block when the class loads;
     * Minecraft registers them in bootstrap.
     */
    public static void bootstrap() {
    }

    @FunctionalInterface
    public interface ContentsListener {
        void onBuild(ResourceKey<CreativeModeTab> key, CreativeModeTab tab, CreativeModeTab.Output output);
    }
}
