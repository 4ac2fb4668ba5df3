// Stand-in for Minecraft 1.21.1's net.minecraft.network.codec.ByteBufCodecs (not Mojang code): the basic stream codecs.
package net.minecraft.network.codec;

import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;

/**
 * Minecraft declares VAR_INT, VAR_LONG, BOOL and list over plain ByteBuf, but this stub types them
 * on FriendlyByteBuf, so any codec built from them here needs that buffer class.
 */
public final class ByteBufCodecs {
    public static final StreamCodec<FriendlyByteBuf, Integer> VAR_INT = new StreamCodec<>() {
        @Override
        public Integer decode(FriendlyByteBuf buffer) {
            return buffer.readVarInt();
        }

        @Override
        public void encode(FriendlyByteBuf buffer, Integer value) {
            buffer.writeVarInt(value);
        }
    };

    public static final StreamCodec<FriendlyByteBuf, Long> VAR_LONG = new StreamCodec<>() {
        @Override
        public Long decode(FriendlyByteBuf buffer) {
            return buffer.readVarLong();
        }

        @Override
        public void encode(FriendlyByteBuf buffer, Long value) {
            buffer.writeVarLong(value);
        }
    };

    public static final StreamCodec<FriendlyByteBuf, Boolean> BOOL = new StreamCodec<>() {
        @Override
        public Boolean decode(FriendlyByteBuf buffer) {
            return buffer.readBoolean();
        }

        @Override
        public void encode(FriendlyByteBuf buffer, Boolean value) {
            buffer.writeBoolean(value);
        }
    };

    private ByteBufCodecs() {
    }

    public static <B extends FriendlyByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list(int maxSize) {
        return element -> new StreamCodec<>() {
            @Override
            public List<V> decode(B buffer) {
                int size = buffer.readVarInt();
                if (size < 0 || size > maxSize) {
                    throw new DecoderException(size + " elements exceeded max size of: " + maxSize);
                }
                List<V> values = new ArrayList<>(Math.min(size, 65536));
                for (int i = 0; i < size; i++) {
                    values.add(element.decode(buffer));
                }
                return values;
            }

            @Override
            public void encode(B buffer, List<V> values) {
                if (values.size() > maxSize) {
                    throw new EncoderException(values.size() + " elements exceeded max size of: " + maxSize);
                }
                buffer.writeVarInt(values.size());
                for (V value : values) {
                    element.encode(buffer, value);
                }
            }
        };
    }
}
