/*
 * Stores a per-player speed stat in the same boxing data compound that BoxingStats uses, and turns
 * it into a movement-speed modifier that is active only during a match. Free points are the level
 * minus one, less all four allocated stats, so speed draws on one pool shared with health, power
 * and defense. Spend requests from the network arrive here: speed is spent locally, other non-null
 * stat names go to BoxingStats, and fresh stats are sent back afterwards. Applying and removing
 * the modifier both use one fixed UUID, so applying again replaces the old modifier instead of
 * stacking.
 */
package com.example.boxingprogression;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;

public final class BoxingSpeedFeature {
    private static final String ROOT = "boxing_progression:player_data";
    private static final String SPEED = "speed_stat";
    private static final UUID SPEED_MODIFIER_ID = UUID.fromString("fa1799ca-0e68-4f39-a21e-c609e38f24d1");
    /**
     * Speed is capped at 33 like the other stats, and each point adds 0.004 to the speed
     * multiplier, so 33 points give 0.132.
     */
    private static final int MAX_STAT = 33; private static final double SPEED_PER_POINT = 0.004;
    private BoxingSpeedFeature() {}
    // 10 is the NBT compound tag type
    public static int getSpeed(Player player) { CompoundTag tag = player.getPersistentData(); if (!tag.m_128425_(ROOT, 10)) return 0; return clamp(tag.m_128469_(ROOT).m_128451_(SPEED)); }
    // getLevel makes sure the player data compound exists before writing into it
    private static void setSpeed(Player player, int value) { BoxingStats.getLevel(player); player.getPersistentData().m_128469_(ROOT).m_128405_(SPEED, clamp(value)); }
    /**
     * Keeps stored values in 0..33, so a tag holding 50 reads as 33 and -4 reads as 0.
     */
    private static int clamp(int value) { return Math.max(0, Math.min(MAX_STAT, value)); }
    /**
     * Level 1 grants no points and each later level grants one. At level 12 with health 3, power
     * 2, defense 1 and speed 2 there are 11 raw points and 3 free points; the outer max keeps the
     * result at zero if more points are allocated than earned.
     */
    public static int availableWithSpeed(Player player) {
        int rawPoints = Math.max(0, BoxingStats.getLevel(player)-1);
        int allocated = BoxingStats.getHealth(player) + BoxingStats.getPower(player) + BoxingStats.getDefense(player) + getSpeed(player);
        return Math.max(0, rawPoints - allocated);
    }
    public static int packedPoints(Player player) { return BoxingBalance.packPoints(availableWithSpeed(player), getSpeed(player)); }
    public static int weightBonus(Player player, int statIndex) { return BoxingBalance.weightBonus(BoxingStats.getWeightClass(player), statIndex); }
    /**
     * Index 3 is the speed slot, matching statSummary's order: health 0, power 1, defense 2, speed
     * 3.
     */
    public static int weightSpeedBonus(Player player) { return weightBonus(player, 3); }
    public static void beginMatch(ServerPlayer player) { applySpeed(player); }
    public static void endMatch(ServerPlayer player) { removeSpeed(player); }
    /**
     * Removing first stops repeat calls from stacking. With speed 10 and a weight bonus of 2, the
     * amount is 12 × 0.004 = 0.048, applied as MULTIPLY_TOTAL; a total of zero adds no modifier.
     */
    public static void applySpeed(ServerPlayer player) { AttributeInstance speed = player.m_21051_(Attributes.f_22279_); if (speed == null) return; speed.m_22120_(SPEED_MODIFIER_ID); double amount = (getSpeed(player)+weightSpeedBonus(player)) * SPEED_PER_POINT; if (amount > 0) speed.m_22118_(new AttributeModifier(SPEED_MODIFIER_ID, "Boxing match Speed + weight class", amount, AttributeModifier.Operation.MULTIPLY_TOTAL)); }
    public static void removeSpeed(ServerPlayer player) { AttributeInstance speed = player.m_21051_(Attributes.f_22279_); if (speed != null) speed.m_22120_(SPEED_MODIFIER_ID); }
    /**
     * Re-applying mid-match makes the new point take effect at once instead of at the next match
     * start.
     */
    public static boolean spendSpeed(ServerPlayer player) { int speed = getSpeed(player); if (speed >= MAX_STAT || BoxingStats.available(player) <= 0) return false; setSpeed(player, speed+1); if (BoxingStats.inMatch(player)) applySpeed(player); return true; }
    public static void handleSpend(NetworkEvent.Context context, BoxingNetwork.SpendStatMessage message) {
        // Stats are sent back even when the spend was refused or the id was unknown, so the client
        // view is resynced either way.
        ServerPlayer player = context.getSender(); if (player == null) return; String stat = BoxingBalance.statName(message.statId); if ("speed".equals(stat)) spendSpeed(player); else if (stat != null) BoxingStats.spendPoint(player, stat); BoxingNetwork.sendStats(player);
    }
    public static String statSummary(ServerPlayer player) {
        // The shown values include weight-class bonuses, so they can go above the 33 cap on stored
        // points.
        int h=BoxingStats.getHealth(player)+weightBonus(player,0), p=BoxingStats.getPower(player)+weightBonus(player,1), d=BoxingStats.getDefense(player)+weightBonus(player,2), s=getSpeed(player)+weightBonus(player,3); return "Boxing build: "+BoxingStats.weightName(player)+" | Health "+h+" | Power "+p+" | Defense "+d+" | Speed "+s;
    }
}
