// Stand-in for the host (Minecraft, Forge, Brigadier, authlib), not the real class.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Map;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    protected LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) { return new LiteralArgumentBuilder<>(name); }

    @Override
    protected LiteralArgumentBuilder<S> getThis() { return this; }

    @Override
    public void accept(String word, Map<String, Object> arguments) throws CommandSyntaxException {
        if (!literal.equals(word)) throw new CommandSyntaxException("Unknown or incomplete command at '" + word + "'");
    }
}
