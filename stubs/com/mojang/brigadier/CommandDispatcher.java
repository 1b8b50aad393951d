// Stand-in for Brigadier's dispatcher: parses a command line word by word down the registered tree and runs it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    /** Runs the command; an unknown or incomplete one, or one the source may not run, throws instead. */
    public int execute(String input, S source) {
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> nodes = roots;
        Command<S> command = null;
        for (String word : input.trim().split(" +")) {
            ArgumentBuilder<S, ?> match = null;
            for (ArgumentBuilder<S, ?> node : nodes) {
                Object value = node.getRequirement().test(source) ? node.parse(word) : null;
                if (value != null) {
                    arguments.put(node.getName(), value);
                    match = node;
                    break;
                }
            }
            if (match == null) {
                throw new IllegalArgumentException("Unknown or incomplete command: " + input);
            }
            command = match.getCommand();
            nodes = match.getArguments();
        }
        if (command == null) {
            throw new IllegalArgumentException("Unknown or incomplete command: " + input);
        }
        return command.run(new CommandContext<>(source, arguments));
    }
}
