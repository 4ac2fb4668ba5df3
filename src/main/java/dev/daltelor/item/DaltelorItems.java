/*
 * Defines the goggles, a helmet-slot armour item with a zero-stat material, and the tablet item,
 * and holds static suppliers through which the registered instances are bound. Until bindGoggles
 * and bindTablet run, those suppliers return null, so goggles() and tablet() return null and
 * holdsTablet and canSeeThrough return false. Registration code is expected to call createGoggles
 * or createTablet, register the result, then pass its supplier to the matching bind method. Using
 * the tablet splits by side: the client runs the bound opener and the server hands the player to
 * TabletService.onRequest.
 */
package dev.daltelor.item;

import dev.daltelor.tablet.TabletService;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;

/**
 * The items Daltelor adds to the game.
 *
 * <p>The goggles are armour: equipped in the helmet slot.</p>
 */
public final class DaltelorItems {

    public static final String GOGGLES_NAME = "daltelor_goggles";
    /**
     * This id also keys GOGGLES_MATERIAL below, so the item and its material share one resource
     * location.
     */
    public static final ResourceLocation GOGGLES_ID = ResourceLocation.fromNamespaceAndPath("daltelor", GOGGLES_NAME);

    public static final String TABLET_NAME = "daltelor_tablet";
    public static final ResourceLocation TABLET_ID = ResourceLocation.fromNamespaceAndPath("daltelor", TABLET_NAME);

    /** Key of the goggles' armour material. */
    public static final ResourceKey<ArmorMaterial> GOGGLES_MATERIAL =
            ResourceKey.create(Registries.ARMOR_MATERIAL, GOGGLES_ID);

    /** Creative tab the items are listed in. */
    public static final ResourceKey<CreativeModeTab> CREATIVE_TAB =
            ResourceKey.create(Registries.CREATIVE_MODE_TAB, ResourceLocation.withDefaultNamespace("tools_and_utilities"));

    /**
     * Placeholder that yields null until bindGoggles swaps in the registered supplier.
     */
    private static Supplier<Item> goggles = () -> null;

    private DaltelorItems() {
    }

    /**
     * The material, created on demand: no defense, no enchantability, no repair
     * ingredient, leather equip sound.
     */
    public static ArmorMaterial material() {
        // Each call builds a new instance: an empty defense map, enchantability 0, an empty layer
        // list, and toughness and knockback resistance both 0.0F.
        return new ArmorMaterial(
                Map.of(),
                0,
                SoundEvents.ARMOR_EQUIP_LEATHER,
                () -> Ingredient.EMPTY,
                List.of(),
                0.0F,
                0.0F
        );
    }

    public static Item createGoggles(Holder<ArmorMaterial> material) {
        // stacksTo(1) keeps each pair of goggles in its own stack.
        return new ArmorItem(material, ArmorItem.Type.HELMET, new Item.Properties().stacksTo(1));
    }

    public static void bindGoggles(Supplier<Item> registered) {
        goggles = registered;
    }

    public static Item goggles() {
        return goggles.get();
    }

    private static Supplier<Item> tablet = () -> null;

    /** Opener of the tablet screen, registered client-side only. */
    private static TabletOpener tabletOpener = () -> {
    };

    public static Item createTablet() {
        return new Item(new Item.Properties().stacksTo(1)) {
            @Override
            public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
                ItemStack held = player.getItemInHand(hand);
                // One use runs on both sides: the client only opens the screen, while the server
                // side handles the request.
                if (level.isClientSide) {
                    tabletOpener.open();
                } else if (player instanceof ServerPlayer serverPlayer) {
                    TabletService.onRequest(serverPlayer);
                }
                // The same held stack is returned unchanged on both sides, so using the tablet
                // never uses it up.
                return InteractionResultHolder.consume(held);
            }
        };
    }

    public static void bindTablet(Supplier<Item> registered) {
        tablet = registered;
    }

    public static void bindTabletOpener(TabletOpener opener) {
        tabletOpener = opener;
    }

    public static Item tablet() {
        return tablet.get();
    }

    /** Is the tablet held in either hand. */
    public static boolean holdsTablet(LivingEntity entity) {
        Item tabletItem = tablet.get();
        // A null item means the tablet was never bound, and a null entity has nothing to hold.
        if (tabletItem == null || entity == null) return false;
        return entity.getMainHandItem().is(tabletItem) || entity.getOffhandItem().is(tabletItem);
    }

    /**
     * Is the entity using the goggles - worn in the head slot, or simply held
     * in either hand.
     */
    public static boolean canSeeThrough(LivingEntity entity) {
        Item gogglesItem = goggles.get();
        if (gogglesItem == null || entity == null) return false;

        // Wearing the goggles on the head and holding them in either hand count the same.
        return entity.getItemBySlot(EquipmentSlot.HEAD).is(gogglesItem)
                || entity.getMainHandItem().is(gogglesItem)
                || entity.getOffhandItem().is(gogglesItem);
    }

    /** Opens the tablet screen: registered from the client side. */
    @FunctionalInterface
    public interface TabletOpener {
        void open();
    }
}
