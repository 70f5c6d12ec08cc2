// Stand-in for the host (Minecraft, Forge, Brigadier, authlib), not the real class.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /** Parses one word of the input. */
    T parse(String word) throws CommandSyntaxException;
}
