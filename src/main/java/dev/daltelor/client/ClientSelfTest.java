/*
 * Runs a scripted single-player check when the daltelor.selftest system property is true,
 * advancing one step per client tick once a player and a level exist. Each listed tick value runs
 * one action. Many actions queue work on the integrated server with server.execute and act on the
 * first player in the player list; others change client options, open screens, log received state
 * or save screenshots. Static fields carry state from step to step: target, set when the hoppers
 * are placed, is reused by the camera and ownership steps, and keepScreen stops the tick handler
 * from closing the inventory and tablet screens. The steps rely on their fixed tick order: hoppers
 * are placed only after the inventory is cleared, hoppers are given and the player is moved over
 * the costliest chunk.
 */
package dev.daltelor.client;

import dev.daltelor.Daltelor;
import dev.daltelor.hud.TabRanking;
import dev.daltelor.item.DaltelorItems;
import dev.daltelor.measure.TickSampler;
import dev.daltelor.net.DaltelorPayloads;
import dev.daltelor.ownership.ChunkOwnership;
import dev.daltelor.ownership.OwnershipProviders;

import java.util.Comparator;
import java.util.List;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Autopilote de validation, actif par {@code -Ddaltelor.selftest=true}.
 * <p>
 * Il enchaine, tick par tick, les etapes du parcours : lunettes, heatmap,
 * loupe de bloc, classement sur la liste des joueurs, tablette et HUD, avec
 * une capture par vue.
 */
public final class ClientSelfTest {
    private ClientSelfTest() {}

    /**
     * Read once when the class loads. Boolean.getBoolean is true only when the property's value is
     * "true", ignoring case, so a missing property leaves every tick a no-op.
     */
    public static final boolean ENABLED = Boolean.getBoolean("daltelor.selftest");

    /**
     * Incremented only on ticks that pass the player and level guard, so the count pauses while no
     * world is loaded. It is never reset, so the script runs once per game session, and every tick
     * after 730 falls through to the empty default branch.
     */
    private static int ticks;
    /**
     * Set on the server thread by ORing the result of each of the eight placements, so it is true
     * if at least one hopper was placed.
     */
    private static boolean placed;
    /**
     * Block above the first stone support. It stays null until tick 95, and placeCamera and
     * reportOwnership return early while it is null.
     */
    private static BlockPos target;
    /**
     * Set by openInventory and openTablet so the screen they open survives the next tick. Cleared
     * at ticks 515 and 700, where the screen is also closed.
     */
    private static boolean keepScreen;

