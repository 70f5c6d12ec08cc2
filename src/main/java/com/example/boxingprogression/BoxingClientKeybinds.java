/*
 * Binds a client-only key, K by default, through the mod event bus. A nested Forge-bus listener
 * checks the key at the end of each client tick and sends open-stats requests to the server.
 */
package com.example.boxingprogression;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = BoxingProgression.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class BoxingClientKeybinds {
    private BoxingClientKeybinds() {
    }

    /**
     * 75 is only the default; players can rebind the key under the category named here.
     */
    public static final KeyMapping OPEN_STATS = new KeyMapping(
            "key.boxing_progression.open_stats",
            InputConstants.Type.KEYSYM,
            75, // GLFW key code for K
            "key.categories.boxing_progression"
    );

    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(OPEN_STATS);
    }

    @Mod.EventBusSubscriber(modid = BoxingProgression.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    public static final class ClientEvents {
        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            // Only the END phase is used; the loop then keeps calling OPEN_STATS.m_90859_() and
            // sends one request for every true result.
            if (event.phase != TickEvent.Phase.END) return;
            while (OPEN_STATS.m_90859_()) BoxingNetwork.sendOpenStats();
        }
    }
}
