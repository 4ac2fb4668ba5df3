// Stand-in for Minecraft 1.21.1's net.minecraft.world.entity.Entity (not Mojang code): anything that moves in a level.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static volatile long blackhole;
    private static final java.util.concurrent.atomic.AtomicInteger NEXT_ID = new java.util.concurrent.atomic.AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    protected UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.ZERO;
    private BlockPos blockPosition = new BlockPos(0, 0, 0);
    private ChunkPos chunkPosition = new ChunkPos(0, 0);
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private boolean shiftKeyDown;
    private boolean removed;
    private int workMicros;
    public int tickCount;
    private final int id = NEXT_ID.incrementAndGet();

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.workMicros = type.defaultWorkMicros();
    }

    public EntityType<?> getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public BlockPos blockPosition() {
        return blockPosition;
    }

    public ChunkPos chunkPosition() {
        return chunkPosition;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
        blockPosition = BlockPos.containing(x, y, z);
        chunkPosition = new ChunkPos(blockPosition);
        if (level != null) {
            // This stub loads the new chunk through level.getChunk on every move, which
            // Minecraft's setPos does not do; there setPos updates the position and bounding box
            // and tells the entity's level callback.
            level.getChunk(chunkPosition.x, chunkPosition.z);
        }
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public AABB getBoundingBox() {
        double half = type.getWidth() / 2.0;
        return new AABB(position.x - half, position.y, position.z - half,
                position.x + half, position.y + type.getHeight(), position.z + half);
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public boolean isPassenger() {
        // Always false in this stub; Minecraft returns whether the entity has a vehicle.
        return false;
    }

    public boolean hasPermissions(int level) {
        return false;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        removed = true;
        if (level != null) {
            level.onEntityRemoved(this);
        }
    }

    public void setWorkMicros(int micros) {
        this.workMicros = Math.max(0, micros);
    }

    public void tick() {
        if (!deltaMovement.equals(Vec3.ZERO)) {
            // This stub adds deltaMovement straight to the position each tick; in Minecraft,
            // Entity.tick runs baseTick, and movement goes through move() with collision.
            setPos(position.x + deltaMovement.x, position.y + deltaMovement.y, position.z + deltaMovement.z);
        }
        // Busy-waits workMicros: a real, measurable tick cost.
        long end = System.nanoTime() + workMicros * 1_000L;
        long sink = uuid.getLeastSignificantBits();
        while (System.nanoTime() < end) {
            sink = sink * 6364136223846793005L + 1442695040888963407L;
        }
        blackhole = sink;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + type + ", " + uuid + ", " + position + "]";
    }
}
