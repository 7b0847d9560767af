/*
 * A sample mod: NeoForge constructs it with the mod bus and container, and it passes that bus and
 * its own mod id to GalleryPack.register. main starts Host, prints what Host recorded under
 * "packs", then prints the pack id to select and the three function tags to run.
 */
package io.github.quavotor.libworks.gallery.example;

import io.github.quavotor.libworks.gallery.GalleryPack;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.Host;

/** A mod that offers its gallery pack: the host adds it when it looks for packs. */
@Mod("gallery_example")
public final class GalleryExample {
    public GalleryExample(IEventBus modBus, ModContainer container) {
        GalleryPack.register(modBus, container.getModId());
    }

    public static void main(String[] args) {
        Host.start();
        System.out.println("Packs found: " + Host.recorded().get("packs"));
        // Each tag is printed with a leading #, so build gives #gallery_example:gallery/build.
        System.out.println("Select " + GalleryPack.id("gallery_example") + ", then run the function tags #"
                + GalleryPack.build("gallery_example") + ", #" + GalleryPack.scene("gallery_example", "lobby")
                + " and #" + GalleryPack.clear("gallery_example"));
    }
}
