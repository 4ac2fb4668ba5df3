// Stand-in for a dedicated Minecraft server's start (not Mojang code): builds the server from a world
// file, ticks it at 20 tps, reads console commands from standard input and prints what the console
// source and each player receive.
package dev.daltelor.stubs.launch;

import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.network.protocol.game.ClientboundTabListPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public final class ServerHost {

    private ServerHost() {
    }

    /** Builds the server's world, in its world folder, from the world file. */
    public static <S extends MinecraftServer> S populate(S server, Path worldFile) throws IOException {
        // A dedicated server loads or generates its world from the world folder; here the world is
        // built line by line from the world file, and the first line that fails stops the start.
        for (String raw : Files.readAllLines(worldFile, StandardCharsets.UTF_8)) {
            String line = raw.replaceAll("#.*", "").trim();
            try {
                if (!line.isEmpty()) {
                    apply(server, line);
                }
            } catch (RuntimeException e) {
                throw new IllegalArgumentException(worldFile + ": cannot apply \"" + line + "\": " + e.getMessage(), e);
            }
        }
        return server;
    }

    /** One world-file line: player, block, place, entity, forceload or hold, with an optional {@code in <dimension>}. */
    private static void apply(MinecraftServer server, String line) {
        List<String> words = new ArrayList<>(Arrays.asList(line.split("\\s+")));
        ResourceKey<Level> dimension = Level.OVERWORLD;
        int in = words.indexOf("in");
        if (in > 0) {
            dimension = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(words.get(in + 1)));
            words = words.subList(0, in);
        }
        ServerLevel level = server.getLevel(dimension);
        switch (words.get(0)) {
            case "player" -> {
                String name = words.get(1);
                GameProfile profile = new GameProfile(
                        UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
                ServerPlayer player = new ServerPlayer(server, level, profile);
                player.setPos(num(words, 2), num(words, 3), num(words, 4));
                if (words.size() > 5 && words.get(5).equals("op")) {
                    server.getPlayerList().op(profile);
                }
                server.getPlayerList().placeNewPlayer(player);
                player.connection.setPacketSink(printer(player));
            }
            case "block" -> {
                BlockPos pos = pos(words, 2);
                level.setBlock(pos, block(ResourceLocation.parse(words.get(1))).defaultBlockState(), 3);
                work(level, pos, words, 5);
            }
            case "place" -> {
                ServerPlayer player = server.getPlayerList().getPlayerByName(words.get(1));
                BlockPos pos = pos(words, 3);
                ItemStack stack = new ItemStack(block(ResourceLocation.parse(words.get(2))).asItem());
                player.setItemInHand(InteractionHand.MAIN_HAND, stack);
                // The player's click on the top face of the block below.
                BlockPos below = pos.below();
                player.gameMode.useItemOn(player, level, stack, InteractionHand.MAIN_HAND,
                        new BlockHitResult(Vec3.atCenterOf(below), Direction.UP, below, false));
                work(level, pos, words, 6);
            }
            case "entity" -> {
                int count = words.size() > 5 ? Integer.parseInt(words.get(5)) : 1;
                for (int i = 0; i < count; i++) {
                    Entity entity = entityType(ResourceLocation.parse(words.get(1))).create(level);
                    entity.setPos(num(words, 2), num(words, 3), num(words, 4));
                    if (words.size() > 6) {
                        entity.setWorkMicros(Integer.parseInt(words.get(6)));
                    }
                    level.addFreshEntity(entity);
                }
            }
            case "forceload" -> {
                BlockPos column = BlockPos.containing(num(words, 1), 0, num(words, 2));
                level.setChunkForced(column.getX() >> 4, column.getZ() >> 4, true);
            }
            case "hold" -> {
                ServerPlayer player = server.getPlayerList().getPlayerByName(words.get(1));
                ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(words.get(2))));
                if (words.size() > 3 && words.get(3).equals("head")) {
                    player.setItemSlot(EquipmentSlot.HEAD, stack);
                } else {
                    player.setItemInHand(InteractionHand.MAIN_HAND, stack);
                }
            }
            default -> throw new IllegalArgumentException("Unknown world-file line: " + line);
        }
    }

    /** The block; one of another mod, first named here, is registered with its ticking block entity and its item. */
    private static Block block(ResourceLocation id) {
        // The game never creates a block for an id it has not registered; here a block of another
        // namespace is registered on first use, along with a block entity type and a block item.
        if (!id.getNamespace().equals(ResourceLocation.DEFAULT_NAMESPACE) && BuiltInRegistries.BLOCK.get(id) == null) {
            List<BlockEntityType<?>> type = new ArrayList<>();
            Block block = Registry.register(BuiltInRegistries.BLOCK, id, new BaseEntityBlock(() -> type.get(0), true, 20));
            type.add(Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, id,
                    new BlockEntityType<>((pos, state) -> new BlockEntity(type.get(0), pos, state), Set.of(block))));
            Registry.register(BuiltInRegistries.ITEM, id, new BlockItem(block, new Item.Properties()));
        }
        return BuiltInRegistries.BLOCK.get(id);
    }

    /** The entity type; one of another mod, first named here, is registered as a plain ticking entity. */
    private static EntityType<?> entityType(ResourceLocation id) {
        // In the same way, an entity type of another namespace that is not registered yet is
        // registered here on first use.
        if (!id.getNamespace().equals(ResourceLocation.DEFAULT_NAMESPACE) && BuiltInRegistries.ENTITY_TYPE.get(id) == null) {
            Registry.register(BuiltInRegistries.ENTITY_TYPE, id, new EntityType<Entity>((type, level) -> new Entity(type, level) {
            }, 0.6F, 1.8F, 30));
        }
        return BuiltInRegistries.ENTITY_TYPE.get(id);
    }

    private static double num(List<String> words, int index) {
        return Double.parseDouble(words.get(index));
    }

    private static BlockPos pos(List<String> words, int from) {
        return BlockPos.containing(num(words, from), num(words, from + 1), num(words, from + 2));
    }

    private static void work(ServerLevel level, BlockPos pos, List<String> words, int index) {
        if (words.size() > index && level.getBlockEntity(pos) != null) {
            level.getBlockEntity(pos).setWorkMicros(Integer.parseInt(words.get(index)));
        }
    }

    /** Prints each payload and tab-list footer sent to the player, once its codec has carried it. */
    public static Consumer<Packet<?>> printer(ServerPlayer player) {
        // The game encodes every packet onto the player's connection. Here packets are printed
        // instead: only the tab-list packet passes through its stream codec, and kinds not matched
        // below are dropped.
        String to = "[to " + player.getGameProfile().getName() + "] ";
        return packet -> {
            if (packet instanceof ClientboundCustomPayloadPacket custom) {
                System.out.println(to + custom.payload().type().id() + " " + custom.payload());
            } else if (packet instanceof ClientboundSystemChatPacket chat) {
                System.out.println(to + chat.content().getString());
            } else if (packet instanceof ClientboundTabListPacket tab) {
                ClientboundTabListPacket carried =
                        Wire.carry(ClientboundTabListPacket.STREAM_CODEC, tab, player.server.registryAccess());
                System.out.println(to + "tab-list footer: " + carried.footer().getString().replace("\n", " | "));
            }
        };
    }

    /** Runs the server until {@code stop}, each standard-input line a console command. */
    public static void run(MinecraftServer server) {
        Thread console = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    String command = line.trim();
                    // The console catches stop here and halts the server, so the game's stop
                    // command is never dispatched and its feedback is not sent.
                    if (command.equals("stop")) {
                        server.execute(server::halt);
                    } else if (!command.isEmpty()) {
                        server.execute(() -> server.getCommands().performPrefixedCommand(
                                server.createCommandSourceStack(), command));
                    }
                }
            } catch (IOException e) {
                System.err.println("Console closed: " + e);
            }
        }, "Server console");
        console.setDaemon(true);
        console.start();
        System.out.println("Done: server ticking at 20 tps; type a command, or stop");
        server.runServer();
    }
}
