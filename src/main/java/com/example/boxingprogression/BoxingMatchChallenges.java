package com.example.boxingprogression;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;

/**
 * Pending challenges are keyed by the target, so each player holds at most one incoming challenge.
 * State is kept only in memory.
 */
public final class BoxingMatchChallenges {
    private static final int DEFAULT_ARENA_RADIUS = 8;
    private static final long CHALLENGE_TIMEOUT_MS = 60_000L;
    private static final Map<UUID, PendingChallenge> PENDING_BY_TARGET = new HashMap<>();

    private BoxingMatchChallenges() {
    }

    public static void register(RegisterCommandsEvent event) {
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.m_82127_("boxingmatch");

        root.then(Commands.m_82127_("start")
                .then(Commands.m_82129_("opponent", EntityArgument.m_91466_())
                        .executes(context -> challenge(context.getSource(), EntityArgument.m_91474_(context, "opponent")))));
        root.then(Commands.m_82127_("accept")
                .executes(context -> accept(context.getSource())));
        root.then(Commands.m_82127_("decline")
                .executes(context -> decline(context.getSource())));

        event.getDispatcher().register(root);
    }

    private static int challenge(CommandSourceStack source, ServerPlayer target) throws CommandSyntaxException {
        ServerPlayer challenger = source.m_81375_();
        UUID challengerId = challenger.m_20148_();
        UUID targetId = target.m_20148_();
        if (challengerId.equals(targetId)) {
            source.m_81352_(Component.m_237113_("You cannot challenge yourself."));
            return 0;
        }

        long now = System.currentTimeMillis();
        // This replaces any earlier challenge to the same target, including one from a different
        // challenger.
        PENDING_BY_TARGET.put(targetId, new PendingChallenge(
                challengerId,
                challenger.m_36316_().getName(),
                now + CHALLENGE_TIMEOUT_MS
        ));

        challenger.m_213846_(Component.m_237113_("Boxing challenge sent to "
                + target.m_36316_().getName() + ". The challenge expires in 60 seconds."));
        target.m_213846_(Component.m_237113_(challenger.m_36316_().getName()
                + " challenged you to a boxing match. Type /boxingmatch accept to fight, or /boxingmatch decline."));
        target.m_213846_(Component.m_237113_(BoxingConfig.getMatchRadiusMessage()));
        return 1;
    }

    private static int accept(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer target = source.m_81375_();
        // The entry is removed before the checks, so an expired challenge or an offline challenger
        // still consumes it. The target must be challenged again.
        PendingChallenge challenge = PENDING_BY_TARGET.remove(target.m_20148_());
        if (challenge == null) {
            source.m_81352_(Component.m_237113_("You do not have a pending boxing challenge."));
            return 0;
        }
        // Expiry is checked only here. decline does not check it, and expired entries stay in the
        // map until the target accepts, declines or is challenged again.
        if (System.currentTimeMillis() > challenge.expiresAtMs) {
            source.m_81352_(Component.m_237113_("That boxing challenge expired."));
            return 0;
        }

        ServerPlayer challenger = source.m_81377_().m_6846_().m_11259_(challenge.challengerId);
        if (challenger == null) {
            source.m_81352_(Component.m_237113_("The challenger is no longer online."));
            return 0;
        }

        target.m_213846_(Component.m_237113_("Challenge accepted. Starting the boxing match..."));
        challenger.m_213846_(Component.m_237113_(target.m_36316_().getName() + " accepted your boxing challenge."));
        // The radius is read at accept time. A config reload after the challenge changes it from
        // the value shown in the challenge message.
        return BoxingProgression.startMatch(source, challenger, target, BoxingConfig.getDefaultMatchRadius());
    }

    private static int decline(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer target = source.m_81375_();
        PendingChallenge challenge = PENDING_BY_TARGET.remove(target.m_20148_());
        if (challenge == null) {
            source.m_81352_(Component.m_237113_("You do not have a pending boxing challenge."));
            return 0;
        }

        ServerPlayer challenger = source.m_81377_().m_6846_().m_11259_(challenge.challengerId);
        target.m_213846_(Component.m_237113_("You declined the boxing challenge."));
        if (challenger != null) {
            challenger.m_213846_(Component.m_237113_(target.m_36316_().getName() + " declined your boxing challenge."));
        }
        return 1;
    }

    private static final class PendingChallenge {
        private final UUID challengerId;
        private final String challengerName;
        private final long expiresAtMs;

        private PendingChallenge(UUID challengerId, String challengerName, long expiresAtMs) {
            this.challengerId = challengerId;
            this.challengerName = challengerName;
            this.expiresAtMs = expiresAtMs;
        }
    }
}
