// Stand-in for Fabric API's net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback (not Fabric code): adding layers to living-entity renderers.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

@FunctionalInterface
public interface LivingEntityFeatureRendererRegistrationCallback {
    Event<LivingEntityFeatureRendererRegistrationCallback> EVENT = EventFactory.createArrayBacked(
            LivingEntityFeatureRendererRegistrationCallback.class,
            listeners -> (entityType, entityRenderer, helper, context) -> {
                for (LivingEntityFeatureRendererRegistrationCallback listener : listeners) {
                    listener.registerRenderers(entityType, entityRenderer, helper, context);
                }
            });

    void registerRenderers(EntityType<? extends LivingEntity> entityType, LivingEntityRenderer<?, ?> entityRenderer,
            RegistrationHelper registrationHelper, EntityRendererProvider.Context context);

    interface RegistrationHelper {
        <T extends LivingEntity> void register(RenderLayer<T, ? extends EntityModel<T>> layer);

        static RegistrationHelper of(LivingEntityRenderer<?, ?> renderer) {
            return new RegistrationHelper() {
                @Override
                @SuppressWarnings({"unchecked", "rawtypes"})
                public <T extends LivingEntity> void register(RenderLayer<T, ? extends EntityModel<T>> layer) {
                    ((LivingEntityRenderer) renderer).addLayer(layer);
                }
            };
        }
    }
}
