package dev.daltelor.ownership;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;

/**
 * Fournit le propriétaire d'un chunk. Les implémentations s'enregistrent via
 * OwnershipProviders.register.
 */
public interface DaltelorOwnershipProvider {

    /**
     * The id appears in the registration and failure logs, so keep it distinct for each provider.
     */
    String id();

    /** Retourne le UUID du propriétaire connu de chunkKey, ou null si ce fournisseur n'en sait rien. */
    UUID owner(ServerLevel level, long chunkKey);

}
