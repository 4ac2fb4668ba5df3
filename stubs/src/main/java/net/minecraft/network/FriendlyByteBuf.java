// Stand-in for Minecraft 1.21.1's net.minecraft.network.FriendlyByteBuf (not Mojang code): a netty ByteBuf with game-format readers and writers.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;

import java.nio.charset.StandardCharsets;

/**
 * Wraps a ByteBuf here and offers only a few codecs; Minecraft's FriendlyByteBuf itself extends
 * ByteBuf and passes every ByteBuf call to the wrapped buffer.
 */
public class FriendlyByteBuf {
    private static final int MAX_VARINT_BYTES = 5;
    private static final int MAX_VARLONG_BYTES = 10;

    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public boolean release() {
        return source.release();
    }

    public int readableBytes() {
        return source.readableBytes();
    }

    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            source.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        source.writeByte(value);
        return this;
    }

    public int readVarInt() {
        int value = 0;
        for (int i = 0; i < MAX_VARINT_BYTES; i++) {
            byte b = readByteChecked();
            value |= (b & 0x7F) << (7 * i);
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new DecoderException("VarInt too big");
    }

    public FriendlyByteBuf writeVarLong(long value) {
        while ((value & ~0x7FL) != 0L) {
            source.writeByte((int) (value & 0x7FL) | 0x80);
            value >>>= 7;
        }
        source.writeByte((int) value);
        return this;
    }

    public long readVarLong() {
        long value = 0L;
        for (int i = 0; i < MAX_VARLONG_BYTES; i++) {
            byte b = readByteChecked();
            value |= (long) (b & 0x7F) << (7 * i);
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new DecoderException("VarLong too big");
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        source.writeBoolean(value);
        return this;
    }

    public boolean readBoolean() {
        if (!source.isReadable()) {
            throw new DecoderException("Not enough bytes to read a boolean");
        }
        return source.readBoolean();
    }

    public FriendlyByteBuf writeUtf(String text, int maxLength) {
        if (text.length() > maxLength) {
            throw new EncoderException("String too big (was " + text.length() + " characters, max " + maxLength + ")");
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        long maxBytes = (long) maxLength * 3L;
        if (bytes.length > maxBytes) {
            throw new EncoderException("String too big (was " + bytes.length + " bytes encoded, max " + maxBytes + ")");
        }
        writeVarInt(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    public String readUtf(int maxLength) {
        int byteLength = readVarInt();
        long maxBytes = (long) maxLength * 3L;
        if (byteLength < 0 || byteLength > maxBytes) {
            throw new DecoderException("The received encoded string buffer length is not allowed (" + byteLength + " bytes, max " + maxBytes + ")");
        }
        if (byteLength > source.readableBytes()) {
            throw new DecoderException("Not enough bytes in buffer, expected " + byteLength + ", but got " + source.readableBytes());
        }
        String text = source.toString(source.readerIndex(), byteLength, StandardCharsets.UTF_8);
        source.skipBytes(byteLength);
        if (text.length() > maxLength) {
            throw new DecoderException("The received string length is longer than maximum allowed (" + text.length() + " > " + maxLength + ")");
        }
        return text;
    }

    /**
     * Running out of bytes gives a DecoderException here; Minecraft reads varints and booleans
     * with a plain ByteBuf read, which throws netty's IndexOutOfBoundsException.
     */
    private byte readByteChecked() {
        if (!source.isReadable()) {
            throw new DecoderException("Not enough bytes to read a variable-length number");
        }
        return source.readByte();
    }
}
