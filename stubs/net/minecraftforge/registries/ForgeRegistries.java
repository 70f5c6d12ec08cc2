// Stand-in for the host (Minecraft, Forge, Brigadier, authlib), not the real class.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class ForgeRegistries {
    public static final Registry<Block> BLOCKS = new Registry<>(Block::new);
    public static final Registry<Item> ITEMS = new Registry<>(Item::new);

    public static class Registry<V> {
        private final Map<ResourceLocation, V> byId = new HashMap<>();
        private final Map<V, ResourceLocation> ids = new HashMap<>();
        private final Supplier<V> factory;

        Registry(Supplier<V> factory) {
            this.factory = factory;
        }

        public ResourceLocation getKey(V value) { return ids.get(value); }

        /** Host side: the entry with this id, made on first use. */
        public V get(ResourceLocation id) {
            // Unknown ids create entries here; Forge gives null or a default.
            return byId.computeIfAbsent(id, key -> {
                V value = factory.get();
                ids.put(value, key);
                return value;
            });
        }
    }
}
