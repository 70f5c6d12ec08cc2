// Stand-in for the host (Minecraft, Forge, Brigadier, authlib), not the real class.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {
}
