/*
 * Checks the network payload codecs. Each payload is encoded into a fresh registry-aware buffer
 * and decoded back; it must come back equal and leave no bytes unread. The second test checks the
 * list caps from both sides. A list one entry over its cap makes the encoder throw
 * EncoderException. A forged count above the cap makes the decoder throw DecoderException before
 * any entry is read.
 */
package dev.daltelor.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;

import org.junit.jupiter.api.Test;

class DaltelorPayloadsTest {

    /**
     * RegistryFriendlyByteBuf needs a RegistryAccess; this one is built from the built-in
     * registries alone, over an unpooled heap buffer.
     */
    private static RegistryFriendlyByteBuf buffer() {
        return new RegistryFriendlyByteBuf(Unpooled.buffer(),
                RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY));
    }

    private static <T> T roundTrip(StreamCodec<RegistryFriendlyByteBuf, T> codec, T value) {
        RegistryFriendlyByteBuf buf = buffer();
        codec.encode(buf, value);
        T decoded = codec.decode(buf);
        // Zero readable bytes shows the decoder consumed exactly what the encoder wrote.
        assertEquals(0, buf.readableBytes());
        return decoded;
    }

    @Test
    void everyPayloadSurvivesItsCodec() {
        var hud = new DaltelorPayloads.HudUpdate(-5L, 250, 48_000_000L);
        assertEquals(hud, roundTrip(DaltelorPayloads.HudUpdate.CODEC, hud));

        var request = new DaltelorPayloads.GogglesRequest(true);
        assertEquals(request, roundTrip(DaltelorPayloads.GogglesRequest.CODEC, request));

        // -4_294_967_297 is -(2^32 + 1), a negative key with bits set in both 32-bit halves, so
        // losing either half or the sign would change the value.
        var chunks = new DaltelorPayloads.GogglesResponse(List.of(
                new DaltelorPayloads.GogglesResponse.Entry(-4_294_967_297L, 1500, true),
                new DaltelorPayloads.GogglesResponse.Entry(12L, 0, false)));
        assertEquals(chunks, roundTrip(DaltelorPayloads.GogglesResponse.CODEC, chunks));

        var blocks = new DaltelorPayloads.GogglesBlockResponse(List.of(
                new DaltelorPayloads.GogglesBlockResponse.Entry(123_456_789L, 42, false)));
        assertEquals(blocks, roundTrip(DaltelorPayloads.GogglesBlockResponse.CODEC, blocks));

        assertEquals(new DaltelorPayloads.TabletRequest(),
                roundTrip(DaltelorPayloads.TabletRequest.CODEC, new DaltelorPayloads.TabletRequest()));

        var tablet = new DaltelorPayloads.TabletUpdate(List.of(new DaltelorPayloads.TabletUpdate.Page(
                Component.translatable("daltelor.tablet.page.server"),
                List.of(new DaltelorPayloads.TabletUpdate.Section(Component.literal("Serveur"), List.of(
                        new DaltelorPayloads.TabletUpdate.Row(Component.literal("TPS"),
                                Component.literal("20,0"), DaltelorPayloads.TabletUpdate.TINT_GREEN)))))));
        // The tablet is checked through getString() rather than equals. A translatable component
        // reads back here as its own key.
        var page = roundTrip(DaltelorPayloads.TabletUpdate.CODEC, tablet).pages().get(0);
        assertEquals("daltelor.tablet.page.server", page.title().getString());
        var row = page.sections().get(0).rows().get(0);
        // The expected tint of 1 is what TINT_GREEN must still be after the round trip.
        assertEquals("TPS=20,0/1", row.label().getString() + "=" + row.value().getString() + "/" + row.tint());
    }

    @Test
    void listCapsHoldOnWriteAndOnRead() {
        // One entry over MAX_CHUNKS: the writer must refuse to produce a list that the reader
        // would reject.
        List<DaltelorPayloads.GogglesResponse.Entry> tooMany = new ArrayList<>(Collections.nCopies(
                GogglesSettings.MAX_CHUNKS + 1, new DaltelorPayloads.GogglesResponse.Entry(0L, 1, true)));
        assertThrows(EncoderException.class, () -> DaltelorPayloads.GogglesResponse.CODEC.encode(buffer(),
                new DaltelorPayloads.GogglesResponse(tooMany)));

        // A peer that ignores the cap: the count alone is enough for the reader to refuse.
        RegistryFriendlyByteBuf forged = buffer();
        forged.writeVarInt(GogglesSettings.MAX_BLOCKS + 1);
        // Only the varint count is written and no entries follow. The assertion demands
        // DecoderException, so the codec has to reject the count itself rather than fail later on
        // a read past the end.
        assertThrows(DecoderException.class, () -> DaltelorPayloads.GogglesBlockResponse.CODEC.decode(forged));

        // The pages are empty, so only their number can break the cap.
        List<DaltelorPayloads.TabletUpdate.Page> pages = new ArrayList<>(Collections.nCopies(
                DaltelorPayloads.TabletUpdate.MAX_PAGES + 1,
                new DaltelorPayloads.TabletUpdate.Page(Component.empty(), List.of())));
        assertThrows(EncoderException.class, () -> DaltelorPayloads.TabletUpdate.CODEC.encode(buffer(),
                new DaltelorPayloads.TabletUpdate(pages)));
    }
}