    /**
     * Expected to run once per client tick. The guard returns before counting, so tick 1 is the
     * first tick with both a player and a level.
     */
    public static void onClientTick(Minecraft client) {
        if (!ENABLED || client.player == null || client.level == null) {
            return;
        }
        ticks++;
        // Pas d'ecran ni de curseur captif, sauf quand une etape garde son ecran.
        if (client.screen != null && !keepScreen) {
            client.setScreen(null);
        }
        // Releasing the mouse every tick, together with pauseOnLostFocus being turned off at tick
        // 1, lets the run continue while the game window does not have focus.
        client.mouseHandler.releaseMouse();
        // Each case matches an exact tick value, so every step runs once. The gaps give queued
        // server tasks and network payloads time to arrive before a later step reads them. For
        // example, the heatmap size is logged at 300, sixty ticks after the goggles are switched
        // on at 240.
        switch (ticks) {
            case 1 -> client.options.pauseOnLostFocus = false;
            case 20 -> clearInventory(client);
            case 25 -> grantOp(client);
            // Touche sans objet, sans effet.
            case 30 -> reportWithoutGoggles(client);
            // Lunettes posees sur la tete cote serveur.
            case 40 -> giveGoggles(client);
            case 60 -> giveHopper(client);
            case 70 -> goWhereItCosts(client);            // se place au-dessus du chunk le plus cher
            case 95 -> placeHopper(client);               // y pose les hoppers
            case 120 -> reportOwnership(client);
            case 200 -> reportHud();
            case 230 -> placeCamera(client, -5.5);
            case 240 -> {
                // If equipping the goggles at tick 40 already switched them on, the simulated key
                // press is skipped. Otherwise GogglesInput.tick is called with the same arguments
                // as the key test at tick 30. The log records which of the two paths turned them
                // on.
                boolean auto = DaltelorClientState.gogglesActive();
                if (!auto) {
                    GogglesInput.tick(client, true, false, System.currentTimeMillis());
                }
                Daltelor.LOGGER.info("[selftest] lunettes activees={} (mode {}, allumage {})",
                    DaltelorClientState.gogglesActive(), mode(),
                    auto ? "automatique a l'equipement" : "par la touche");
            }
            case 300 -> Daltelor.LOGGER.info("[selftest] chunks recus dans la heatmap : {}",
                DaltelorClientState.heatmap().size());
            case 320 -> screenshot(client, "daltelor-lunettes-chunk");
            case 340 -> {
                // Switches from chunk to block mode, so the per-block list read at 380 and 420 can
                // be received first.
                DaltelorClientState.toggleMode();
                Daltelor.LOGGER.info("[selftest] bascule -> mode {}", mode());
            }
            case 380 -> aimAtHottestBlock(client);
            case 420 -> reportBlocks(client);
            case 440 -> screenshot(client, "daltelor-lunettes-bloc");
            case 460 -> reportRanking(client);
            // Mise en scene : camera en tiers-vue, lunettes sur la tete, dans
            // la main ET dans la barre, pour voir l'objet lui-meme.
            case 470 -> showcaseGoggles(client);
            case 480 -> reportCarried(client, "avant capture");
            case 490 -> screenshot(client, "daltelor-lunettes-objet");
            // Switches the local game mode to survival before the inventory screen opens at 500.
            // Tick 515 closes that screen, clears keepScreen and restores creative mode and the
            // first-person camera.
            case 495 -> client.gameMode.setLocalMode(GameType.SURVIVAL);
            case 500 -> openInventory(client);
            case 505 -> reportCreativeTab(client);
            case 510 -> screenshot(client, "daltelor-lunettes-inventaire");
            case 515 -> { keepScreen = false; client.setScreen(null); client.gameMode.setLocalMode(GameType.CREATIVE); client.options.setCameraType(CameraType.FIRST_PERSON); }

            // Only the head slot is emptied. The showcase at 470 also put goggles in slot 0 and
            // slot 1, so the log at 535 still expects them to be held and active.
            case 525 -> stripGoggles(client, false);       // tete nue, reste de l'inventaire intact
            case 535 -> Daltelor.LOGGER.info("[selftest] tete videe -> tenues={} actives={} (attendu true/true)",
                DaltelorItems.canSeeThrough(client.player), DaltelorClientState.gogglesActive());
            // Clears the whole inventory, so by 560 no goggles remain anywhere and both values are
            // expected to be false.
            case 545 -> stripGoggles(client, true);
            case 560 -> Daltelor.LOGGER.info("[selftest] plus de lunettes -> tenues={} actives={} (attendu false/false)",
                DaltelorItems.canSeeThrough(client.player), DaltelorClientState.gogglesActive());
            // La tablette.
            case 575 -> giveTablet(client);
            case 590 -> openTablet(client);
            case 630 -> reportTablet();
            case 640 -> screenshot(client, "daltelor-tablette");
            case 660 -> turnPage(client);                 // page suivante au clavier
            case 680 -> screenshot(client, "daltelor-tablette-vous");
            case 700 -> { keepScreen = false; client.setScreen(null); }
            case 720 -> reportHud();
            case 730 -> screenshot(client, "daltelor-hud");
            default -> {}
        }
    }

    /**
     * Label for the current goggles display mode, as reported by DaltelorClientState.blockMode.
     */
    private static String mode() {
        return DaltelorClientState.blockMode() ? "bloc" : "chunk";
    }

