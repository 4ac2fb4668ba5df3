package dev.daltelor.ownership;

import dev.daltelor.Daltelor;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;

/**
 * Chaîne ordonnée des fournisseurs de propriété ; le premier qui répond gagne. Un fournisseur qui
 * lève une exception est ignoré. À défaut, la revendication enregistrée s'applique, sinon le chunk
 * est orphelin.
 */
public final class OwnershipProviders {

    /** UUID de repli d'un chunk sans aucun propriétaire connu. */
    public static final UUID ORPHAN = new UUID(0L, 0L);

    /**
     * The list is not synchronised. Registration order is priority order, so register before the
     * server starts resolving.
     */
    private static final List<DaltelorOwnershipProvider> PROVIDERS = new ArrayList<>();

    private OwnershipProviders() {
    }

    public static void register(DaltelorOwnershipProvider provider) {
        PROVIDERS.add(provider);
        Daltelor.LOGGER.info("Fournisseur de propriete enregistre : {}", provider.id());
    }

    public static List<DaltelorOwnershipProvider> registered() {
        // This returns an immutable snapshot, so callers cannot reorder or modify the chain.
        return List.copyOf(PROVIDERS);
    }

    /** Résout un chunk auprès du premier fournisseur qui le réclame, protégé contre tout throw. */
    public static UUID resolve(ServerLevel level, long chunkKey) {
        for (int i = 0; i < PROVIDERS.size(); i++) {
            DaltelorOwnershipProvider provider = PROVIDERS.get(i);
            UUID owner;
            try {
                // Throwable also catches Errors, so one broken provider cannot break the whole
                // resolution.
                owner = provider.owner(level, chunkKey);
            } catch (Throwable failure) {
                // Un fournisseur en échec ne doit pas interrompre la résolution.
                Daltelor.LOGGER.warn("Fournisseur {} en echec, ignore pour ce chunk : {}", provider.id(), failure.toString());
                continue;
            }
            // A null answer means the provider does not know, and the next provider is asked.
            if (owner != null) return owner;
        }
        // Repli : la revendication enregistrée dans ChunkOwnership.
        UUID claim = ChunkOwnership.get(level).owner(chunkKey);
        // This never returns null. Callers test against ORPHAN instead.
        return claim != null ? claim : ORPHAN;
    }

}
