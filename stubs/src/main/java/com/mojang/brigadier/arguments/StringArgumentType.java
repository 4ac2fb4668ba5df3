// Stand-in for Brigadier's com.mojang.brigadier.arguments.StringArgumentType (not Mojang code): single-word string arguments.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public final class StringArgumentType implements ArgumentType<String> {
    private StringArgumentType() {
    }

    public static StringArgumentType word() {
        return new StringArgumentType();
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(String word) {
        // Accepts any characters, unlike Brigadier's word().
        return word;
    }
}
