// Stand-in for the host (Minecraft, Forge, Brigadier, authlib), not the real class.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
}
