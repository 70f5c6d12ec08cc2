// Stand-in for the host (Minecraft, Forge, Brigadier, authlib), not the real class.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    public boolean isCanceled() { return canceled; }

    /**
     * Any event can be canceled here; Forge throws for one not marked cancelable.
     */
    public void setCanceled(boolean cancel) { canceled = cancel; }
}
