/*
 * Declares the custom network payloads that pass between server and client: a HUD tick reading, a
 * goggles request with chunk-level and block-level answers, and a tablet dashboard request and
 * update. Each record pairs a TYPE id in the "daltelor" namespace with a StreamCodec. The codec
 * writes the fields in the order they are listed in composite and reads them back into the
 * constructor in that same order, so both sides must share it unchanged. Every list is read
 * through a capped list codec, so a count above its bound is rejected.
 */
package dev.daltelor.net;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Charges utiles partagées entre le serveur et le client.
 */
public final class DaltelorPayloads {

    /**
     * Holder for the nested records only; never instantiated.
     */
    private DaltelorPayloads() {}

    /**
     * Mesures de tick destinées au HUD. Serveur → client.
     *
     * @param ownNanos temps imputé, en nanosecondes.
     * @param sharePermil part correspondante, en millièmes.
     * @param msptNanos temps de tick, en nanosecondes.
     */
    public record HudUpdate(long ownNanos, int sharePermil, long msptNanos) implements CustomPacketPayload {
        /**
         * The id "daltelor:hud" is how the receiving side picks this codec, so it must be the same
         * on server and client.
         */
        public static final CustomPacketPayload.Type<HudUpdate> TYPE = new CustomPacketPayload.Type<>(
                ResourceLocation.fromNamespaceAndPath("daltelor", "hud"));

        /**
         * VAR_LONG and VAR_INT take fewer bytes for small values: a sharePermil of 1000 fits in 2
         * bytes instead of 4. A negative value takes the full variable width.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, HudUpdate> CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_LONG, HudUpdate::ownNanos,
                ByteBufCodecs.VAR_INT, HudUpdate::sharePermil,
                ByteBufCodecs.VAR_LONG, HudUpdate::msptNanos,
                HudUpdate::new);

        /**
         * Lets the network layer route this payload to the codec registered under TYPE.
         */
        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * {@code blockMode} choisit ce que le serveur renvoie : les chunks coûteux, ou les blocs.
     *
     * <p>Client → serveur.
     */
    public record GogglesRequest(boolean blockMode) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<GogglesRequest> TYPE = new CustomPacketPayload.Type<>(
                ResourceLocation.fromNamespaceAndPath("daltelor", "goggles_request"));

        /**
         * The single boolean is the whole wire form, one byte.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, GogglesRequest> CODEC = StreamCodec.composite(
                ByteBufCodecs.BOOL, GogglesRequest::blockMode,
                GogglesRequest::new);

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Réponse des Lunettes au niveau chunk (serveur → client). Chaque entrée est un chunk coûteux :
     * sa clé, son coût en microsecondes et l'indicateur de propriété.
     */
    public record GogglesResponse(List<Entry> chunks) implements CustomPacketPayload {
        /**
         * One expensive chunk. micros is sent as a VAR_INT, so a cost over Integer.MAX_VALUE
         * microseconds cannot be carried.
         */
        public record Entry(long chunkKey, int micros, boolean owned) {}

        public static final CustomPacketPayload.Type<GogglesResponse> TYPE = new CustomPacketPayload.Type<>(
                ResourceLocation.fromNamespaceAndPath("daltelor", "goggles_response"));

        /**
         * Field order here is the byte order on the wire: chunkKey, then micros, then owned.
         */
        private static final StreamCodec<RegistryFriendlyByteBuf, Entry> ENTRY_CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_LONG, Entry::chunkKey,
                ByteBufCodecs.VAR_INT, Entry::micros,
                ByteBufCodecs.BOOL, Entry::owned,
                Entry::new);

        /**
         * The list is capped at GogglesSettings.MAX_CHUNKS (1024). The sender must trim to that
         * size, and a receiver rejects a larger count.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, GogglesResponse> CODEC = StreamCodec.composite(
                ENTRY_CODEC.apply(ByteBufCodecs.list(GogglesSettings.MAX_CHUNKS)), GogglesResponse::chunks,
                GogglesResponse::new);

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** Réponse des Lunettes au niveau bloc : les blocs coûteux. Client ← serveur. */
    public record GogglesBlockResponse(List<Entry> blocks) implements CustomPacketPayload {
        /**
         * Same layout as the chunk entry, but keyed by block position instead of chunk.
         */
        public record Entry(long posKey, int micros, boolean owned) {}

