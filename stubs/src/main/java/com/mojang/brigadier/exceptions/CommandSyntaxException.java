// Stand-in for Brigadier's com.mojang.brigadier.exceptions.CommandSyntaxException (not Mojang code): a command input that does not parse.
package com.mojang.brigadier.exceptions;

/** Thrown when an input does not match the command tree or an argument is not valid. */
public class CommandSyntaxException extends Exception {

    public CommandSyntaxException(String message) {
        super(message);
    }
}
