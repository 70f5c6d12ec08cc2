/*
 * Runs a boxing mod on the server. It awards boxing XP for gloved hits, knockouts and heavy-bag
 * training, and runs one-on-one arena matches that end in non-lethal knockouts and change an
 * Elo-style rating. Forge events drive everything through static handlers. Live matches sit in an
 * in-memory map keyed by both players' UUIDs, which damage, death, tick and logout handlers check
 * before calling endMatch. Finished matches update a RankingsData saved-data store that the rank
 * and leaderboard commands read. Per-player training state lives in a compound under ROOT in each
 * player's persistent data and is carried over in onClone.
 */
package com.example.boxingprogression;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Registered both as the mod entry point and as a subscriber on the Forge bus, so the static
 * handlers below receive game events without manual registration.
 */
@Mod(BoxingProgression.MOD_ID)
@Mod.EventBusSubscriber(modid = BoxingProgression.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class BoxingProgression {
    public static final String MOD_ID = "boxing_progression";
    /**
     * Namespace shared by the glove check in isBoxingGlove and the heavy-bag check in
     * onRightClickBlock; items or blocks from any other namespace never count.
     */
    private static final String BOXING_MADNESS_NAMESPACE = "boxing_madness";

    // Progression
    private static final int MAX_LEVEL = 100;

    // XP sources
    private static final int XP_PER_HIT = 5;
    /**
     * Granted through addXp on a knockout. In a match, the lethal-hit path grants it together with
     * a Hit award.
     */
    private static final int XP_PER_KO = 20;

    // Heavy bag training: validated only if player is wearing gloves and clicked a block whose registry id contains "bag"
    private static final int XP_PER_BAG_TRAIN = 2;
    /**
     * onRightClickBlock compares this against the difference between the level's current tick and
     * the stored last training tick.
     */
    private static final long BAG_TRAIN_COOLDOWN_TICKS = 20L * 5L; // 5 seconds

    // Combat scaling: keep gentle and capped
    private static final double DAMAGE_BONUS_PER_LEVEL = 0.0040; // 0.4% per level
    private static final double DEFENSE_BONUS_PER_LEVEL = 0.0015;
    private static final double MAX_DEFENSE_REDUCTION = 0.15; // cap

    /**
     * Key of the compound holding this mod's per-player values inside the player's persistent
     * data; onClone and data() both look it up.
     */
    private static final String ROOT = "boxing_progression:player_data";

    /**
     * Runs once when the mod is constructed, so config and networking are set up before any of the
     * event handlers below fire.
     */
    public BoxingProgression() {
        BoxingConfig.ensureLoaded();
        BoxingNetwork.register();
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Forwards every hurt event to BoxingStats without filtering; this class adds no logic of
        // its own at this stage.
        BoxingStats.onLivingHurt(event);
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        // BoxingStats sees every damage event, including zero-damage ones, before the early return
        // below filters them out.
        BoxingStats.onLivingDamage(event);
        if (event.getAmount() <= 0.0F) return;

        // The entity credited with the damage; it can be null or a non-player, and then no XP is
        // awarded.
        Entity sourceEntity = event.getSource().m_7639_();
        if (event.getEntity() instanceof ServerPlayer defeated) {
            BoxingMatch match = MATCHES_BY_PLAYER.get(defeated.m_20148_());
            // A lethal hit during a match becomes a non-lethal knockout
            if (match != null && event.getAmount() >= defeated.m_21223_()) {
                // The attacker gets Hit and KO XP only if gloved. It need not be the opponent: any
                // gloved player landing the final blow earns XP, but the win still goes to
                // match.other below.
                if (sourceEntity instanceof ServerPlayer attacker && wearingBothBoxingGloves(attacker)) {
                    addXp(attacker, XP_PER_HIT, "Hit");
                    addXp(attacker, XP_PER_KO, "KO");
                }

                // The event is cancelled and health is reset before endMatch, so the defeated
                // player stays alive while the match result is recorded.
                event.setCanceled(true);
                defeated.m_21153_(defeated.m_21233_());
                defeated.m_20095_();
                endMatch(defeated.m_20194_(), match, match.other(defeated.m_20148_()), defeated.m_20148_(), defeated.m_36316_().getName() + " was knocked out");
                // Returning here stops the general Hit award below from running a second time for
                // the same knockout blow.
                return;
            }
        }

        // Hits on any living entity, not only players, earn Hit XP as long as the attacker holds
        // boxing gloves in both hands.
        if (sourceEntity instanceof ServerPlayer attacker && wearingBothBoxingGloves(attacker)) {
            addXp(attacker, XP_PER_HIT, "Hit");
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // A second line of defence for deaths that reach the death event while in a match.
        // Cancelling keeps the player alive and hands the loss to them, just as in onLivingDamage.
        if (event.getEntity() instanceof ServerPlayer defeated) {
            BoxingMatch match = MATCHES_BY_PLAYER.get(defeated.m_20148_());
            if (match != null) {
                event.setCanceled(true);
                defeated.m_21153_(defeated.m_21233_());
                defeated.m_20095_();
                Entity killer = event.getSource().m_7639_();
                // Only KO XP is given here, because the damage event has already handled Hit XP
                // for this blow.
                if (killer instanceof ServerPlayer attacker && wearingBothBoxingGloves(attacker)) {
                    addXp(attacker, XP_PER_KO, "KO");
                }
                endMatch(defeated.m_20194_(), match, match.other(defeated.m_20148_()), defeated.m_20148_(), defeated.m_36316_().getName() + " was knocked out");
                return;
            }
        }

        // Outside a match, a gloved player killing any living entity earns KO XP.
        Entity killer = event.getSource().m_7639_();
        if (killer instanceof ServerPlayer attacker && wearingBothBoxingGloves(attacker)) {
            addXp(attacker, XP_PER_KO, "KO");
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick, in the END phase and only for server-side players, so the arena
        // check sees the player's position after that tick's movement.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;

        BoxingMatch match = MATCHES_BY_PLAYER.get(player.m_20148_());
        if (match == null) return;

        // isInside also fails on a dimension change, so teleporting away counts as leaving the
        // arena; the player who left is recorded as the loser.
        if (!match.isInside(player)) {
            endMatch(player.m_20194_(), match, match.other(player.m_20148_()), player.m_20148_(), player.m_36316_().getName() + " left the arena");
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        BoxingMatch match = MATCHES_BY_PLAYER.get(player.m_20148_());
        if (match == null) return;

        // Disconnecting forfeits: the player logging out is the loser and the opponent is recorded
        // as the winner.
        endMatch(player.m_20194_(), match, match.other(player.m_20148_()), player.m_20148_(), player.m_36316_().getName() + " disconnected");
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // Only grant XP for heavy bag training when wearing both gloves
        if (!wearingBothBoxingGloves(player)) return;

        BlockPos pos = event.getPos();
        BlockState state = event.getLevel().m_8055_(pos);
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        if (id == null) return;

        // A block counts as a bag only if its registry namespace is BOXING_MADNESS_NAMESPACE and
        // its path contains "bag"; a bag block from another namespace is rejected.
        boolean isBoxingBag = BOXING_MADNESS_NAMESPACE.equals(id.m_135827_()) && id.m_135815_().contains("bag");
        if (!isBoxingBag) return;
        // Called before the cooldown check, so BoxingStats sees every validated bag click,
        // including ones that earn no XP here.
        BoxingStats.onValidatedBagRightClick(player, event);

        long now = event.getLevel().m_46467_();
        long last = getLastBagTrainingTick(player);
        // Example: a last training tick of 250 and a current tick of 300 give a difference of 50,
        // which is under 100, so no XP is awarded and the stored tick stays at 250.
        if (now - last < BAG_TRAIN_COOLDOWN_TICKS) return;

        // The tick is stored before XP is awarded, so the next 100 ticks of clicks are ignored
        // whatever the award does.
        setLastBagTrainingTick(player, now);
        addXp(player, XP_PER_BAG_TRAIN, "Training");
    }

    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        CompoundTag oldRoot = event.getOriginal().getPersistentData();
        // If the old entity never had boxing data, the new one is left alone; data() will create
        // defaults on first use.
        if (!oldRoot.m_128425_(ROOT, 10)) return; // 10 = compound tag
        // Moves the whole ROOT compound, the last bag training tick included, onto the new player
        // entity, so the training cooldown survives respawning.
        event.getEntity().getPersistentData().m_128365_(ROOT, oldRoot.m_128469_(ROOT).m_6426_());
    }

    @SubscribeEvent
    public static void onCommands(RegisterCommandsEvent event) {
        // Match challenge commands are registered first, then the commands defined here, then the
        // BoxingStats commands.
        BoxingMatchChallenges.register(event);

        event.getDispatcher().register(Commands.m_82127_("boxingstats")
                .executes(ctx -> {
                    ServerPlayer player = ctx.getSource().m_81375_();
                    sendStats(player);
                    return 1;
                }));

        // Without arguments this shows the caller's own rank. leaderboard shows the top 10, or 1
        // to 25 entries if a limit is given. A single-word player argument looks up a stored
        // record by its last known name.
        event.getDispatcher().register(Commands.m_82127_("boxingrank")
                .executes(ctx -> showOwnRanking(ctx.getSource().m_81375_()))
                .then(Commands.m_82127_("leaderboard")
                        .executes(ctx -> showLeaderboard(ctx.getSource(), 10))
                        .then(Commands.m_82129_("limit", IntegerArgumentType.integer(1, 25))
                                .executes(ctx -> showLeaderboard(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "limit")))
                        )
                )
                .then(Commands.m_82129_("player", StringArgumentType.word())
                        .executes(ctx -> showRankingByName(ctx.getSource(), StringArgumentType.getString(ctx, "player")))
                ));

        // start and stop are gated by m_6761_(2), while status has no requirement and reports only
        // the caller's own match.
        event.getDispatcher().register(Commands.m_82127_("boxingmatchlegacy")
                .then(Commands.m_82127_("start")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82129_("player1", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("player2", EntityArgument.m_91466_())
                                        .then(Commands.m_82129_("radius", IntegerArgumentType.integer(MATCH_MIN_RADIUS, MATCH_MAX_RADIUS))
                                                .executes(ctx -> startMatch(
                                                        ctx.getSource(),
                                                        EntityArgument.m_91474_(ctx, "player1"),
                                                        EntityArgument.m_91474_(ctx, "player2"),
                                                        IntegerArgumentType.getInteger(ctx, "radius")
                                                ))
                                        ))
                        )
                )
                .then(Commands.m_82127_("stop")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(ctx -> stopMatch(ctx.getSource(), EntityArgument.m_91474_(ctx, "player")))
                        )
                )
                .then(Commands.m_82127_("status")
                        .executes(ctx -> showMatchStatus(ctx.getSource().m_81375_()))
                ));

        BoxingStats.registerCommands(event);
    }

    /**
     * Checks run in order: same player, either player already in a match, different dimensions,
     * arena too small. The first failure sends an error and returns 0, leaving nothing registered.
     */
    public static int startMatch(CommandSourceStack source, ServerPlayer player1, ServerPlayer player2, int radius) {
        if (player1.m_20148_().equals(player2.m_20148_())) {
            source.m_81352_(Component.m_237113_("A player cannot box themselves."));
            return 0;
        }

        if (MATCHES_BY_PLAYER.containsKey(player1.m_20148_()) || MATCHES_BY_PLAYER.containsKey(player2.m_20148_())) {
            source.m_81352_(Component.m_237113_("One of those players is already in a boxing match."));
            return 0;
        }

        if (!player1.m_284548_().m_46472_().equals(player2.m_284548_().m_46472_())) {
            source.m_81352_(Component.m_237113_("Both players must be in the same dimension to start a match."));
            return 0;
        }

        // The arena centre is the midpoint of the two players on every axis, so each player stands
        // half their separation from it.
        double centerX = (player1.m_20185_() + player2.m_20185_()) / 2.0D;
        double centerY = (player1.m_20186_() + player2.m_20186_()) / 2.0D;
        double centerZ = (player1.m_20189_() + player2.m_20189_()) / 2.0D;

        // Each player is half the separation from the centre, so the X or Z separation may be at
        // most twice the radius. Example: players at x=0 and x=10 have centre x=5; with radius 4,
        // |0-5| = 5 > 4 and the start is refused. Vertical separation may be at most 24 blocks.
        if (Math.abs(player1.m_20185_() - centerX) > radius
                || Math.abs(player1.m_20189_() - centerZ) > radius
                || Math.abs(player2.m_20185_() - centerX) > radius
                || Math.abs(player2.m_20189_() - centerZ) > radius
                || Math.abs(player1.m_20186_() - centerY) > MATCH_VERTICAL_HALF_HEIGHT
                || Math.abs(player2.m_20186_() - centerY) > MATCH_VERTICAL_HALF_HEIGHT) {
            source.m_81352_(Component.m_237113_("The players are too far apart for that arena radius."));
            return 0;
        }

        BoxingMatch match = new BoxingMatch(player1.m_20148_(), player2.m_20148_(),
                player1.m_36316_().getName(), player2.m_36316_().getName(),
                player1.m_284548_().m_46472_(), centerX, centerY, centerZ, radius);

        // Records are created at the start, so both players show up in the rankings at
        // STARTING_MATCH_RATING even before any match has finished.
        RankingsData rankings = RankingsData.get(source.m_81377_());
        rankings.getOrCreate(player1.m_20148_(), player1.m_36316_().getName());
        rankings.getOrCreate(player2.m_20148_(), player2.m_36316_().getName());

        // Both UUIDs map to the same BoxingMatch instance, which lets every handler find the match
        // from either player and clearMatch remove both entries.
        MATCHES_BY_PLAYER.put(player1.m_20148_(), match);
        MATCHES_BY_PLAYER.put(player2.m_20148_(), match);

        Component startMessage = Component.m_237113_("BOXING MATCH: ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_(player1.m_36316_().getName() + " vs " + player2.m_36316_().getName()).m_130940_(ChatFormatting.YELLOW));
        player1.m_213846_(startMessage);
        player2.m_213846_(startMessage);

        Component rules = Component.m_237113_("Arena radius: " + radius + " blocks. Leaving the arena, changing dimension, disconnecting, or being knocked out loses the match. Knockouts are non-lethal.")
                .m_130940_(ChatFormatting.GRAY);
        player1.m_213846_(rules);
        player2.m_213846_(rules);

        source.m_288197_(() -> Component.m_237113_("Started boxing match between " + player1.m_36316_().getName() + " and " + player2.m_36316_().getName() + " with radius " + radius + "."), true);
        // Called only after every check has passed and the match has been registered, so
        // BoxingStats is never told about a match that failed to start.
        BoxingStats.beginMatch(player1, player2);
        return 1;
    }

    /**
     * Stopping clears the match without calling recordMatchResult, so neither player's wins,
     * losses or rating change.
     */
    private static int stopMatch(CommandSourceStack source, ServerPlayer player) {
        BoxingMatch match = MATCHES_BY_PLAYER.get(player.m_20148_());
        if (match == null) {
            source.m_81352_(Component.m_237113_(player.m_36316_().getName() + " is not in a boxing match."));
            return 0;
        }

        clearMatch(match);
        notifyMatchPlayers(source.m_81377_(), match, Component.m_237113_("Boxing match stopped by an operator.").m_130940_(ChatFormatting.GRAY));
        source.m_288197_(() -> Component.m_237113_("Stopped the boxing match."), true);
        return 1;
    }

    private static int showMatchStatus(ServerPlayer player) {
        BoxingMatch match = MATCHES_BY_PLAYER.get(player.m_20148_());
        if (match == null) {
            player.m_213846_(Component.m_237113_("You are not currently in a boxing match.").m_130940_(ChatFormatting.GRAY));
            return 1;
        }

        ServerPlayer opponent = player.m_20194_().m_6846_().m_11259_(match.other(player.m_20148_()));
        // Falls back to a generic label when the opponent is offline.
        String opponentName = opponent == null ? "Opponent" : opponent.m_36316_().getName();
        player.m_213846_(Component.m_237113_("Current boxing match vs " + opponentName + " \u2022 arena radius " + match.radius + " blocks")
                .m_130940_(ChatFormatting.GOLD));
        return 1;
    }

    /**
     * winnerId and loserId must be the two participants of match. With a null server the match is
     * still cleared, but no rating is recorded and no messages are sent.
     */
    private static void endMatch(MinecraftServer server, BoxingMatch match, UUID winnerId, UUID loserId, String reason) {
        // The result is recorded before clearMatch, so the rating update is based on the
        // participants' stored records while the match object is still at hand.
        MatchRatingChange ratingChange = server == null ? null : recordMatchResult(server, match, winnerId, loserId);
        clearMatch(match);

        ServerPlayer winner = server == null ? null : server.m_6846_().m_11259_(winnerId);
        ServerPlayer loser = server == null ? null : server.m_6846_().m_11259_(loserId);
        // The name comes from the match snapshot rather than from the online player, so the
        // message reads correctly even after the winner has logged out.
        String winnerName = match.nameOf(winnerId);

        Component result = Component.m_237113_("MATCH OVER: ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_(winnerName + " wins! ").m_130940_(ChatFormatting.YELLOW))
                .m_7220_(Component.m_237113_(reason + ".").m_130940_(ChatFormatting.GRAY));

        if (winner != null) {
            winner.m_213846_(result);
            if (ratingChange != null) {
                winner.m_213846_(Component.m_237113_("Record updated: +" + ratingChange.ratingDelta + " rating \u2192 " + ratingChange.winnerRating).m_130940_(ChatFormatting.GREEN));
            }
            // Only the winner gets the sound, played at the winner's position; the loser gets only
            // the messages.
            winner.m_9236_().m_6263_(null, winner.m_20185_(), winner.m_20186_(), winner.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 0.8F, 1.0F);
        }
        if (loser != null) {
            loser.m_213846_(result);
            if (ratingChange != null) {
                // The loser's rating is floored at 0, so near zero the delta shown here can be
                // larger than the drop that actually happened.
                loser.m_213846_(Component.m_237113_("Record updated: -" + ratingChange.ratingDelta + " rating \u2192 " + ratingChange.loserRating).m_130940_(ChatFormatting.RED));
            }
        }
    }

    /**
     * Elo-style update. Example with equal ratings of 1000: expected is 0.5, so the delta is
     * round(32 × 0.5) = 16, making it 1016 for the winner and 984 for the loser.
     */
    private static MatchRatingChange recordMatchResult(MinecraftServer server, BoxingMatch match, UUID winnerId, UUID loserId) {
        RankingsData rankings = RankingsData.get(server);
        PlayerRecord winner = rankings.getOrCreate(winnerId, match.nameOf(winnerId));
        PlayerRecord loser = rankings.getOrCreate(loserId, match.nameOf(loserId));

        // Example: a 1000-rated winner against a 1400-rated loser gives 10^(400/400) = 10, so
        // expected = 1/11 ≈ 0.091 and the delta is round(32 × 0.909) = 29. The reverse pairing
        // gives expected ≈ 0.909 and a delta of 3.
        double expectedWinner = 1.0D / (1.0D + Math.pow(10.0D, (loser.rating - winner.rating) / 400.0D));
        // The floor of 1 means a win always moves the rating. For example, 2000 against 800 would
        // otherwise round 32 × 0.001 down to 0.
        int ratingDelta = Math.max(1, (int) Math.round(MATCH_RATING_K_FACTOR * (1.0D - expectedWinner)));

        winner.wins++;
        loser.losses++;
        winner.rating += ratingDelta;
        loser.rating = Math.max(0, loser.rating - ratingDelta);
        // Flags the rankings as changed so the new wins, losses and ratings are written with the
        // saved data.
        rankings.m_77762_();

        return new MatchRatingChange(ratingDelta, winner.rating, loser.rating);
    }

    private static int showOwnRanking(ServerPlayer player) {
        RankingsData rankings = RankingsData.get(player.m_20194_());
        // Creates a record for a player who has never boxed, so the command always has something
        // to show and records the current name.
        PlayerRecord record = rankings.getOrCreate(player.m_20148_(), player.m_36316_().getName());
        sendRanking(player.m_20203_(), record, rankings);
        return 1;
    }

    private static int showRankingByName(CommandSourceStack source, String playerName) {
        RankingsData rankings = RankingsData.get(source.m_81377_());
        // Unlike showOwnRanking, this never creates a record; an unknown name is reported as an
        // error.
        PlayerRecord record = rankings.findByName(playerName);
        if (record == null) {
            source.m_81352_(Component.m_237113_("No boxing match record found for " + playerName + "."));
            return 0;
        }
        sendRanking(source, record, rankings);
        return 1;
    }

    private static void sendRanking(CommandSourceStack source, PlayerRecord record, RankingsData rankings) {
        int matches = record.wins + record.losses;
        // Guards against dividing by zero for a record with no matches. Example: 3 wins and 1 loss
        // give 300/4 = 75.0%.
        double winRate = matches == 0 ? 0.0D : (record.wins * 100.0D) / matches;
        // The position is computed from a full sort on every call, so it matches the leaderboard
        // ordering at that moment.
        int position = rankings.positionOf(record.playerId);

        source.m_288197_(() -> Component.m_237113_("=== BOXING MATCH RANK ===").m_130940_(ChatFormatting.GOLD), false);
        source.m_288197_(() -> Component.m_237113_(record.lastKnownName + " \u2022 #" + position + " \u2022 " + matchDivisionFor(record.rating)).m_130940_(ChatFormatting.YELLOW), false);
        source.m_288197_(() -> Component.m_237113_("Rating: " + record.rating), false);
        source.m_288197_(() -> Component.m_237113_("Record: " + record.wins + "W - " + record.losses + "L"), false);
        source.m_288197_(() -> Component.m_237113_(String.format("Win rate: %.1f%%", winRate)), false);
    }

    private static int showLeaderboard(CommandSourceStack source, int limit) {
        RankingsData rankings = RankingsData.get(source.m_81377_());
        List<PlayerRecord> records = rankings.sortedRecords();

        source.m_288197_(() -> Component.m_237113_("=== BOXING LEADERBOARD ===").m_130940_(ChatFormatting.GOLD), false);
        if (records.isEmpty()) {
            source.m_288197_(() -> Component.m_237113_("No ranked matches have been completed yet.").m_130940_(ChatFormatting.GRAY), false);
            return 1;
        }

        // The limit is capped by the number of records. Each lambda captures its own record and
        // rank, because those are fresh effectively-final locals in each loop iteration.
        int count = Math.min(limit, records.size());
        for (int i = 0; i < count; i++) {
            PlayerRecord record = records.get(i);
            int rank = i + 1;
            source.m_288197_(() -> Component.m_237113_("#" + rank + " " + record.lastKnownName
                            + " \u2022 " + record.rating + " rating \u2022 " + record.wins + "W-" + record.losses + "L")
                    .m_130940_(rank == 1 ? ChatFormatting.YELLOW : ChatFormatting.WHITE), false);
        }
        return 1;
    }

    /**
     * Divisions go by match rating, not boxing level; a new record at 1000 starts in Amateur.
     */
    private static String matchDivisionFor(int rating) {
        if (rating >= 1700) return "Champion";
        if (rating >= 1500) return "Elite";
        if (rating >= 1300) return "Professional";
        if (rating >= 1100) return "Contender";
        if (rating >= 900) return "Amateur";
        return "Rookie";
    }

    /**
     * BoxingStats is told first, while both map entries still exist, then both entries are removed
     * so neither player stays stuck in a finished match.
     */
    private static void clearMatch(BoxingMatch match) {
        BoxingStats.endMatch(match.player1, match.player2);
        MATCHES_BY_PLAYER.remove(match.player1);
        MATCHES_BY_PLAYER.remove(match.player2);
    }

    private static void notifyMatchPlayers(MinecraftServer server, BoxingMatch match, Component message) {
        ServerPlayer player1 = server.m_6846_().m_11259_(match.player1);
        ServerPlayer player2 = server.m_6846_().m_11259_(match.player2);
        if (player1 != null) player1.m_213846_(message);
        if (player2 != null) player2.m_213846_(message);
    }

    /**
     * Both hands must hold a glove; a glove in only one hand earns no XP anywhere in this class.
     */
    private static boolean wearingBothBoxingGloves(Player player) {
        ItemStack mainHand = player.m_21205_();
        ItemStack offHand = player.m_21206_();
        return isBoxingGlove(mainHand) && isBoxingGlove(offHand);
    }

    private static boolean isBoxingGlove(ItemStack stack) {
        // An empty stack is rejected before the registry lookup.
        if (stack.m_41619_()) return false;
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        // Any item from BOXING_MADNESS_NAMESPACE whose registry path contains "glove" counts,
        // whatever its other properties.
        return id != null && BOXING_MADNESS_NAMESPACE.equals(id.m_135827_()) && id.m_135815_().contains("glove");
    }

    private static void addXp(ServerPlayer player, int amount, String label) {
        // The XP award and its display are handled by BoxingXpFeature, which gets only the player
        // and the label.
        BoxingXpFeature.award(player, label);
    }

    private static void sendStats(ServerPlayer player) {
        BoxingStats.sendStats(player);
    }

    private static int xpNeededForNextLevel(int level) {
        return BoxingStats.xpNeeded(level);
    }

    private static int powerRating(int level) {
        return 100 + ((level - 1) * 10);
    }

    private static String rankFor(int level) {
        if (level >= 100) return "Champion";
        if (level >= 75) return "Elite";
        if (level >= 50) return "Professional";
        if (level >= 25) return "Contender";
        if (level >= 10) return "Amateur";
        return "Rookie";
    }

    private static int getLevel(Player player) {
        return Math.max(1, data(player).m_128451_(Data.LEVEL));
    }

    private static void setLevel(Player player, int level) {
        data(player).m_128405_(Data.LEVEL, Math.max(1, Math.min(MAX_LEVEL, level)));
    }

    private static int getXp(Player player) {
        return Math.max(0, data(player).m_128451_(Data.XP));
    }

    private static void setXp(Player player, int xp) {
        data(player).m_128405_(Data.XP, Math.max(0, xp));
    }

    private static long getLastBagTrainingTick(Player player) {
        return data(player).m_128454_(Data.LAST_BAG_TICK);
    }

    private static void setLastBagTrainingTick(Player player, long tick) {
        data(player).m_128356_(Data.LAST_BAG_TICK, tick);
    }

    /**
     * Creates the ROOT compound on first use, starting with level 1 and XP 0, and returns the
     * compound stored in persistent data, so writes through it change the player's saved state
     * directly.
     */
    private static CompoundTag data(Player player) {
        CompoundTag persistent = player.getPersistentData();
        if (!persistent.m_128425_(ROOT, 10)) { // 10 = compound tag
            CompoundTag boxing = new CompoundTag();
            boxing.m_128405_(Data.LEVEL, 1);
            boxing.m_128405_(Data.XP, 0);
            persistent.m_128365_(ROOT, boxing);
        }
        return persistent.m_128469_(ROOT);
    }

    /**
     * Key names used inside the ROOT compound. The persisted data depends on them, so renaming one
     * orphans existing saved values.
     */
    private static final class Data {
        private static final String LEVEL = "level";
        private static final String XP = "xp";
        private static final String LAST_BAG_TICK = "last_bag_tick";
    }

    private static final int MATCH_MIN_RADIUS = 2;
    private static final int MATCH_MAX_RADIUS = 128;
    /**
     * Half-height of the arena box above and below the centre's Y, used both when a match starts
     * and in isInside.
     */
    private static final double MATCH_VERTICAL_HALF_HEIGHT = 12.0D;
    private static final int STARTING_MATCH_RATING = 1000;
    private static final int MATCH_RATING_K_FACTOR = 32;
    /**
     * Name under which the rankings saved data is stored and looked up in RankingsData.get.
     */
    private static final String RANKINGS_DATA_NAME = "boxing_progression_rankings";

    /**
     * Held only in memory and not saved, so matches in progress do not survive a server restart.
     * Each live match has exactly two entries here, one per participant.
     */
    private static final Map<UUID, BoxingMatch> MATCHES_BY_PLAYER = new HashMap<>();

    /**
     * Fixed snapshot taken at start: participants, their names at that time, the dimension and the
     * arena geometry never change during the match.
     */
    private static final class BoxingMatch {
        private final UUID player1;
        private final UUID player2;
        private final String player1Name;
        private final String player2Name;
        private final ResourceKey<Level> dimension;
        private final double centerX;
        private final double centerY;
        private final double centerZ;
        private final int radius;

        private BoxingMatch(UUID player1, UUID player2, String player1Name, String player2Name,
                            ResourceKey<Level> dimension, double centerX, double centerY, double centerZ, int radius) {
            this.player1 = player1;
            this.player2 = player2;
            this.player1Name = player1Name;
            this.player2Name = player2Name;
            this.dimension = dimension;
            this.centerX = centerX;
            this.centerY = centerY;
            this.centerZ = centerZ;
            this.radius = radius;
        }

        /**
         * Returns player1 for any UUID that isn't player1, so it only makes sense when called with
         * one of the two participants.
         */
        private UUID other(UUID playerId) {
            return player1.equals(playerId) ? player2 : player1;
        }

        /**
         * As with other, any UUID other than player1 gets player2's name.
         */
        private String nameOf(UUID playerId) {
            return player1.equals(playerId) ? player1Name : player2Name;
        }

        /**
         * The arena is a box, not a circle: a square of half-side radius on X and Z, plus a
         * vertical band. Example: with radius 5, a player 5 blocks east and 5 north of the centre
         * is still inside.
         */
        private boolean isInside(ServerPlayer player) {
            if (!dimension.equals(player.m_284548_().m_46472_())) {
                return false;
            }
            return Math.abs(player.m_20185_() - centerX) <= radius
                    && Math.abs(player.m_20189_() - centerZ) <= radius
                    && Math.abs(player.m_20186_() - centerY) <= MATCH_VERTICAL_HALF_HEIGHT;
        }
    }

    /**
     * Mutable ranking entry keyed by playerId; the name is refreshed by getOrCreate whenever a
     * newer non-blank name is passed in.
     */
    private static final class PlayerRecord {
        private final UUID playerId;
        private String lastKnownName;
        private int wins;
        private int losses;
        private int rating;

        /**
         * Negative values from saved data are clamped to 0, so counts and ratings never start out
         * negative.
         */
        private PlayerRecord(UUID playerId, String lastKnownName, int wins, int losses, int rating) {
            this.playerId = playerId;
            this.lastKnownName = lastKnownName;
            this.wins = Math.max(0, wins);
            this.losses = Math.max(0, losses);
            this.rating = Math.max(0, rating);
        }
    }

    /**
     * Carries the outcome of recordMatchResult to endMatch, so the messages show the delta and the
     * post-update ratings.
     */
    private static final class MatchRatingChange {
        private final int ratingDelta;
        private final int winnerRating;
        private final int loserRating;

        private MatchRatingChange(int ratingDelta, int winnerRating, int loserRating) {
            this.ratingDelta = ratingDelta;
            this.winnerRating = winnerRating;
            this.loserRating = loserRating;
        }
    }

    /**
     * Server-wide saved data holding one PlayerRecord per UUID that has ever started or been
     * ranked in a match.
     */
    private static final class RankingsData extends SavedData {
        private static final String RECORDS = "records";
        private static final String PLAYER_ID = "player_id";
        private static final String PLAYER_NAME = "player_name";
        private static final String WINS = "wins";
        private static final String LOSSES = "losses";
        private static final String RATING = "rating";

        private final Map<UUID, PlayerRecord> records = new HashMap<>();

        private static RankingsData get(MinecraftServer server) {
            // Passes load and the no-argument constructor as the two factories and looks the data
            // up under RANKINGS_DATA_NAME, so callers always get the stored instance rather than a
            // new one.
            return server.m_129783_().m_8895_().m_164861_(RankingsData::load, RankingsData::new, RANKINGS_DATA_NAME);
        }

        private static RankingsData load(CompoundTag root) {
            RankingsData data = new RankingsData();
            // Reads the records list expecting compound entries, with 10 as the compound tag type
            // as elsewhere in this class.
            ListTag list = root.m_128437_(RECORDS, 10); // 10 = compound tag
            for (int i = 0; i < list.size(); i++) {
                CompoundTag entry = list.m_128728_(i);
                // Entries without a player id are dropped, because the UUID is the map key.
                if (!entry.m_128403_(PLAYER_ID)) continue;
                UUID id = entry.m_128342_(PLAYER_ID);
                String name = entry.m_128461_(PLAYER_NAME);
                int wins = entry.m_128451_(WINS);
                int losses = entry.m_128451_(LOSSES);
                // A record saved without an int rating starts at STARTING_MATCH_RATING instead of
                // 0.
                int rating = entry.m_128425_(RATING, 3) ? entry.m_128451_(RATING) : STARTING_MATCH_RATING; // 3 = int tag
                data.records.put(id, new PlayerRecord(id, name, wins, losses, rating));
            }
            return data;
        }

        @Override
        public CompoundTag m_7176_(CompoundTag root) {
            ListTag list = new ListTag();
            for (PlayerRecord record : records.values()) {
                CompoundTag entry = new CompoundTag();
                entry.m_128362_(PLAYER_ID, record.playerId);
                entry.m_128359_(PLAYER_NAME, record.lastKnownName);
                entry.m_128405_(WINS, record.wins);
                entry.m_128405_(LOSSES, record.losses);
                entry.m_128405_(RATING, record.rating);
                list.add(entry);
            }
            root.m_128365_(RECORDS, list);
            return root;
        }

        private PlayerRecord getOrCreate(UUID playerId, String playerName) {
            PlayerRecord record = records.get(playerId);
            if (record == null) {
                record = new PlayerRecord(playerId, playerName, 0, 0, STARTING_MATCH_RATING);
                records.put(playerId, record);
                m_77762_();
                return record;
            }
            // A null, blank or unchanged name leaves the stored name alone and does not flag the
            // data as changed.
            if (playerName != null && !playerName.isBlank() && !playerName.equals(record.lastKnownName)) {
                record.lastKnownName = playerName;
                m_77762_();
            }
            return record;
        }

        /**
         * A linear, case-insensitive scan over a HashMap: if two records share a name that differs
         * only in case, which one comes back depends on iteration order.
         */
        private PlayerRecord findByName(String playerName) {
            for (PlayerRecord record : records.values()) {
                if (record.lastKnownName.equalsIgnoreCase(playerName)) {
                    return record;
                }
            }
            return null;
        }

        private List<PlayerRecord> sortedRecords() {
            List<PlayerRecord> sorted = new ArrayList<>(records.values());
            // Ordering: rating high to low, then wins high to low, then losses low to high, then
            // name ignoring case. Example: two players at 1016 rating with 1W-0L and 1W-1L are
            // ranked in that order.
            sorted.sort(Comparator
                    .comparingInt((PlayerRecord record) -> record.rating).reversed()
                    .thenComparing(Comparator.comparingInt((PlayerRecord record) -> record.wins).reversed())
                    .thenComparingInt(record -> record.losses)
                    .thenComparing(record -> record.lastKnownName, String.CASE_INSENSITIVE_ORDER));
            return sorted;
        }

        private int positionOf(UUID playerId) {
            List<PlayerRecord> sorted = sortedRecords();
            for (int i = 0; i < sorted.size(); i++) {
                if (sorted.get(i).playerId.equals(playerId)) {
                    return i + 1;
                }
            }
            // A player with no record is placed just below the last one, for example 6 when there
            // are five records.
            return sorted.size() + 1;
        }
    }
}