    /**
     * Returns quietly without an integrated server. Otherwise it empties the first listed player's
     * inventory on the server thread, so the later steps start from empty slots.
     */
    private static void clearInventory(Minecraft client) {
        IntegratedServer server = client.getSingleplayerServer();
        if (server == null) {
            return;
        }
        server.execute(() -> {
            ServerPlayer player = server.getPlayerList().getPlayers().get(0);
            player.getInventory().clearContent();
            Daltelor.LOGGER.info("[selftest] inventaire vide");
        });
    }

    /** Donne l'op au joueur local. */
    private static void grantOp(Minecraft client) {
        // After opping the first listed player, it logs whether permission level 2 now holds on
        // the server side.
        IntegratedServer server = client.getSingleplayerServer();
        if (server == null) {
            return;
        }
        server.execute(() -> {
            ServerPlayer player = server.getPlayerList().getPlayers().get(0);
            server.getPlayerList().op(player.getGameProfile());
            Daltelor.LOGGER.info("[selftest] permission 2 accordee : {}", player.hasPermissions(2));
        });
    }

    /**
     * Runs after the inventory was cleared at tick 20, so the simulated goggles key is pressed
     * with no goggles. Both values are read right after the call and are expected to be false.
     */
    private static void reportWithoutGoggles(Minecraft client) {
        GogglesInput.tick(client, true, false, System.currentTimeMillis());
        Daltelor.LOGGER.info("[selftest] touche sans objet -> tenues={} actives={} (attendu false/false)",
            DaltelorItems.canSeeThrough(client.player), DaltelorClientState.gogglesActive());
    }

