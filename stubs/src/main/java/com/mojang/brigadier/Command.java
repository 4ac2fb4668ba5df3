// Stand-in for Brigadier's com.mojang.brigadier.Command (not Mojang code): the action a command node runs.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** What runs when the parsed input ends on a node; the returned number is the command's result. */
@FunctionalInterface
public interface Command<S> {

    /** The usual result of a command that worked. */
    int SINGLE_SUCCESS = 1;

    int run(CommandContext<S> context) throws CommandSyntaxException;
}
