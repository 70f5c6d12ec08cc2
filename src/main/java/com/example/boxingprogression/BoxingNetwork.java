/*
 * Carries the stats-screen traffic over one Forge SimpleChannel. The client sends three kinds of
 * request: open the stats view, spend a point on a stat, or pick a weight class. The server
 * answers open and weight-class requests by building a StatsSnapshotMessage in sendStats, and the
 * client hands each snapshot to BoxingStatsScreen.open. register must run before any send so that
 * the four message ids exist on both sides. Every handler queues its work with enqueueWork and
 * marks the packet handled straight away.
 */
package com.example.boxingprogression;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class BoxingNetwork {
    private static final String PROTOCOL = "3";
    /**
     * Both sides announce version "4" and accept only a peer that reports "4".
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(BoxingProgression.MOD_ID, "main"),
            () -> "4",
            "4"::equals,
            "4"::equals
    );

    private static boolean registered;

    private BoxingNetwork() {
    }

    public static void register() {
        // Repeat calls return here, so the ids are registered only once.
        if (registered) {
            return;
        }
        registered = true;

        // Ids 0..3 and their order must match between client and server, and each type is allowed
        // in one direction only.
        CHANNEL.registerMessage(0, OpenStatsMessage.class,
                BoxingNetwork::encodeOpen,
                BoxingNetwork::decodeOpen,
                BoxingNetwork::handleOpen,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        CHANNEL.registerMessage(1, SpendStatMessage.class,
                BoxingNetwork::encodeSpend,
                BoxingNetwork::decodeSpend,
                BoxingNetwork::handleSpend,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        CHANNEL.registerMessage(2, StatsSnapshotMessage.class,
                BoxingNetwork::encodeSnapshot,
                BoxingNetwork::decodeSnapshot,
                BoxingNetwork::handleSnapshot,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        CHANNEL.registerMessage(3, SetWeightClassMessage.class,
                BoxingNetwork::encodeWeight,
                BoxingNetwork::decodeWeight,
                BoxingNetwork::handleWeight,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
    }

    public static void sendOpenStats() {
        CHANNEL.sendToServer(new OpenStatsMessage());
    }

    public static void sendSpendStat(int statId) {
        CHANNEL.sendToServer(new SpendStatMessage(statId));
    }

    public static void sendWeightClass(int weightClass) {
        CHANNEL.sendToServer(new SetWeightClassMessage(weightClass));
    }

    public static void sendStats(ServerPlayer player) {
        if (player == null) {
            return;
        }
        int level = BoxingStats.getLevel(player);
        int xp = BoxingStats.getXp(player);
        // needed is sent as 0 at MAX_LEVEL, where there is no next level to reach.
        int needed = level >= BoxingStats.MAX_LEVEL ? 0 : BoxingStats.xpNeeded(level);
        StatsSnapshotMessage message = new StatsSnapshotMessage(
                level,
                xp,
                needed,
                BoxingSpeedFeature.packedPoints(player),
                BoxingStats.getHealth(player),
                BoxingStats.getPower(player),
                BoxingStats.getDefense(player),
                BoxingStats.getWeightClass(player)
        );
        // The snapshot goes only to this player.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
    }

    private static void encodeOpen(OpenStatsMessage message, FriendlyByteBuf buf) {
        // No payload.
    }

    /**
     * The message has no fields, so decoding reads nothing and makes a fresh instance.
     */
    private static OpenStatsMessage decodeOpen(FriendlyByteBuf buf) {
        return new OpenStatsMessage();
    }

    private static void handleOpen(OpenStatsMessage message, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // The sender is looked up inside the queued task, and a null sender makes the request do
        // nothing.
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player != null) {
                sendStats(player);
            }
        });
        // The packet is marked handled right away; the queued task runs later on the main thread.
        ctx.setPacketHandled(true);
    }

    private static void encodeSpend(SpendStatMessage message, FriendlyByteBuf buf) {
        buf.m_130130_(message.statId);
    }

    private static SpendStatMessage decodeSpend(FriendlyByteBuf buf) {
        return new SpendStatMessage(buf.m_130242_());
    }

    private static void handleSpend(SpendStatMessage message, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            // Unlike the other handlers, this one passes on the whole context rather than a
            // looked-up sender.
            BoxingSpeedFeature.handleSpend(ctx, message);
        });
        ctx.setPacketHandled(true);
    }

    private static void encodeWeight(SetWeightClassMessage message, FriendlyByteBuf buf) {
        buf.m_130130_(message.weightClass);
    }

    private static SetWeightClassMessage decodeWeight(FriendlyByteBuf buf) {
        return new SetWeightClassMessage(buf.m_130242_());
    }

    private static void handleWeight(SetWeightClassMessage message, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) {
                return;
            }
            // The class number is stored as received, then a new snapshot is sent so the client's
            // screen shows the change.
            BoxingStats.setWeightClass(player, message.weightClass);
            sendStats(player);
        });
        ctx.setPacketHandled(true);
    }

    /**
     * Eight ints are written in field order, and decodeSnapshot must read them back in the same
     * order because the buffer holds no field names.
     */
    private static void encodeSnapshot(StatsSnapshotMessage message, FriendlyByteBuf buf) {
        buf.m_130130_(message.level);
        buf.m_130130_(message.xp);
        buf.m_130130_(message.needed);
        buf.m_130130_(message.points);
        buf.m_130130_(message.health);
        buf.m_130130_(message.power);
        buf.m_130130_(message.defense);
        buf.m_130130_(message.weightClass);
    }

    /**
     * Java evaluates constructor arguments left to right, so each read lands on the field written
     * in the same position.
     */
    private static StatsSnapshotMessage decodeSnapshot(FriendlyByteBuf buf) {
        return new StatsSnapshotMessage(
                buf.m_130242_(),
                buf.m_130242_(),
                buf.m_130242_(),
                buf.m_130242_(),
                buf.m_130242_(),
                buf.m_130242_(),
                buf.m_130242_(),
                buf.m_130242_()
        );
    }

    private static void handleSnapshot(StatsSnapshotMessage message, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            // Runs on the client, where this message is received.
            BoxingStatsScreen.open(message);
        });
        ctx.setPacketHandled(true);
    }

    /**
     * A request with no payload; its arrival alone asks the server for a snapshot.
     */
    public static final class OpenStatsMessage {
    }

    public static final class SpendStatMessage {
        public final int statId;

        public SpendStatMessage(int statId) {
            this.statId = statId;
        }
    }

    public static final class SetWeightClassMessage {
        public final int weightClass;

        public SetWeightClassMessage(int weightClass) {
            this.weightClass = weightClass;
        }
    }

    /**
     * Field order here mirrors encodeSnapshot and decodeSnapshot, and points holds the packed
     * value from BoxingSpeedFeature.packedPoints.
     */
    public static final class StatsSnapshotMessage {
        public final int level;
        public final int xp;
        public final int needed;
        public final int points;
        public final int health;
        public final int power;
        public final int defense;
        public final int weightClass;

        public StatsSnapshotMessage(int level, int xp, int needed, int points, int health, int power, int defense, int weightClass) {
            this.level = level;
            this.xp = xp;
            this.needed = needed;
            this.points = points;
            this.health = health;
            this.power = power;
            this.defense = defense;
            this.weightClass = weightClass;
        }
    }
}
