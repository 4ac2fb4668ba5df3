// Stand-in for Minecraft 1.21.1's net.minecraft.commands.CommandSourceStack (not Mojang code): who runs a command, where, with what rights.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * The source of a command: its name, permission level, level and position, the entity behind it
 * (none for the console) and where its feedback goes.
 */
public class CommandSourceStack {

    /** The permission level of the server console. */
    public static final int CONSOLE_PERMISSION_LEVEL = 4;

    private final Consumer<Component> output;
    private final Vec3 position;
    private final ServerLevel level;
    private final int permissionLevel;
    private final String textName;
    private final MinecraftServer server;
    private final Entity entity;

    /**
     * @param output receives every message sent to this source (successes and failures)
     * @param entity the entity running the command, or null
     */
    public CommandSourceStack(Consumer<Component> output, Vec3 position, ServerLevel level, int permissionLevel,
            String textName, MinecraftServer server, Entity entity) {
        this.output = output;
        this.position = position;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
        this.server = server;
        this.entity = entity;
    }

    /** The server console: name "Server", top permission level, messages to {@code output}. */
    public static CommandSourceStack console(MinecraftServer server, ServerLevel level, Vec3 position,
            Consumer<Component> output) {
        return new CommandSourceStack(output, position, level, CONSOLE_PERMISSION_LEVEL, "Server", server, null);
    }

    /** Sends the feedback of a successful command. */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        output.accept(message.get());
    }

    /** Sends an error, in red. */
    public void sendFailure(Component message) {
        output.accept(Component.empty().append(message).withStyle(ChatFormatting.RED));
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public Vec3 getPosition() {
        return position;
    }

    /** The entity running the command, or null (e.g. the console). */
    public Entity getEntity() {
        return entity;
    }

    /** The player running the command, or null when it is not a player. */
    public ServerPlayer getPlayer() {
        return entity instanceof ServerPlayer player ? player : null;
    }

    public String getTextName() {
        return textName;
    }
}
