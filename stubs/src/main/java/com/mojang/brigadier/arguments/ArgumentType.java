// Stand-in for Brigadier's com.mojang.brigadier.arguments.ArgumentType (not Mojang code): turns one word of input into a value.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    T parse(String word) throws CommandSyntaxException;
}
