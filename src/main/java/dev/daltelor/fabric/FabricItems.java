/*
 * Registers the goggles material, then the goggles built from it and the tablet. It then hands the
 * registered items back to the common item holder and adds both to the creative tab.
 */
package dev.daltelor.fabric;

import dev.daltelor.item.DaltelorItems;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1741;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

/**
 * Inscription des items Daltelor cote Fabric : materiau des lunettes,
 * lunettes, tablette et ajout a l'onglet creatif.
 */
public final class FabricItems {

    private FabricItems() {}

    /** A appeler pendant l'initialisation (registre non encore fige). */
    public static void install() {
        // The material is registered first because the holder returned here is what createGoggles
        // receives.
        class_6880<class_1741> material = class_2378.method_47984(
                class_7923.field_48976, DaltelorItems.GOGGLES_MATERIAL,
                DaltelorItems.material());
        class_1792 goggles = class_2378.method_10230(class_7923.field_41178, DaltelorItems.GOGGLES_ID,
                DaltelorItems.createGoggles(material));
        class_1792 tablet = class_2378.method_10230(class_7923.field_41178, DaltelorItems.TABLET_ID,
                DaltelorItems.createTablet());

        // These suppliers give common code the exact instances registered above, since each lambda
        // returns the captured object.
        DaltelorItems.bindGoggles(() -> goggles);
        DaltelorItems.bindTablet(() -> tablet);

        ItemGroupEvents.modifyEntriesEvent(DaltelorItems.CREATIVE_TAB).register(entries -> {
            entries.method_45421(goggles);
            entries.method_45421(tablet);
        });
    }
}
