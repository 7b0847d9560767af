// Stand-in for Jade's StreamServerDataProvider.
package snownee.jade.api;

import io.netty.buffer.Unpooled;

import java.util.Base64;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

import org.jspecify.annotations.Nullable;

/// Server side: streams a value through its codec into the accessor's server data, under this provider's id.
/// Client side: decodes it back with decodeFromData.
public interface StreamServerDataProvider<T extends Accessor<?>, D> extends IJadeProvider {
    @Nullable D streamData(T accessor);

    StreamCodec<RegistryFriendlyByteBuf, D> streamCodec();

    default void appendServerData(CompoundTag data, T accessor) {
        var value = streamData(accessor);
        if (value == null) {
            return;
        }
        var buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), accessor.getLevel().registryAccess());
        streamCodec().encode(buffer, value);
        var bytes = new byte[buffer.readableBytes()];
        buffer.readBytes(bytes);
        data.putString(getUid().toString(), Base64.getEncoder().encodeToString(bytes));
    }

    default Optional<D> decodeFromData(Accessor<?> accessor) {
        return accessor.getServerData().getString(getUid().toString()).map(encoded -> streamCodec().decode(
            new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(Base64.getDecoder().decode(encoded)),
                accessor.getLevel().registryAccess())));
    }
}