        public static final CustomPacketPayload.Type<GogglesBlockResponse> TYPE = new CustomPacketPayload.Type<>(
                ResourceLocation.fromNamespaceAndPath("daltelor", "goggles_blocks"));

        private static final StreamCodec<RegistryFriendlyByteBuf, Entry> ENTRY_CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_LONG, Entry::posKey,
                ByteBufCodecs.VAR_INT, Entry::micros,
                ByteBufCodecs.BOOL, Entry::owned,
                Entry::new);

        /**
         * Capped at GogglesSettings.MAX_BLOCKS (512), half the chunk cap.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, GogglesBlockResponse> CODEC = StreamCodec.composite(
                ENTRY_CODEC.apply(ByteBufCodecs.list(GogglesSettings.MAX_BLOCKS)), GogglesBlockResponse::blocks,
                GogglesBlockResponse::new);

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    // Tablette — le tableau de bord « état du serveur ». Le client demande, le serveur répond.

    /** Demande du tableau. Client → serveur. */
    public record TabletRequest() implements CustomPacketPayload {
        /**
         * Id for the tablet request; the server answers with a TabletUpdate.
         */
        public static final CustomPacketPayload.Type<TabletRequest> TYPE = new CustomPacketPayload.Type<>(
                ResourceLocation.fromNamespaceAndPath("daltelor", "tablet_request"));

        /**
         * A unit codec writes no bytes and decodes to this one instance. That works because a
         * record with no components equals every other instance of itself.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, TabletRequest> CODEC = StreamCodec.unit(new TabletRequest());

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** Le tableau, déjà formé. Page par page. Client ← serveur. */
    public record TabletUpdate(List<Page> pages) implements CustomPacketPayload {
        /**
         * Bounds for the three nested lists. A full update can hold 8 × 12 × 32 = 3072 rows.
         */
        public static final int MAX_PAGES = 8;
        public static final int MAX_SECTIONS = 12;
        public static final int MAX_ROWS = 32;

        /** Teintes des lignes. */
        public static final int TINT_NEUTRAL = 0;
        /**
         * Tints are plain ints sent as VAR_INT. The codec does not check that they fall in 0..4,
         * so the reader must handle other values.
         */
        public static final int TINT_GREEN = 1;
        public static final int TINT_ORANGE = 2;
        public static final int TINT_RED = 3;
        public static final int TINT_ACCENT = 4;

        /**
         * A page holds a title and its sections, a section holds a title and its rows, and a row
         * holds label, value and tint.
         */
        public record Page(Component title, List<Section> sections) {}

        public record Section(Component title, List<Row> rows) {}

        public record Row(Component label, Component value, int tint) {}

        public static final CustomPacketPayload.Type<TabletUpdate> TYPE = new CustomPacketPayload.Type<>(
                ResourceLocation.fromNamespaceAndPath("daltelor", "tablet_update"));

        /**
         * Components go through ComponentSerialization.STREAM_CODEC, which is why every codec here
         * works on RegistryFriendlyByteBuf and not on a plain buffer.
         */
        private static final StreamCodec<RegistryFriendlyByteBuf, Row> ROW_CODEC = StreamCodec.composite(
                ComponentSerialization.STREAM_CODEC, Row::label,
                ComponentSerialization.STREAM_CODEC, Row::value,
                ByteBufCodecs.VAR_INT, Row::tint,
                Row::new);

        /**
         * Rows are nested under a section and capped at MAX_ROWS per section.
         */
        private static final StreamCodec<RegistryFriendlyByteBuf, Section> SECTION_CODEC = StreamCodec.composite(
                ComponentSerialization.STREAM_CODEC, Section::title,
                ROW_CODEC.apply(ByteBufCodecs.list(MAX_ROWS)), Section::rows,
                Section::new);

        /**
         * Sections are capped at MAX_SECTIONS per page.
         */
        private static final StreamCodec<RegistryFriendlyByteBuf, Page> PAGE_CODEC = StreamCodec.composite(
                ComponentSerialization.STREAM_CODEC, Page::title,
                SECTION_CODEC.apply(ByteBufCodecs.list(MAX_SECTIONS)), Page::sections,
                Page::new);

        /**
         * The top level is a list of at most MAX_PAGES pages. Encoding walks page, then section,
         * then row depth first.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, TabletUpdate> CODEC = StreamCodec.composite(
                PAGE_CODEC.apply(ByteBufCodecs.list(MAX_PAGES)), TabletUpdate::pages,
                TabletUpdate::new);

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
}
