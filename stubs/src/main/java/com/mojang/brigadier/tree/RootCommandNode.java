// Stand-in for Brigadier's com.mojang.brigadier.tree.RootCommandNode (not Mojang code): the nameless top of the command tree.
package com.mojang.brigadier.tree;

public final class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() {
        super(null, source -> true);
    }

    @Override
    public String getName() {
        return "";
    }
}
