// Stand-in for Brigadier's CommandDispatcher: walks the literal tree word by word.
package com.mojang.brigadier;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> roots = new LinkedHashMap<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.put(command.getLiteral(), command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, LiteralArgumentBuilder<S>> children = roots;
        LiteralArgumentBuilder<S> node = null;
        int cursor = 0;
        // Unlike Brigadier, which also parses argument nodes, this stub matches each
        // space-separated word only against literal children.
        for (String word : input.trim().split(" +")) {
            boolean first = cursor == 0;
            cursor = input.indexOf(word, cursor) + word.length();
            node = children.get(word);
            if (node == null) {
                throw new CommandSyntaxException(first ? "Unknown or incomplete command, see below for error" : "Incorrect argument for command", cursor);
            }
            children = node.getChildren();
        }
        if (node == null || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command, see below for error", cursor);
        }
        return node.getCommand().run(new CommandContext<>(source));
    }
}
