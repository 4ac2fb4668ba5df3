package dev.daltelor.neoforge;

import dev.daltelor.item.DaltelorItems;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Enregistrement des items Daltelor sur NeoForge, via {@code DeferredRegister}.
 */
public final class NeoForgeItems {

    private static final DeferredRegister<ArmorMaterial> MATERIALS =
        DeferredRegister.create(Registries.ARMOR_MATERIAL, "daltelor");
    private static final DeferredRegister<Item> ITEMS =
        DeferredRegister.create(Registries.ITEM, "daltelor");

    /**
     * Registered before GOGGLES because the goggles supplier reads MATERIAL; the holder stays
     * unresolved until the registry event fires.
     */
    private static final Holder<ArmorMaterial> MATERIAL = MATERIALS.register(
        "daltelor_goggles", DaltelorItems::material);

    private static final DeferredHolder<Item, Item> GOGGLES = ITEMS.register(
        "daltelor_goggles", () -> DaltelorItems.createGoggles(MATERIAL));

    private static final DeferredHolder<Item, Item> TABLET = ITEMS.register(
        "daltelor_tablet", DaltelorItems::createTablet);

    private NeoForgeItems() {}

    /** Enregistre sur le bus de mod puis relie la fabrique commune via des suppliers. */
    public static void install(IEventBus modEventBus) {
        // Both registers must join the mod bus during construction, or their entries are never
        // created.
        MATERIALS.register(modEventBus);
        ITEMS.register(modEventBus);

        // Le contenu de l'onglet creatif doit aussi s'enregistrer sur le bus de mod.
        modEventBus.addListener(BuildCreativeModeTabContentsEvent.class,
            NeoForgeItems::onBuildCreativeTab);

        // Les holders ne sont resolus qu'a l'usage, apres l'enregistrement des registres.
        DaltelorItems.bindGoggles(GOGGLES);
        // Holders are handed over unresolved; calling get() before registration completes would
        // fail.
        DaltelorItems.bindTablet(TABLET);
    }

    private static void onBuildCreativeTab(BuildCreativeModeTabContentsEvent event) {
        // Any other tab returns early, so the items appear in exactly one creative tab.
        if (!DaltelorItems.CREATIVE_TAB.equals(event.getTabKey())) {
            return;
        }
        event.accept(GOGGLES.get());
        event.accept(TABLET.get());
    }
}
