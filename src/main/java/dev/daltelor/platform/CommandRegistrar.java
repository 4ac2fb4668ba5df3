package dev.daltelor.platform;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;

/** Enregistreur de commandes, selon la facon dont la loader expose ses evenements. */
public interface CommandRegistrar {

    /**
     * The callback receives the dispatcher whenever the loader fires its command registration
     * event.
     */
    void register(Registration registration);

    @FunctionalInterface
    interface Registration {

        /**
         * Adds the commands to the given dispatcher.
         */
        void register(CommandDispatcher<CommandSourceStack> dispatcher);
    }
}
