/*
 * Keeps boxing level, XP, stat points and weight class in a compound under the player's persistent
 * data, and turns them into effects only while two players are matched. beginMatch records both
 * players as each other's opponent in two static maps, adds the health modifier, starts speed
 * through BoxingSpeedFeature, heals both to full and sends summaries; endMatch undoes this from
 * the two UUIDs. While two players are paired, onLivingHurt scales the damage between them by
 * attacker power and target defense. Free points, weight bonuses and summaries come from
 * BoxingSpeedFeature, so both classes read the same point pool and data root.
 */
package com.example.boxingprogression;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public final class BoxingStats {
    /**
     * This must equal BoxingSpeedFeature's root key, because both classes read and write the same
     * compound.
     */
    private static final String ROOT = "boxing_progression:player_data";
    private static final String LEVEL = "level";
    private static final String XP = "xp";
    private static final String HEALTH = "health_stat";
    private static final String POWER = "power_stat";
    private static final String DEFENSE = "defense_stat";
    /**
     * Holds the last level the player was told about; zero means no notice has been recorded yet.
     */
    private static final String LAST_LEVEL_NOTICE = "stat_last_level_notice";
    private static final String LAST_BAG_TICK = "last_bag_tick";
    private static final String WEIGHT_CLASS = "weight_class";

    static final int MAX_LEVEL = 100;
    static final int MAX_STAT = 33;

    static final double HEALTH_PER_POINT = 1.0;
    static final double POWER_PER_POINT = 0.01;
    static final double DEFENSE_PER_POINT = 0.006;
    private static final int[][] WEIGHT_BONUSES = {{0, 2, 6}, {1, 3, 4}, {2, 4, 2}, {4, 3, 1}, {6, 2, 0}};
    /**
     * The index is the weight class id, and the array length bounds the valid ids in
     * setWeightClass and getWeightClass.
     */
    private static final String[] WEIGHT_NAMES = {"Featherweight", "Lightweight", "Welterweight", "Middleweight",
            "Heavyweight"};
    /**
     * The fixed id lets applyHealth replace its own modifier and lets removeHealth find it again.
     */
    private static final UUID HEALTH_MODIFIER_ID = UUID.fromString("7f580c84-a1be-4ed0-9ec0-cd63f55af1f7");

    /**
     * Keeps player objects so endMatch, given only UUIDs, can strip modifiers; a side missing here
     * is skipped.
     */
    private static final Map<UUID, ServerPlayer> ACTIVE_PLAYERS = new HashMap<>();
    /**
     * Both directions are stored, and having a key here is all that inMatch checks.
     */
    private static final Map<UUID, UUID> OPPONENT = new HashMap<>();

    private BoxingStats() {}

    public static void registerCommands(RegisterCommandsEvent event) { }

    /**
     * Only sneaking right-clicks are handled; any other click is left uncancelled, and no bag tick
     * is recorded.
     */
    public static void onValidatedBagRightClick(ServerPlayer player, PlayerInteractEvent.RightClickBlock event) {
        if (!player.m_6144_()) return;
        openMenu(player);
        event.setCanceled(true);
        data(player).m_128356_(LAST_BAG_TICK, event.getLevel().m_46467_());
    }

    /**
     * On the first call (stored notice 0) the current level is recorded, and a message is sent
     * only if it is already above 1. Later a message is sent only when the level rises past the
     * recorded one, once per rise: with 4 recorded and level 7 now, one message is sent and 7 is
     * stored.
     */
    public static void onXpUpdated(ServerPlayer player) {
        CompoundTag data = data(player);
        int level = getLevel(player);
        int noticedLevel = data.m_128451_(LAST_LEVEL_NOTICE);
        if (noticedLevel <= 0) {
            data.m_128405_(LAST_LEVEL_NOTICE, level);
            if (level > 1) send(player, "Boxing Stat Points available: " + available(player) + ". Press K to open Boxing Stats.");
        } else if (level > noticedLevel) {
            data.m_128405_(LAST_LEVEL_NOTICE, level);
            send(player, "Boxing Stat Points available: " + available(player) + ". Press K to open Boxing Stats.");
        }
    }

    public static void sendStats(ServerPlayer player) {
        openMenu(player);
    }

    public static void openMenu(ServerPlayer player) {
        BoxingNetwork.sendStats(player);
    }

    /**
     * Only hits between paired opponents are scaled. With power 10 + bonus 2 the factor is 1.09;
     * with defense 20 + bonus 4 it is 0.88; so a 10-damage hit becomes about 9.59.
     */
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getSource().m_7639_() instanceof ServerPlayer attacker)) return;
        if (!(event.getEntity() instanceof ServerPlayer target)) return;
        if (!areOpponents(attacker, target)) return;

        float amount = event.getAmount();
        amount *= 1.0 + (getPower(attacker) + weightPowerBonus(attacker)) * 0.0075;
        amount *= 1.0 - (getDefense(target) + weightDefenseBonus(target)) * 0.005;
        event.setAmount(Math.max(0.0F, amount));
    }

    public static void onLivingDamage(LivingDamageEvent event) { }


    /**
     * The players are paired before any modifier is applied, so inMatch is true for them from this
     * point. Health is filled only after the modifiers are added, so it reaches the raised
     * maximum.
     */
    public static void beginMatch(ServerPlayer a, ServerPlayer b) {
        UUID aId = a.m_20148_();
        UUID bId = b.m_20148_();
        OPPONENT.put(aId, bId);
        OPPONENT.put(bId, aId);
        ACTIVE_PLAYERS.put(aId, a);
        ACTIVE_PLAYERS.put(bId, b);
        applyHealth(a);
        applyHealth(b);
        BoxingSpeedFeature.beginMatch(a);
        BoxingSpeedFeature.beginMatch(b);
        a.m_21153_(a.m_21233_());
        b.m_21153_(b.m_21233_());
        send(a, statSummary(a));
        send(b, statSummary(b));
    }

    /**
     * The pairing is cleared before the modifiers are removed, so inMatch is already false during
     * cleanup.
     */
    public static void endMatch(UUID a, UUID b) {
        ServerPlayer pa = ACTIVE_PLAYERS.remove(a);
        ServerPlayer pb = ACTIVE_PLAYERS.remove(b);
        OPPONENT.remove(a);
        OPPONENT.remove(b);
        if (pa != null) { removeHealth(pa); BoxingSpeedFeature.endMatch(pa); }
        if (pb != null) { removeHealth(pb); BoxingSpeedFeature.endMatch(pb); }
    }

    /**
     * getStat returns -1 for unknown names, which the value < 0 check rejects. Only health is
     * re-applied mid-match, because power and defense are read on each hit.
     */
    static boolean spendPoint(ServerPlayer player, String stat) {
        int value = getStat(player, stat);
        if (value < 0 || available(player) <= 0 || value >= MAX_STAT) return false;
        setStat(player, stat, value + 1);
        if ("health".equals(stat) && inMatch(player)) applyHealth(player);
        return true;
    }

    /**
     * The id is 0-based and stored plus one, so the stored default 0 means unassigned. The class
     * is locked during a match because its bonuses are applied at match start.
     */
    static boolean setWeightClass(ServerPlayer player, int classId) {
        if (classId < 0 || classId >= WEIGHT_NAMES.length) return false;
        if (inMatch(player)) {
            send(player, "You cannot change weight class during a boxing match.");
            return false;
        }
        data(player).m_128405_(WEIGHT_CLASS, classId + 1);
        send(player, "Weight class set to " + WEIGHT_NAMES[classId] + ".");
        return true;
    }

    static int getWeightClass(Player player) {
        // Undoes the plus-one offset: a stored 0 gives -1 (unassigned), and a stored 3 gives 2
        // (Welterweight).
        int stored = data(player).m_128451_(WEIGHT_CLASS) - 1;
        if (stored < 0 || stored >= WEIGHT_NAMES.length) return -1;
        return stored;
    }

    static String weightName(Player player) {
        int classId = getWeightClass(player);
        return classId < 0 ? "Unassigned" : WEIGHT_NAMES[classId];
    }

    static int weightHealthBonus(Player player) { return weightBonus(player, 0); }
    static int weightPowerBonus(Player player) { return weightBonus(player, 1); }
    static int weightDefenseBonus(Player player) { return weightBonus(player, 2); }

    private static int weightBonus(Player player, int stat) {
        return BoxingSpeedFeature.weightBonus(player, stat);
    }

    static int available(Player player) {
        return BoxingSpeedFeature.availableWithSpeed(player);
    }

    static int getHealth(Player player) { return clampStat(data(player).m_128451_(HEALTH)); }
    static int getPower(Player player) { return clampStat(data(player).m_128451_(POWER)); }
    static int getDefense(Player player) { return clampStat(data(player).m_128451_(DEFENSE)); }
    /**
     * Level reads as at least 1 and XP as at least 0, whatever the tag holds.
     */
    static int getLevel(Player player) { return Math.max(1, data(player).m_128451_(LEVEL)); }
    static int getXp(Player player) { return Math.max(0, data(player).m_128451_(XP)); }

    /**
     * The cost of a level is the difference of the cumulative totals; levels below 1 or at 100 and
     * above cost 0.
     */
    static int xpNeeded(int level) {
        if (level < 1 || level >= MAX_LEVEL) return 0;
        return cumulativeXp(level) - cumulativeXp(level - 1);
    }

    private static int cumulativeXp(int targetLevel) { return BoxingConfig.cumulativeXp(targetLevel); }

    static String rankFor(int level) {
        if (level >= 100) return "Champion";
        if (level >= 75) return "Elite";
        if (level >= 50) return "Professional";
        if (level >= 25) return "Contender";
        if (level >= 10) return "Amateur";
        return "Rookie";
    }

    static boolean inMatch(Player player) { return OPPONENT.containsKey(player.m_20148_()); }

    private static boolean areOpponents(ServerPlayer a, ServerPlayer b) {
        UUID opp = OPPONENT.get(a.m_20148_());
        return opp != null && opp.equals(b.m_20148_());
    }

    /**
     * Each point plus the weight bonus adds 0.5 to max health: health 8 with bonus 2 gives +5.0.
     * If current health is above the new maximum, it is lowered to that maximum.
     */
    private static void applyHealth(ServerPlayer player) {
        AttributeInstance health = player.m_21051_(Attributes.f_22276_);
        if (health == null) return;
        health.m_22120_(HEALTH_MODIFIER_ID);
        double amount = (getHealth(player) + weightHealthBonus(player)) * 0.5;
        if (amount > 0) {
            health.m_22118_(new AttributeModifier(
                HEALTH_MODIFIER_ID,
                "Boxing match Health + weight class",
                amount,
                AttributeModifier.Operation.ADDITION
            ));
        }
        if (player.m_21223_() > player.m_21233_()) player.m_21153_(player.m_21233_());
    }

    /**
     * The modifier is removed before healing, so the player ends at the base maximum.
     */
    private static void removeHealth(ServerPlayer player) {
        AttributeInstance health = player.m_21051_(Attributes.f_22276_);
        if (health != null) health.m_22120_(HEALTH_MODIFIER_ID);
        player.m_21153_(player.m_21233_());
        player.m_20095_();
    }

    private static String statSummary(ServerPlayer player) {
        return BoxingSpeedFeature.statSummary(player);
    }

    private static int getStat(Player player, String stat) {
        return switch (stat) {
            case "health" -> getHealth(player);
            case "power" -> getPower(player);
            case "defense" -> getDefense(player);
            default -> -1;
        };
    }

    private static void setStat(Player player, String stat, int value) {
        value = clampStat(value);
        CompoundTag data = data(player);
        switch (stat) {
            case "health" -> data.m_128405_(HEALTH, value);
            case "power" -> data.m_128405_(POWER, value);
            case "defense" -> data.m_128405_(DEFENSE, value);
            default -> {}
        }
    }

    private static int clampStat(int value) { return Math.max(0, Math.min(MAX_STAT, value)); }

    /**
     * Creates the default compound on first access, with level 1 and weight class 0 (unassigned),
     * so the getters always find the root.
     */
    private static CompoundTag data(Player player) {
        CompoundTag tags = player.getPersistentData();
        // 10 is the NBT compound tag type
        if (!tags.m_128425_(ROOT, 10)) {
            CompoundTag data = new CompoundTag();
            data.m_128405_(LEVEL, 1);
            data.m_128405_(XP, 0);
            data.m_128405_(HEALTH, 0);
            data.m_128405_(POWER, 0);
            data.m_128405_(DEFENSE, 0);
            data.m_128405_(WEIGHT_CLASS, 0);
            tags.m_128365_(ROOT, data);
        }
        return tags.m_128469_(ROOT);
    }

    private static void send(ServerPlayer player, String message) {
        // The message is sent to the player as plain literal text.
        player.m_213846_(Component.m_237113_(message));
    }
}
