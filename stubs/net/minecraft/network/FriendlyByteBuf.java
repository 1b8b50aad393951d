// Stand-in for Minecraft's packet buffer: a netty ByteBuf with the game's string encoding
// (a VarInt byte length, then UTF-8).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.WrappedByteBuf;

import java.nio.charset.StandardCharsets;

public class FriendlyByteBuf extends WrappedByteBuf {
    public FriendlyByteBuf(ByteBuf source) {
        super(source);
    }

    public FriendlyByteBuf writeUtf(String string) {
        // The game refuses strings over 32767 characters; this stub writes any length.
        byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
        int length = bytes.length;
        while ((length & ~0x7F) != 0) {
            writeByte(length & 0x7F | 0x80);
            length >>>= 7;
        }
        writeByte(length);
        writeBytes(bytes);
        return this;
    }

    public String readUtf(int maxLength) {
        int length = 0;
        for (int shift = 0, b = 0x80; (b & 0x80) != 0; shift += 7) {
            if (shift > 28) throw new IllegalStateException("VarInt too big");
            b = readByte();
            length |= (b & 0x7F) << shift;
        }
        // The game throws DecoderException here; this stub throws IllegalStateException.
        if (length > maxLength * 3 || length > readableBytes()) {
            throw new IllegalStateException("String of " + length + " bytes does not fit in " + maxLength + " characters");
        }
        String string = toString(readerIndex(), length, StandardCharsets.UTF_8);
        skipBytes(length);
        if (string.length() > maxLength) {
            throw new IllegalStateException("String longer than " + maxLength + " characters");
        }
        return string;
    }
}
