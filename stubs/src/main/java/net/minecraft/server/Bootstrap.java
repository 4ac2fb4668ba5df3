// Stand-in for Minecraft 1.21.1's net.minecraft.server.Bootstrap (not Mojang code): fills the built-in registries once.
package net.minecraft.server;

import java.util.Objects;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Bootstrap {
    private static final Logger LOGGER = LoggerFactory.getLogger(Bootstrap.class);

    private static volatile boolean isBootstrapped;

    private Bootstrap() {
    }

    public static synchronized void bootStrap() {
        if (isBootstrapped) {
            return;
        }
        isBootstrapped = true;
        // Touches only blocks, two types, items and tabs. Minecraft's bootstrap also validates and
        // freezes the built-in registries.
        Blocks.bootstrap();
        Objects.requireNonNull(BlockEntityType.HOPPER);
        Objects.requireNonNull(EntityType.PLAYER);
        Items.bootstrap();
        CreativeModeTabs.bootstrap();
        LOGGER.debug("Registries filled");
    }
}
