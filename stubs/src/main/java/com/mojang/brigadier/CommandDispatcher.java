// Stand-in for Brigadier's com.mojang.brigadier.CommandDispatcher (not Mojang code): holds the command tree and runs inputs against it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        final LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /**
     * Splits on whitespace, so each argument is exactly one word, with none of the quoted or
     * greedy strings Brigadier's reader allows. A blank input fails as "Empty command".
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        final String trimmed = input.trim();
        final String[] words = trimmed.isEmpty() ? new String[0] : trimmed.split("\\s+");
        final Parsed<S> parsed = parse(root, words, 0, new LinkedHashMap<>(), source);
        return parsed.node().getCommand().run(new CommandContext<>(source, input, parsed.arguments()));
    }

    private record Parsed<S>(CommandNode<S> node, Map<String, Object> arguments) {
    }

    private CommandSyntaxException incomplete(CommandNode<S> node, String[] words, S source) {
        if (words.length == 0) {
            return new CommandSyntaxException("Empty command");
        }
        final List<String> expected = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (child.canUse(source)) {
                expected.add(child instanceof ArgumentCommandNode<S, ?> ? "<" + child.getName() + ">" : child.getName());
            }
        }
        final String given = String.join(" ", words);
        if (expected.size() == 1 && expected.get(0).startsWith("<")) {
            return new CommandSyntaxException("Missing argument " + expected.get(0) + " after '" + given + "'");
        }
        return new CommandSyntaxException("Incomplete command '" + given + "', expected one of " + expected);
    }

    private Parsed<S> parse(CommandNode<S> node, String[] words, int index, Map<String, Object> arguments, S source)
            throws CommandSyntaxException {
        if (index == words.length) {
            if (node.getCommand() == null) {
                throw incomplete(node, words, source);
            }
            return new Parsed<>(node, arguments);
        }

        final String word = words[index];
        final List<CommandNode<S>> candidates = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof LiteralCommandNode<S> literal && literal.getLiteral().equals(word) && child.canUse(source)) {
                candidates.add(child);
            }
        }
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof ArgumentCommandNode<S, ?> && child.canUse(source)) {
                candidates.add(child);
            }
        }

        CommandSyntaxException failure = null;
        // Takes the first candidate that parses to the end, trying literals before arguments, and
        // otherwise rethrows the first failure. Brigadier's choice among parses and its error
        // messages differ.
        for (CommandNode<S> child : candidates) {
            final Map<String, Object> next = new LinkedHashMap<>(arguments);
            try {
                if (child instanceof ArgumentCommandNode<S, ?> argument) {
                    next.put(argument.getName(), argument.getType().parse(word));
                }
                return parse(child, words, index + 1, next, source);
            } catch (CommandSyntaxException e) {
                if (failure == null) {
                    failure = e;
                }
            }
        }
        if (failure != null) {
            throw failure;
        }
        throw new CommandSyntaxException(index == 0
                ? "Unknown command: '" + word + "'"
                : "Unknown argument '" + word + "' after '" + String.join(" ", List.of(words).subList(0, index)) + "'");
    }
}
