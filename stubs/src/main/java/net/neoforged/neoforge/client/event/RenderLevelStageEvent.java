// Stand-in for NeoForge's net.neoforged.neoforge.client.event.RenderLevelStageEvent (not NeoForge code): stages of drawing the level.
package net.neoforged.neoforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.neoforged.bus.api.Event;

public class RenderLevelStageEvent extends Event {
    private final Stage stage;
    private final PoseStack poseStack;
    private final Camera camera;

    public RenderLevelStageEvent(Stage stage, PoseStack poseStack, Camera camera) {
        this.stage = stage;
        this.poseStack = poseStack;
        this.camera = camera;
    }

    public Stage getStage() {
        return stage;
    }

    public PoseStack getPoseStack() {
        return poseStack;
    }

    public Camera getCamera() {
        return camera;
    }

    /**
     * Only two stages here; NeoForge's Stage has more, such as AFTER_SKY and AFTER_PARTICLES.
     */
    public enum Stage {
        AFTER_SOLID_BLOCKS,
        AFTER_TRANSLUCENT_BLOCKS
    }
}
