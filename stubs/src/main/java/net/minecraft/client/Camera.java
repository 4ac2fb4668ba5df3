// Stand-in for Minecraft 1.21.1's net.minecraft.client.Camera (not Mojang code): where the world is seen from.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private static final double THIRD_PERSON_DISTANCE = 4.0;
    private static final double PLAYER_EYE_HEIGHT = 1.62;

    private Vec3 position = Vec3.ZERO;
    private float xRot;
    private float yRot;
    private boolean detached;
    private Entity entity;

    public void setup(Entity entity, boolean detached, boolean mirrored) {
        this.entity = entity;
        this.detached = detached;
        Vec3 eyes = entity.position().add(0.0, eyeHeight(entity), 0.0);
        float yaw = entity.getYRot();
        float pitch = entity.getXRot();
        if (detached && mirrored) {
            yaw += 180.0F;
            pitch = -pitch;
        }
        this.yRot = yaw;
        this.xRot = pitch;
        if (detached) {
            double[] look = direction(yaw, pitch);
            // The camera always sits 4 blocks back from the eyes here, while Minecraft shortens
            // that distance when blocks are in the way.
            this.position = eyes.add(-look[0] * THIRD_PERSON_DISTANCE, -look[1] * THIRD_PERSON_DISTANCE,
                    -look[2] * THIRD_PERSON_DISTANCE);
        } else {
            this.position = eyes;
        }
    }

    private static double eyeHeight(Entity entity) {
        if (entity instanceof Player) {
            return PLAYER_EYE_HEIGHT;
        }
        AABB box = entity.getBoundingBox();
        return (box.maxY - box.minY) * 0.85;
    }

    static double[] direction(float yaw, float pitch) {
        double yawRad = Math.toRadians(yaw);
        double pitchRad = Math.toRadians(pitch);
        return new double[] {
            -Math.sin(yawRad) * Math.cos(pitchRad),
            -Math.sin(pitchRad),
            Math.cos(yawRad) * Math.cos(pitchRad)};
    }

    public Vec3 getPosition() {
        return position;
    }

    public float getXRot() {
        return xRot;
    }

    public float getYRot() {
        return yRot;
    }

    public boolean isDetached() {
        return detached;
    }

    public Entity getEntity() {
        return entity;
    }
}
