// Stand-in for Minecraft's ByteBufCodecs.
package net.minecraft.network.codec;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.IntFunction;
import java.util.function.ToIntFunction;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    StreamCodec<ByteBuf, Double> DOUBLE = StreamCodec.of(ByteBuf::writeDouble, ByteBuf::readDouble);

    /// 7 bits a byte, low bits first, high bit set while more follow.
    StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of((buffer, value) -> {
        int rest = value;
        for (; (rest & ~0x7F) != 0; rest >>>= 7) {
            buffer.writeByte(rest & 0x7F | 0x80);
        }
        buffer.writeByte(rest);
    }, buffer -> {
        int value = 0;
        // Has no length limit, unlike Minecraft's VarInt reader, which throws once a value runs
        // past five bytes.
        for (int shift = 0; ; shift += 7) {
            byte next = buffer.readByte();
            value |= (next & 0x7F) << shift;
            if (next >= 0) {
                return value;
            }
        }
    });

    /**
     * Sets no length limit, where Minecraft's STRING_UTF8 rejects strings over 32767 characters.
     */
    StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of((buffer, value) -> {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        VAR_INT.encode(buffer, bytes.length);
        buffer.writeBytes(bytes);
    }, buffer -> buffer.readCharSequence(VAR_INT.decode(buffer), StandardCharsets.UTF_8).toString());

    /// A value sent as its id.
    static <T> StreamCodec<ByteBuf, T> idMapper(IntFunction<T> byId, ToIntFunction<T> toId) {
        return VAR_INT.map(byId::apply, toId::applyAsInt);
    }

    /// A value sent as the JSON its codec writes.
    static <B extends ByteBuf, T> StreamCodec<B, T> fromCodecWithRegistries(Codec<T> codec) {
        // Sends the value as JSON text with no registry context, where Minecraft writes it as NBT
        // through registry-aware ops.
        return STRING_UTF8.<T>map(
            json -> codec.parse(JsonOps.INSTANCE, JsonParser.parseString(json)).getOrThrow(),
            value -> codec.encodeStart(JsonOps.INSTANCE, value).getOrThrow().toString()).cast();
    }

    static <B extends ByteBuf, V> StreamCodec<B, Optional<V>> optional(StreamCodec<? super B, V> codec) {
        return StreamCodec.of((buffer, value) -> {
            buffer.writeBoolean(value.isPresent());
            value.ifPresent(present -> codec.encode(buffer, present));
        }, buffer -> buffer.readBoolean() ? Optional.of(codec.decode(buffer)) : Optional.empty());
    }

    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return element -> StreamCodec.of((buffer, value) -> {
            VAR_INT.encode(buffer, value.size());
            value.forEach(each -> element.encode(buffer, each));
        }, buffer -> {
            List<V> out = new ArrayList<>();
            for (int size = VAR_INT.decode(buffer); out.size() < size; ) {
                out.add(element.decode(buffer));
            }
            return out;
        });
    }
}