    /**
     * Logs the goggles' registry key, or NON if the item is not registered, before checking for a
     * server. Then, on the server thread, it puts a fresh stack in the head slot, replacing
     * whatever was there.
     */
    private static void giveGoggles(Minecraft client) {
        IntegratedServer server = client.getSingleplayerServer();
        Item goggles = DaltelorItems.goggles();
        Daltelor.LOGGER.info("[selftest] objet lunettes enregistre : {}",
            goggles == null ? "NON" : BuiltInRegistries.ITEM.getKey(goggles));
        if (server == null || goggles == null) {
            return;
        }
        server.execute(() -> {
            ServerPlayer player = server.getPlayerList().getPlayers().get(0);
            player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(goggles));
            Daltelor.LOGGER.info("[selftest] lunettes portees -> serveur les voit : {}",
                DaltelorItems.canSeeThrough(player));
        });
    }

    /** Met la tablette en main principale, sur le premier emplacement. */
    private static void giveTablet(Minecraft client) {
        // Selecting slot 0 before setItemInHand makes the tablet land in slot 0. The whole
        // inventory was cleared at 545, so no earlier item is lost.
        IntegratedServer server = client.getSingleplayerServer();
        Item tablet = DaltelorItems.tablet();
        Daltelor.LOGGER.info("[selftest] objet tablette enregistre : {}",
            tablet == null ? "NON" : BuiltInRegistries.ITEM.getKey(tablet));
        if (server == null || tablet == null) {
            return;
        }
        server.execute(() -> {
            ServerPlayer player = server.getPlayerList().getPlayers().get(0);
            player.getInventory().selected = 0;
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(tablet));
            Daltelor.LOGGER.info("[selftest] tablette en main -> serveur la voit : {}",
                DaltelorItems.holdsTablet(player));
        });
    }

    /** Clic droit avec la tablette en main, comme en partie. */
    private static void openTablet(Minecraft client) {
        // keepScreen is set before the item is used so the tablet screen is not closed on the next
        // tick. Slot 0 is selected client-side to match the server-side selection made in
        // giveTablet. The logged screen may still be null if the screen opens only after a server
        // reply.
        keepScreen = true;
        client.player.getInventory().selected = 0;
        client.gameMode.useItem(client.player, InteractionHand.MAIN_HAND);
        Daltelor.LOGGER.info("[selftest] ecran tablette : {}",
            client.screen == null ? "null" : client.screen.getClass().getSimpleName());
    }

    /** Journalise les pages recues, avec leurs sections et leurs lignes. */
    private static void reportTablet() {
        // For each page, the row counts of its sections are summed. For example, sections with 3
        // and 2 rows log "2 sections, 5 lignes".
        List<DaltelorPayloads.TabletUpdate.Page> pages = DaltelorClientState.tabletPages();
        Daltelor.LOGGER.info("[selftest] tablette : {} pages", pages.size());
        for (var page : pages) {
            int rows = 0;
            for (var section : page.sections()) {
                rows += section.rows().size();
            }
            Daltelor.LOGGER.info("[selftest]   {} : {} sections, {} lignes", page.title().getString(), page.sections().size(), rows);
        }
    }

    /** Fleche droite, comme en partie. */
    private static void turnPage(Minecraft client) {
        // Does nothing if no screen is open. Otherwise it sends the right-arrow key code to the
        // open screen, with scan code 0 and no modifiers.
        if (client.screen != null) {
            client.screen.keyPressed(GLFW.GLFW_KEY_RIGHT, 0, 0);
        }
    }

    /**
     * Logs the client's view of head, main hand and off hand ten ticks after the showcase changed
     * them on the server, showing whether the change has reached the client.
     */
    private static void reportCarried(Minecraft client, String moment) {
        Daltelor.LOGGER.info("[selftest] {} : tete={} main={} seconde main={} tenues={}",
            moment,
            client.player.getItemBySlot(EquipmentSlot.HEAD),
            client.player.getMainHandItem(),
            client.player.getOffhandItem(),
            DaltelorItems.canSeeThrough(client.player));
    }

    /**
     * The tab is looked up by the DaltelorItems.CREATIVE_TAB key. If the item or the tab is
     * missing, both values are logged and the check stops.
     */
    private static void reportCreativeTab(Minecraft client) {
        Item goggles = DaltelorItems.goggles();
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(DaltelorItems.CREATIVE_TAB);
        if (goggles == null || tab == null) {
            Daltelor.LOGGER.info("[selftest] onglet creatif : objet={} onglet={}", goggles, tab);
            return;
        }
        // Reconstruit le contenu des onglets avant de le lire.
        CreativeModeTabs.tryRebuildTabContents(client.player.connection.enabledFeatures(), true, client.player.connection.registryAccess());
        // stack.is compares only the item type, so any stack of goggles, whatever its count,
        // counts as present.
        boolean present = tab.getDisplayItems().stream().anyMatch(stack -> stack.is(goggles));
        Daltelor.LOGGER.info("[selftest] onglet creatif {} : {} objets, lunettes presentes = {}",
            DaltelorItems.CREATIVE_TAB.location(), tab.getDisplayItems().size(), present);
    }

    /**
     * keepScreen is raised before setScreen so the tick handler does not close the inventory
     * screen on the next tick. The screen is built directly from the local player.
     */
    private static void openInventory(Minecraft client) {
        keepScreen = true;
        client.setScreen(new InventoryScreen(client.player));
        Daltelor.LOGGER.info("[selftest] ecran ouvert : {}",
            client.screen == null ? "null" : client.screen.getClass().getSimpleName());
    }

    /** Retire les lunettes : tout l'inventaire, ou seulement l'emplacement de tete. */
    private static void stripGoggles(Minecraft client, boolean everything) {
        // Returns without an integrated server. After the change, the server's own canSeeThrough
        // result is logged, so it can be compared with the client values logged later.
        IntegratedServer server = client.getSingleplayerServer();
        if (server == null) {
            return;
        }
        server.execute(() -> {
            ServerPlayer player = server.getPlayerList().getPlayers().get(0);
            if (everything) {
                player.getInventory().clearContent();
            } else {
                player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
            }
            Daltelor.LOGGER.info("[selftest] retrait (tout={}) -> serveur les voit : {}",
                everything, DaltelorItems.canSeeThrough(player));
        });
    }

    /** Donne une pile de hoppers, premier emplacement selectionne. */
    private static void giveHopper(Minecraft client) {
        // The inventory was cleared at tick 20, and the goggles sit in the head slot, which is not
        // part of the main item slots. So add places the 64 hoppers in slot 0, the slot selected
        // here.
        IntegratedServer server = client.getSingleplayerServer();
        if (server == null) {
            return;
        }
        server.execute(() -> {
            ServerPlayer player = server.getPlayerList().getPlayers().get(0);
            player.getInventory().selected = 0;
            player.getInventory().add(new ItemStack(Items.HOPPER, 64));
            Daltelor.LOGGER.info("[selftest] hopper en main");
        });
    }

    /** Se place en vol au-dessus du chunk le plus cher mesure. */
    private static void goWhereItCosts(Minecraft client) {
        // Single-element arrays hold the best result because the lambda can only capture
        // effectively final locals. bestNanos starts at -1, so the first chunk with a non-negative
        // average takes the lead. The strict comparison keeps the earlier chunk on a tie. If no
        // chunk was measured, the player stays in place and the hoppers are placed there.
        IntegratedServer server = client.getSingleplayerServer();
        if (server == null) {
            return;
        }
        server.execute(() -> {
            final ServerLevel[] bestLevel = new ServerLevel[1];
            final long[] bestKey = new long[1];
            final double[] bestNanos = {-1.0};
            TickSampler.measurements().forEachMeasuredChunk((level, chunkKey, averageNanos) -> {
                if (averageNanos > bestNanos[0]) {
                    bestNanos[0] = averageNanos;
                    bestLevel[0] = level;
                    bestKey[0] = chunkKey;
                }
            });
            if (bestLevel[0] == null) {
                Daltelor.LOGGER.warn("[selftest] aucun chunk mesure : on pose sur place");
                return;
            }
            ChunkPos chunk = new ChunkPos(bestKey[0]);
            int x = chunk.getMiddleBlockX();
            int z = chunk.getMiddleBlockZ();
            // The MOTION_BLOCKING height is the first Y above the top solid or liquid block. For
            // chunk (2, -1), x = 32 + 8 = 40 and z = -16 + 8 = -8, so the player is teleported to
            // (40.5, y, -7.5).
            int y = bestLevel[0].getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
            ServerPlayer player = server.getPlayerList().getPlayers().get(0);
            // Flying and zero velocity keep the teleported player from falling before the hoppers
            // are placed at tick 95.
            player.getAbilities().flying = true;
            player.onUpdateAbilities();
            player.setDeltaMovement(Vec3.ZERO);
            player.connection.teleport(x + 0.5, y, z + 0.5, 0.0f, 0.0f);
            // Nanoseconds are converted to rounded microseconds. For example, 12345.6 ns is logged
            // as 12 us.
            Daltelor.LOGGER.info("[selftest] cap sur le chunk le plus cher {} ({} us) -> {} {} {}",
                chunk, Math.round(bestNanos[0] / 1000.0), x, y, z);
        });
    }

    /** Clic droit reel sur le dessus d'un bloc support, joueur accroupi (pas d'ouverture GUI). */
    private static void placeHopper(Minecraft client) {
        // Returns without an integrated server. The support position is computed on the client
        // thread from the local player's position: one block below the feet and two blocks toward
        // +X. The eight columns run toward +Z from there.
        IntegratedServer server = client.getSingleplayerServer();
        if (server == null) {
            return;
        }
        BlockPos support = client.player.blockPosition().below().offset(2, 0, 0);
        target = support.above();
        server.execute(() -> {
            ServerPlayer player = server.getPlayerList().getPlayers().get(0);
            ServerLevel level = player.serverLevel();
            // Prepare huit emplacements : sol en pierre, air au-dessus, sans autre
            // entite que les joueurs.
            for (int col = 0; col < 8; col++) {
                BlockPos base = support.offset(0, 0, col);
                level.setBlockAndUpdate(base, Blocks.STONE.defaultBlockState());
                level.setBlockAndUpdate(base.above(), Blocks.AIR.defaultBlockState());
                // Every entity except players inside the cleared air block is discarded, so no
                // other entity is left in the space where a hopper will be placed.
                for (Entity stray : level.getEntities((Entity) null, new AABB(base.above()), entity -> !(entity instanceof Player))) {
                    stray.discard();
                }
            }
            // Holding sneak makes useItemOn place the held item instead of using the clicked
            // block. Sneak is released after the loop.
            player.setShiftKeyDown(true);
            // Un hopper pose sur chaque emplacement.
            for (int col = 0; col < 8; col++) {
                BlockPos base = support.offset(0, 0, col);
                // Each column gets a fresh 64-hopper stack, so every attempt has an item even if
                // an earlier placement used one up.
                ItemStack hopper = new ItemStack(Items.HOPPER, 64);
                player.setItemInHand(InteractionHand.MAIN_HAND, hopper);
                // The hit point is the center of the support's top face. For a base at (10, 63,
                // 5), the hit point is (10.5, 64.0, 5.5), with the UP face.
                BlockHitResult hit = new BlockHitResult(
                    Vec3.atCenterOf(base).add(0.0, 0.5, 0.0),
                    Direction.UP,
                    base,
                    false);
                InteractionResult result = player.gameMode.useItemOn(player, level, hopper, InteractionHand.MAIN_HAND, hit);
                placed |= result.consumesAction();
                if (!result.consumesAction()) {
                    Daltelor.LOGGER.warn("[selftest] pose refusee en {} : {} (appui={} au-dessus={})",
                        base.above(), result, level.getBlockState(base), level.getBlockState(base.above()));
                }
            }
            player.setShiftKeyDown(false);
            Daltelor.LOGGER.info("[selftest] pose serveur en {} -> {} (bloc={})", target, placed, level.getBlockState(target));
        });
        Daltelor.LOGGER.info("[selftest] pose en {} -> {} (joueur en {}, permission 2 : {})",
            target, placed, client.player.blockPosition(), client.player.hasPermissions(2));
    }

    /** Camera en hauteur sur le cote de la rangee de hoppers poses. */
    private static void placeCamera(Minecraft client, double cameraBack) {
        // Returns while target is null, that is, before the hoppers have been placed.
        if (target == null) {
            return;
        }
        // Columns span target.z to target.z + 7, with block centers from +0.5 to +7.5. Adding 3.5
        // to target's center gives +4.0, the middle of the row. The eye sits 4.5 blocks toward -X,
        // 3 blocks up and cameraBack blocks along Z: -5.5 at tick 230, or -11.5 as the fallback in
        // aimAtHottestBlock.
        Vec3 goal = Vec3.atCenterOf(target).add(0.0, 0.0, 3.5);
        // Laterale et plongeante.
        lookFrom(client, goal.add(-4.5, 3.0, cameraBack), goal);
    }

    /**
     * Mise en scene pour la capture : lunettes sur la tete ET dans la barre
     * d'acces rapide, camera en tiers-vue face au joueur. L'item doit apparaitre
     * dans la main et dans le rendu de tete.
     */
    private static void showcaseGoggles(Minecraft client) {
        // The camera switches to third-person front at once on the client. The equipment change is
        // queued on the server. Slot 1 is written directly into the main item list, so the goggles
        // also show in the hotbar.
        IntegratedServer server = client.getSingleplayerServer();
        Item goggles = DaltelorItems.goggles();
        if (server == null || goggles == null) {
            return;
        }
        client.options.setCameraType(CameraType.THIRD_PERSON_FRONT);
        server.execute(() -> {
            ServerPlayer player = server.getPlayerList().getPlayers().get(0);
            // Lunettes sur la tete ET en main : l'item apparait dans les deux rendus
            player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(goggles));
            player.getInventory().selected = 0;
            player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(goggles));
            player.getInventory().items.set(1, new ItemStack(goggles));
            Daltelor.LOGGER.info("[selftest] mise en scene serveur : tete={} main={} slot1={}",
                player.getItemBySlot(EquipmentSlot.HEAD), player.getMainHandItem(), player.getInventory().items.get(1));
        });
    }

    /** Regarde le bloc le plus cher de la liste recue. */
    private static void aimAtHottestBlock(Minecraft client) {
        // Without any received positions, it frames the hopper row instead, from further back
        // (-11.5 on Z). Otherwise the entry with the largest micros value is chosen; which entry
        // wins a tie is not specified.
        List<DaltelorPayloads.GogglesBlockResponse.Entry> positions = DaltelorClientState.blocks();
        if (positions.isEmpty()) {
            Daltelor.LOGGER.warn("[selftest] aucune position recue : on garde le cadrage par defaut");
            placeCamera(client, -11.5);
            return;
        }
        var hottest = positions.stream()
            .max(Comparator.comparingInt(DaltelorPayloads.GogglesBlockResponse.Entry::micros))
            .orElseThrow();
        // posKey is a packed block position, decoded with BlockPos.of. The view is placed 7.5
        // blocks toward -X and -Z and 5 blocks above the block's center.
        BlockPos spot = BlockPos.of(hottest.posKey());
        // On regarde de haut, en diagonale
        Vec3 goal = Vec3.atCenterOf(spot);
        Daltelor.LOGGER.info("[selftest] cadrage sur la position la plus chere : {} ({} us)", spot, hottest.micros());
        lookFrom(client, goal.add(-7.5, 5.0, -7.5), goal);
    }

    /**
     * Returns without an integrated server. Otherwise it teleports the player's position to eye,
     * facing goal. Yaw is atan2(dz, dx) in degrees minus 90, so facing +Z gives 0. Pitch is
     * positive when looking down. From (0, 5, 0) to (0, 0, 10): yaw = 90 - 90 = 0, and pitch =
     * -atan2(-5, 10) ≈ 26.6 degrees.
     */
    private static void lookFrom(Minecraft client, Vec3 eye, Vec3 goal) {
        IntegratedServer server = client.getSingleplayerServer();
        if (server == null) {
            return;
        }
        server.execute(() -> {
            ServerPlayer player = server.getPlayerList().getPlayers().get(0);
            double dx = goal.x - eye.x;
            double dy = goal.y - eye.y;
            double dz = goal.z - eye.z;
            double horizontal = Math.sqrt(dx * dx + dz * dz);
            float yaw = (float) (Mth.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0f;
            float pitch = (float) -(Mth.atan2(dy, horizontal) * (180.0 / Math.PI));
            player.getAbilities().flying = true;
            player.onUpdateAbilities();
            player.setDeltaMovement(Vec3.ZERO);
            player.connection.teleport(eye.x, eye.y, eye.z, yaw, pitch);
            Daltelor.LOGGER.info("[selftest] camera en {} vers {}", eye, goal);
        });
    }

    /** Ce que le serveur voit au chunk vise : bloc, proprietaire et resolution. */
    private static void reportOwnership(Minecraft client) {
        // Returns when there is no integrated server or no target yet. Lookups use the overworld
        // and the chunk key of target. The log shows the recorded owner, the number of claimed
        // entries and what OwnershipProviders resolves for that chunk.
        IntegratedServer server = client.getSingleplayerServer();
        if (server == null || target == null) {
            Daltelor.LOGGER.info("[selftest] pas de serveur integre");
            return;
        }
        Daltelor.LOGGER.info("[selftest] mode de jeu client : {}", client.gameMode.getPlayerMode());
        server.execute(() -> {
            ServerLevel level = server.overworld();
            long chunkKey = ChunkPos.asLong(target);
            ChunkOwnership ownership = ChunkOwnership.get(level);
            Daltelor.LOGGER.info("[selftest] serveur : bloc en {} = {} | proprietaire={} | revendiques={}",
                target, level.getBlockState(target), ownership.owner(chunkKey), ownership.size());
            Daltelor.LOGGER.info("[selftest] resolu={}", OwnershipProviders.resolve(level, chunkKey));
        });
    }

    /**
     * Compare le top-5 recu aux entites presentes dans les boites de ces
     * positions, cote serveur.
     */
    private static void reportBlocks(Minecraft client) {
        // First checks that the player's own block is not in the received list, which is expected
        // to be false. Then the five highest-cost entries are chosen on the client, and the server
        // lists the entities inside each block's box, naming the first entity's type.
        List<DaltelorPayloads.GogglesBlockResponse.Entry> positions = DaltelorClientState.blocks();
        Daltelor.LOGGER.info("[selftest] blocs recus : {}", positions.size());
        long playerKey = client.player.blockPosition().asLong();
        boolean playerBlockListed = positions.stream().anyMatch(position -> position.posKey() == playerKey);
        Daltelor.LOGGER.info("[selftest] position du joueur dans le detail : {} (attendu false)", playerBlockListed);
        IntegratedServer server = client.getSingleplayerServer();
        if (server == null || positions.isEmpty()) {
            return;
        }
        List<DaltelorPayloads.GogglesBlockResponse.Entry> top = positions.stream()
            .sorted(Comparator.comparingInt(DaltelorPayloads.GogglesBlockResponse.Entry::micros).reversed())
            .limit(5)
            .toList();
        server.execute(() -> {
            ServerLevel level = server.overworld();
            for (DaltelorPayloads.GogglesBlockResponse.Entry position : top) {
                BlockPos pos = BlockPos.of(position.posKey());
                List<Entity> inside = level.getEntities((Entity) null, new AABB(pos), entity -> true);
                Daltelor.LOGGER.info("[selftest] {} us en {} -> bloc={} entites={} {}",
                    position.micros(), pos, level.getBlockState(pos).getBlock(), inside.size(),
                    inside.isEmpty() ? "" : inside.get(0).getType());
            }
        });
    }

    /** Le classement affiche en pied de la liste des joueurs. */
    private static void reportRanking(Minecraft client) {
        // Returns without an integrated server. The footer is built on the server thread; a null
        // footer is logged as nobody above the threshold.
        IntegratedServer server = client.getSingleplayerServer();
        if (server == null) {
            return;
        }
        server.execute(() -> {
            MutableComponent footer = TabRanking.footerFor(server);
            Daltelor.LOGGER.info("[selftest] liste des joueurs :\n{}",
                footer == null ? "(personne au-dessus du seuil)" : footer.getString());
        });
    }

    /**
     * Logs the last HUD values received by the client. It runs twice: at 200, before the goggles
     * are switched on, and at 720, after the tablet is closed.
     */
    private static void reportHud() {
        Daltelor.LOGGER.info("[selftest] HUD recu={} cout={} ms/t part={} % mspt={} ms",
            DaltelorClientState.hasHud(), DaltelorClientState.ownMillis(),
            DaltelorClientState.sharePercent(), DaltelorClientState.msptMillis());
    }

    /**
     * Before the capture, it logs the open screen, the hideGui option and the goggles state, so
     * each saved image can be matched with the state it shows. The file name is the step name plus
     * ".png".
     */
    private static void screenshot(Minecraft client, String name) {
        Daltelor.LOGGER.info("[selftest] capture {} : ecran={} hideGui={} lunettes={}",
            name, client.screen, client.options.hideGui, DaltelorClientState.gogglesActive());
        // Capture de la render target principale dans le dossier du jeu.
        // The PNG is written under the game directory. The callback only logs the resulting
        // message.
        Screenshot.grab(client.gameDirectory, name + ".png", client.getMainRenderTarget(),
            message -> Daltelor.LOGGER.info("[selftest] capture : {}", message.getString()));
    }
}
