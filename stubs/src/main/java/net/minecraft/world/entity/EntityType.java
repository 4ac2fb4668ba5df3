// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.EntityType (not Mojang code): a kind of entity, its size and factory.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Zombie> ZOMBIE = register("zombie", Zombie::new, 0.6F, 1.95F, 30);
    public static final EntityType<ItemEntity> ITEM = register("item", ItemEntity::new, 0.25F, 0.25F, 10);
    public static final EntityType<Player> PLAYER = register("player", null, 0.6F, 1.8F, 10);

    private final EntityFactory<T> factory;
    private final float width;
    private final float height;
    /**
     * No counterpart in Minecraft's EntityType: it sets how long Entity.tick busy-waits for
     * entities of this type.
     */
    private final int defaultWorkMicros;

    public EntityType(EntityFactory<T> factory, float width, float height, int defaultWorkMicros) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.defaultWorkMicros = defaultWorkMicros;
    }

    private static <T extends Entity> EntityType<T> register(String name, EntityFactory<T> factory,
            float width, float height, int defaultWorkMicros) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(name),
                new EntityType<>(factory, width, height, defaultWorkMicros));
    }

    public T create(Level level) {
        // Gives null when no factory is set, as for PLAYER; Minecraft's create also gives null
        // when the type's feature flags are not enabled in the level.
        return factory == null ? null : factory.create(this, level);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public int defaultWorkMicros() {
        return defaultWorkMicros;
    }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return id == null ? "unregistered" : id.toString();
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
