// Stand-in for the host (Minecraft, Forge, Brigadier, authlib), not the real class.
package net.minecraftforge.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
