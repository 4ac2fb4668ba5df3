// Stand-in for Brigadier's com.mojang.brigadier.arguments.IntegerArgumentType (not Mojang code): whole-number arguments with bounds.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class IntegerArgumentType implements ArgumentType<Integer> {
    private final int minimum;
    private final int maximum;

    private IntegerArgumentType(int minimum, int maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static IntegerArgumentType integer(int min, int max) {
        return new IntegerArgumentType(min, max);
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }

    @Override
    public Integer parse(String word) throws CommandSyntaxException {
        final int value;
        try {
            value = Integer.parseInt(word);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Not a whole number: '" + word + "'");
        }
        if (value < minimum) {
            throw new CommandSyntaxException("Number too small: " + value + " (lowest allowed " + minimum + ")");
        }
        if (value > maximum) {
            throw new CommandSyntaxException("Number too large: " + value + " (highest allowed " + maximum + ")");
        }
        return value;
    }
}
