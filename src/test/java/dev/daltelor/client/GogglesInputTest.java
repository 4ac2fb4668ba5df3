/*
 * Drives GogglesInput.tick against a real client built over a test server, putting the goggles on
 * or off the server player that the local player wraps. It checks that keys are ignored while
 * nothing is carried, that picking the goggles up switches them on and shows the key hint, that
 * requests follow GogglesSettings.MIN_REQUEST_INTERVAL_MS with an inclusive bound, and that the
 * mode can flip while they are off.
 */
package dev.daltelor.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import dev.daltelor.item.DaltelorItems;
import dev.daltelor.net.GogglesSettings;

import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GogglesInputTest {

    /**
     * A plain item bound as the goggles, so DaltelorItems recognises whatever the tests put in the
     * head slot.
     */
    private static final Item GOGGLES = new Item(new Item.Properties());
    /**
     * Starting clock in ms; the second test then steps in 5 000 ms, so its requests are 15 000
     * then 10 000 ms apart.
     */
    private static final long T = 100_000;

    @TempDir
    Path dir;

    private Minecraft minecraft;
    private ServerPlayer self;

    @BeforeEach
    void client() {
        // Client state is static, so each test begins from a reset one rather than what the
        // previous test left.
        DaltelorClientState.reset();
        DaltelorItems.bindGoggles(() -> GOGGLES);
        MinecraftServer server = new MinecraftServer(dir, dir.resolve("world"), false);
        self = new ServerPlayer(server, server.overworld(), new GameProfile(UUID.randomUUID(), "Self"));
        minecraft = new Minecraft(dir.toFile(), 854, 480, 2);
        Minecraft.setInstance(minecraft);
        ClientPacketListener connection = new ClientPacketListener(server.registryAccess(), FeatureFlagSet.of());
        minecraft.level = new ClientLevel(connection, self.serverLevel());
        // The local player is built over self, so putting items on self is what the carried check
        // sees.
        minecraft.player = new LocalPlayer(minecraft, minecraft.level, connection, self);
    }

    private void wear(boolean on) {
        // Only the head slot is changed; an empty stack counts as not carried.
        self.setItemSlot(EquipmentSlot.HEAD, on ? new ItemStack(GOGGLES) : ItemStack.EMPTY);
    }

    @Test
    void keysDoNothingWithoutGogglesThenPickupSwitchesOnAndRequestsAreThrottled() {
        // The not-carried branch returns before any key handling, so even the mode key, which
        // otherwise works while off, is ignored here.
        assertFalse(GogglesInput.tick(minecraft, true, true, T));
        assertFalse(DaltelorClientState.gogglesActive());
        assertFalse(DaltelorClientState.blockMode());
        assertNull(minecraft.gui.getOverlayMessage());

        wear(true);
        // First tick while worn counts as a pickup: the goggles switch on, the hint is set, and
        // with no earlier request the throttle lets this one out at T.
        assertTrue(GogglesInput.tick(minecraft, false, false, T));
        assertTrue(DaltelorClientState.gogglesActive());
        assertNotNull(minecraft.gui.getOverlayMessage());

        long interval = GogglesSettings.MIN_REQUEST_INTERVAL_MS;
        // At T plus the interval minus 1 ms the request is refused, at T plus exactly the interval
        // it goes out: the bound is inclusive.
        assertFalse(GogglesInput.tick(minecraft, false, false, T + interval - 1));
        assertTrue(GogglesInput.tick(minecraft, false, false, T + interval));
    }

    @Test
    void toggleSwitchesOffModeFlipsEvenWhileOffAndPuttingAwaySwitchesOff() {
        wear(true);
        assertTrue(GogglesInput.tick(minecraft, false, false, T));

        // At T + 5 000 the toggle turns them off, and an inactive tick returns false before the
        // throttle is asked.
        assertFalse(GogglesInput.tick(minecraft, true, false, T + 5_000));
        assertFalse(DaltelorClientState.gogglesActive());
        // The mode key still flips the mode while off, since tick handles it before checking
        // gogglesActive.
        assertFalse(GogglesInput.tick(minecraft, false, true, T + 10_000));
        assertTrue(DaltelorClientState.blockMode());

        // Toggling back on at T + 15 000 requests at once, 15 000 ms after the last request, and
        // keeps the block mode chosen while off.
        assertTrue(GogglesInput.tick(minecraft, true, false, T + 15_000));
        assertTrue(DaltelorClientState.gogglesActive());
        assertTrue(DaltelorClientState.blockMode());

        wear(false);
        // No longer carried: they go off although no key was pressed, and nothing is requested.
        assertFalse(GogglesInput.tick(minecraft, false, false, T + 20_000));
        assertFalse(DaltelorClientState.gogglesActive());
        wear(true); // picked up again: on again
        // Carrying again counts as a fresh pickup, so they switch on and request at T + 25 000, 10
        // 000 ms after the previous request.
        assertTrue(GogglesInput.tick(minecraft, false, false, T + 25_000));
    }
}
