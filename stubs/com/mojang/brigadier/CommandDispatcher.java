// Stand-in for the host (Minecraft, Forge, Brigadier, authlib), not the real class.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    /** Host side: runs one command line, each word matched against the nodes below the last one. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> options = roots;
        ArgumentBuilder<S, ?> node = null;
        // Words are split on spaces only; real Brigadier reads with a StringReader, so quoted or
        // greedy arguments are not handled.
        for (String word : input.trim().split(" +")) {
            node = next(options, word, source, arguments);
            options = node.getChildren();
        }
        if (node == null || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    // Literals are tried before arguments; a node whose requirement fails is not there for this source.
    private ArgumentBuilder<S, ?> next(List<ArgumentBuilder<S, ?>> options, String word, S source,
                                       Map<String, Object> arguments) throws CommandSyntaxException {
        CommandSyntaxException failure = new CommandSyntaxException("Unknown or incomplete command at '" + word + "'");
        for (boolean literals : new boolean[] {true, false}) {
            for (ArgumentBuilder<S, ?> option : options) {
                if (option.getRequirement().test(source) && (option instanceof LiteralArgumentBuilder) == literals) {
                    try {
                        option.accept(word, arguments);
                        return option;
                    } catch (CommandSyntaxException e) {
                        failure = literals ? failure : e;
                    }
                }
            }
        }
        throw failure;
    }
}
