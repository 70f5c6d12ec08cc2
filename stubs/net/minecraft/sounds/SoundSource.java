// Stand-in for the host (Minecraft, Forge, Brigadier, authlib), not the real class.
package net.minecraft.sounds;

public enum SoundSource { PLAYERS }
