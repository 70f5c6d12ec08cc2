// Stand-in for the host (Minecraft, Forge, Brigadier, authlib), not the real class.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;

        /** Host side: sender is null for a message to a client. */
        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        /**
         * Runs at once here; Forge hands it to the main game thread.
         */
        public void enqueueWork(Runnable work) { work.run(); }

        public ServerPlayer getSender() { return sender; }

        public void setPacketHandled(boolean handled) {
        }
    }
}
