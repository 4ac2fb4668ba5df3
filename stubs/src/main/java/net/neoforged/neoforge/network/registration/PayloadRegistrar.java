// Stand-in for NeoForge's net.neoforged.neoforge.network.registration.PayloadRegistrar (not NeoForge code): declares payload types, codecs and handlers.
package net.neoforged.neoforge.network.registration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class PayloadRegistrar {
    private static final Map<CustomPacketPayload.Type<?>, Registered<?>> TO_CLIENT = new ConcurrentHashMap<>();
    private static final Map<CustomPacketPayload.Type<?>, Registered<?>> TO_SERVER = new ConcurrentHashMap<>();

    /**
     * Kept on each entry but never compared; NeoForge checks payload versions when a client
     * connects.
     */
    private final String version;

    public PayloadRegistrar(String version) {
        this.version = version;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        add(TO_CLIENT, new Registered<>(type, codec, handler, version));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        add(TO_SERVER, new Registered<>(type, codec, handler, version));
        return this;
    }

    private static void add(Map<CustomPacketPayload.Type<?>, Registered<?>> table, Registered<?> entry) {
        if (TO_CLIENT.containsKey(entry.type()) || TO_SERVER.containsKey(entry.type())) {
            throw new IllegalArgumentException("Payload type " + entry.type() + " is already registered");
        }
        table.put(entry.type(), entry);
    }

    public static Registered<?> toClient(CustomPacketPayload.Type<?> type) {
        return TO_CLIENT.get(type);
    }

    public static Registered<?> toServer(CustomPacketPayload.Type<?> type) {
        return TO_SERVER.get(type);
    }

    public record Registered<T extends CustomPacketPayload>(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, String version) {
    }
}
