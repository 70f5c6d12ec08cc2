// Stand-in for the host (Minecraft, Forge, Brigadier, authlib), not the real class.
package net.minecraft;

public enum ChatFormatting { GOLD, YELLOW, GRAY, GREEN, RED, WHITE }
