package io.github.quavotor.libworks.gallery;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.AddPackFindersEvent;

/**
 * The built-in {@code gallery_pack} data pack of a consuming mod.
 *
 * <p>The pack ID is always {@code mod/<consumer-mod-id>:gallery_pack}. Function
 * tags use the consumer namespace ({@code gallery/build}, {@code gallery/clear},
 * {@code gallery/<scene>}). The pack is optional: it is registered as not
 * always active, so it only loads when selected.
 *
 * <pre>{@code
 * public MyMod(IEventBus modBus, ModContainer container) {
 *     GalleryPack.register(modBus, container.getModId());
 * }
 * }</pre>
 */
public final class GalleryPack {

    /** The data-pack folder name inside a gallery project. */
    public static final String FOLDER = "gallery_pack";

    private GalleryPack() {}

    /**
     * Hook into {@link AddPackFindersEvent}, so the pack is offered as a
     * data pack.
     *
     * @param modBus the mod event bus
     * @param modId  the gallery mod's id (namespaces the pack id and names)
     */
    public static void register(IEventBus modBus, String modId) {
        modBus.addListener((AddPackFindersEvent event) -> addTo(event, modId));
    }

    /** Built-in pack source that is not enabled by default. */
    private static final PackSource
            OPTIONAL_BUILT_IN = PackSource.create(
                            PackSource.BUILT_IN::decorate, false);

    /**
     * The core of {@link #register}: add the gallery pack's finder to the
     * given {@link AddPackFindersEvent}.
     */
    public static void addTo(AddPackFindersEvent event, String modId) {
        event.addPackFinders(
                Identifier.fromNamespaceAndPath(modId, FOLDER),
                PackType.SERVER_DATA,
                Component.translatable(modId + ".gallery.pack"),
                OPTIONAL_BUILT_IN,
                false,
                Pack.Position.TOP);
    }

    /** @return the gallery pack's id string ({@code mod/<modId>:gallery_pack}) */
    public static String id(String modId) {
        return "mod/" + modId + ":" + FOLDER;
    }

    public static Identifier build(String modId) {
        return Identifier.fromNamespaceAndPath(modId, "gallery/build");
    }

    public static Identifier clear(String modId) {
        return Identifier.fromNamespaceAndPath(modId, "gallery/clear");
    }

    public static Identifier scene(String modId, String scene) {
        return Identifier.fromNamespaceAndPath(modId, "gallery/" + scene);
    }
}
