// Stand-in for Minecraft 1.21.1's net.minecraft.commands.Commands (not Mojang code): the server's command dispatcher and the builder helpers.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.network.chat.Component;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Commands {
    private static final Logger LOGGER = LoggerFactory.getLogger(Commands.class);

    private static final List<BuildHook> BUILD_HOOKS = new CopyOnWriteArrayList<>();

    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /**
     * No game commands are registered here: only hooks added through addBuildHook, which the game
     * lacks, fill the dispatcher, in the order they were added.
     */
    public Commands(CommandSelection selection, CommandBuildContext context) {
        for (BuildHook hook : BUILD_HOOKS) {
            hook.onBuild(dispatcher, context, selection);
        }
    }

    public static void addBuildHook(BuildHook hook) {
        BUILD_HOOKS.add(hook);
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public int performPrefixedCommand(CommandSourceStack source, String command) {
        return performCommand(source, command.startsWith("/") ? command.substring(1) : command);
    }

    /**
     * Takes a raw string here, while the game's method takes parse results.
     */
    public int performCommand(CommandSourceStack source, String command) {
        try {
            return dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
            return 0;
        } catch (RuntimeException e) {
            LOGGER.error("Command exception: /{}", command, e);
            source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command: "
                    + (e.getMessage() == null ? e.getClass().getName() : e.getMessage())));
            return 0;
        }
    }

    public enum CommandSelection {
        ALL,
        DEDICATED,
        INTEGRATED
    }

    @FunctionalInterface
    public interface BuildHook {
        void onBuild(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext context,
                CommandSelection selection);
    }
}
