/*
 * Checks what a gallery registered on a fresh mod bus offers when asked for packs. A server-data
 * search must yield an optional pack at the top: the first pack's id is mod/demo:gallery_pack, and
 * the last pack's id equals GalleryPack.id. A client-resources search must yield nothing. The test
 * also pins the text of the build, clear and scene function ids.
 */
package io.github.quavotor.libworks.gallery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.neoforge.event.AddPackFindersEvent;

import org.junit.jupiter.api.Test;

/** Job 28: registered on a mod bus, the gallery offers its optional data pack when the game looks for packs. */
class GalleryPackTest {
    @Test
    void offersTheOptionalDataPackAndNamesItsFunctions() {
        // The bus is built bare rather than taken from a game, so only listeners that
        // GalleryPack.register adds can answer the posted events.
        var modBus = BusBuilder.builder().build();
        GalleryPack.register(modBus, "demo");
        // post hands back the event it was given, so packs() reads whatever the listeners added to
        // it.
        var packs = modBus.post(new AddPackFindersEvent(PackType.SERVER_DATA)).packs();
        assertEquals(List.of("mod/demo:gallery_pack", GalleryPack.id("demo")), List.of(packs.getFirst().getId(), packs.getLast().getId()));
        assertFalse(packs.getFirst().required() || packs.getFirst().source().shouldAddAutomatically(), "added only when selected");
        assertEquals(Pack.Position.TOP, packs.getFirst().position());
        // A client-resources search must stay empty, so the listener has to check the pack type
        // before it adds anything.
        assertTrue(modBus.post(new AddPackFindersEvent(PackType.CLIENT_RESOURCES)).packs().isEmpty());

        // The ids use the mod id as namespace and a path under gallery/, with the scene name as
        // the last segment, so "lobby" gives demo:gallery/lobby.
        assertEquals(List.of("demo:gallery/build", "demo:gallery/clear", "demo:gallery/lobby"), List.of(GalleryPack.build("demo").toString(),
                GalleryPack.clear("demo").toString(), GalleryPack.scene("demo", "lobby").toString()));
    }
}
