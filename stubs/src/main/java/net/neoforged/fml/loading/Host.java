// Stand-in for FML's loader: the host that loads the mods and hands a run a world and a client.
package net.neoforged.fml.loading;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.ArmorStandRenderer;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SmithingTransformRecipe;
import net.minecraft.world.item.crafting.TransmuteRecipe;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.gui.GuiLayer;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterGameTestsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.registries.datamaps.DataMapType;
import net.neoforged.neoforge.registries.datamaps.RegisterDataMapTypesEvent;

public final class Host {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final String PACK_MCMETA = "pack.mcmeta";
    /**
     * Matched line by line rather than parsed as TOML, as FML does, so a modId in single quotes or
     * an inline table is missed.
     */
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\".*");
    private static final Map<String, ModContainer> MODS = new LinkedHashMap<>();
    private static final Map<String, List<String>> RECORDED = new LinkedHashMap<>();
    private static final Map<Identifier, GuiLayer> GUI_LAYERS = new LinkedHashMap<>();
    private static final Map<PlayerModelType, AvatarRenderer<?>> PLAYER_RENDERERS = new LinkedHashMap<>();
    private static boolean started;
    private static ServerLevel serverLevel;
    private static ServerPlayer serverPlayer;
    private static ClientLevel clientLevel;

    private Host() {
    }

    public static void main(String[] args) {
        start();
        RECORDED.forEach((what, lines) -> {
            System.out.println(what + " (" + lines.size() + "):");
            lines.forEach(line -> System.out.println("  " + line));
        });
    }

    /// Loads every mod on the classpath once; later calls do nothing.
    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        List<Path> roots = roots(MODS_TOML);
        constructMods(roots);
        fillRegistries();
        List<DataMapType<?, ?>> dataMaps = post(new RegisterDataMapTypesEvent()).types();
        registerCommon();
        // Client events fire unconditionally here, as on a physical client; FML skips them on a
        // dedicated server.
        registerClient();
        post(new RegisterGameTestsEvent());
        Registry.of(Registries.TEST_INSTANCE).keySet().forEach(id -> record("game tests", id.toString()));
        for (PackType type : PackType.values()) {
            post(new AddPackFindersEvent(type)).packs().forEach(pack -> record("packs", pack.getId() + " " + type));
        }
        for (ModContainer mod : MODS.values()) {
            for (ModConfig config : mod.getConfigs()) {
                config.spec().load();
                record("configs", mod.getModId() + " " + config.type());
            }
        }
        makeWorld();
        // A world's data packs (a pack.mcmeta at a classpath root) load after the mods, merged with their entries.
        loadData(Stream.concat(roots.stream(), roots(PACK_MCMETA).stream()).toList(), dataMaps);
    }

    /// One RegisterEvent per registry: data components, blocks and items first, as the game does.
    private static void fillRegistries() {
        Set<ResourceKey<? extends Registry<?>>> keys = new LinkedHashSet<>(
                List.of(Registries.DATA_COMPONENT_TYPE, Registries.BLOCK, Registries.ITEM));
        keys.addAll(registryFields());
        keys.addAll(DeferredRegister.registryKeys());
        keys.forEach(key -> post(new RegisterEvent(key)));
        for (ResourceKey<? extends Registry<?>> key : keys) {
            registry(key).keySet().stream().filter(id -> MODS.containsKey(id.getNamespace()))
                    .forEach(id -> record(key.identifier().getPath(), id.toString()));
        }
    }

    /// Capabilities, payloads, then each creative tab's contents.
    private static void registerCommon() {
        post(new RegisterCapabilitiesEvent()).registered().forEach(line -> record("capabilities", line));
        post(new RegisterPayloadHandlersEvent());
        PayloadRegistrar.registrations().values().forEach(payload -> record("payloads",
                payload.type().id() + (payload.toServer() ? " to server" : " to client")));
        Registry<CreativeModeTab> tabs = Registry.of(Registries.CREATIVE_MODE_TAB);
        for (Identifier id : tabs.keySet()) {
            var event = post(new BuildCreativeModeTabContentsEvent(ResourceKey.create(Registries.CREATIVE_MODE_TAB, id)));
            tabs.getValue(id).getDisplayItems().addAll(event.getEntries());
            event.getEntries().forEach(stack -> record("creative tab " + id, String.valueOf(stack)));
        }
    }

    /// Key mappings, menu screens, renderers, entity layers and GUI layers.
    private static void registerClient() {
        var keyEvent = post(new RegisterKeyMappingsEvent());
        Minecraft.getInstance().options.keyMappings.addAll(keyEvent.keys());
        keyEvent.categories().forEach(category -> record("key categories", category.id().toString()));
        keyEvent.keys().forEach(key -> record("keys", key.getName()));
        post(new RegisterMenuScreensEvent()).registered().forEach(type ->
                record("screens", String.valueOf(Registry.of(Registries.MENU).getKey(type))));
        post(new EntityRenderersEvent.RegisterRenderers()).blockEntityRenderers().keySet().forEach(type ->
                record("block entity renderers", String.valueOf(Registry.of(Registries.BLOCK_ENTITY_TYPE).getKey(type))));
        addLayers();
        GUI_LAYERS.putAll(post(new RegisterGuiLayersEvent()).layers());
        GUI_LAYERS.keySet().forEach(id -> record("gui layers", id.toString()));
    }

    /// The server level with its player, and the client's level, player and game mode.
    private static void makeWorld() {
        serverLevel = new ServerLevel();
        serverPlayer = new ServerPlayer(serverLevel);
        serverLevel.addFreshEntity(serverPlayer);
        clientLevel = new ClientLevel();
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.level = clientLevel;
        minecraft.player = new LocalPlayer(clientLevel);
        clientLevel.addFreshEntity(minecraft.player);
        minecraft.gameMode = new MultiPlayerGameMode();
    }

    public static ServerLevel serverLevel() {
        start();
        return serverLevel;
    }

    public static ServerPlayer serverPlayer() {
        start();
        return serverPlayer;
    }

    public static ClientLevel clientLevel() {
        start();
        return clientLevel;
    }

    public static Map<String, ModContainer> mods() {
        return MODS;
    }

    /// What the mods registered, by kind, one line each.
    public static Map<String, List<String>> recorded() {
        return RECORDED;
    }

    /// The mods' HUD layers, bottom to top.
    public static Map<Identifier, GuiLayer> guiLayers() {
        return GUI_LAYERS;
    }

    /// The player renderers by skin, with the layers the mods added.
    public static Map<PlayerModelType, AvatarRenderer<?>> playerRenderers() {
        return PLAYER_RENDERERS;
    }

    private static void record(String what, String line) {
        RECORDED.computeIfAbsent(what, k -> new ArrayList<>()).add(line);
    }

    /// Posts on every mod bus in load order.
    private static <E extends Event> E post(E event) {
        MODS.values().forEach(mod -> mod.getEventBus().post(event));
        return event;
    }

    /// Finds the @Mod classes of each classpath root that declares mods, common ones first, and constructs them.
    private static void constructMods(List<Path> roots) {
        List<Class<?>> common = new ArrayList<>();
        List<Class<?>> client = new ArrayList<>();
        for (Path root : roots) {
            List<String> ids = read(root, MODS_TOML).map(Host::modIds).orElse(List.of());
            if (ids.isEmpty()) {
                continue;
            }
            for (String id : ids) {
                MODS.computeIfAbsent(id, k -> new ModContainer(k, BusBuilder.builder().build()));
            }
            for (String name : classNames(root)) {
                Class<?> type = load(name);
                Mod mod = type == null ? null : type.getAnnotation(Mod.class);
                if (mod != null && ids.contains(mod.value())) {
                    (Arrays.asList(mod.dist()).contains(Dist.DEDICATED_SERVER) ? common : client).add(type);
                }
            }
        }
        Stream.concat(common.stream(), client.stream()).forEach(Host::construct);
    }

    private static void construct(Class<?> type) {
        ModContainer container = MODS.get(type.getAnnotation(Mod.class).value());
        try {
            // Takes the first declared constructor of any visibility; FML requires exactly one
            // public constructor.
            Constructor<?> constructor = type.getDeclaredConstructors()[0];
            // Any parameter type other than IEventBus and ModContainer gets Dist.CLIENT, whatever
            // the host runs as; FML passes its real dist.
            Object[] args = Arrays.stream(constructor.getParameterTypes()).map(param -> param == IEventBus.class
                    ? container.getEventBus() : param == ModContainer.class ? container : Dist.CLIENT).toArray();
            constructor.setAccessible(true);
            constructor.newInstance(args);
            record("mods", container.getModId() + " " + type.getName());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not construct mod class " + type.getName(), e);
        }
    }

    /// The modId of each [[mods]] table of a mods.toml.
    private static List<String> modIds(String toml) {
        List<String> ids = new ArrayList<>();
        String table = "";
        for (String line : toml.lines().map(String::strip).toList()) {
            table = line.startsWith("[") ? line : table;
            Matcher id = MOD_ID.matcher(line);
            if (table.equals("[[mods]]") && id.matches()) {
                ids.add(id.group(1));
            }
        }
        return ids;
    }

    private static Class<?> load(String name) {
        try {
            return Class.forName(name, false, Host.class.getClassLoader());
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    /// The registry keys Registries declares.
    @SuppressWarnings("unchecked")
    private static List<ResourceKey<? extends Registry<?>>> registryFields() {
        List<ResourceKey<? extends Registry<?>>> keys = new ArrayList<>();
        for (Field field : Registries.class.getFields()) {
            try {
                if (Modifier.isStatic(field.getModifiers()) && field.get(null) instanceof ResourceKey<?> key) {
                    keys.add((ResourceKey<? extends Registry<?>>) key);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return keys;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Registry<?> registry(ResourceKey<?> key) {
        return Registry.of((ResourceKey) key);
    }

    /// Builds the player, mannequin and armor stand renderers and lets the mods add their layers.
    private static void addLayers() {
        EntityModelSet models = new EntityModelSet();
        Map<PlayerModelType, AvatarRenderer<?>> mannequins = new LinkedHashMap<>();
        for (PlayerModelType skin : PlayerModelType.values()) {
            PLAYER_RENDERERS.put(skin, new AvatarRenderer<>(models, skin == PlayerModelType.SLIM));
            mannequins.put(skin, new AvatarRenderer<>(models, skin == PlayerModelType.SLIM));
        }
        ArmorStandRenderer armorStand = new ArmorStandRenderer(models);
        post(new EntityRenderersEvent.AddLayers(models, PLAYER_RENDERERS, mannequins,
                Map.of(EntityType.ARMOR_STAND, armorStand)));
        PLAYER_RENDERERS.forEach((skin, renderer) -> renderer.layers().forEach(layer ->
                record("entity layers", "player " + skin + ": " + layer.getClass().getName())));
        armorStand.layers().forEach(layer -> record("entity layers", "armor stand: " + layer.getClass().getName()));
    }

    private interface Io<T> {
        T get() throws IOException;
    }

    private static <T> T io(Io<T> action) {
        try {
            return action.get();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /// The classpath roots that hold the resource: directories, or jars' roots.
    private static List<Path> roots(String resource) {
        return Collections.list(io(() -> Host.class.getClassLoader().getResources(resource))).stream()
                .map(url -> root(url, resource)).toList();
    }

    private static Path root(URL found, String resource) {
        String url = found.toString();
        String top = url.substring(0, url.length() - resource.length());
        return url.startsWith("jar:") ? base(Path.of(URI.create(top.substring(4, top.length() - 2)))) : Path.of(URI.create(top));
    }

    /// A classpath entry as a directory to walk: the directory itself or the jar's root.
    private static Path base(Path root) {
        return Files.isDirectory(root) ? root : io(() -> FileSystems.newFileSystem(root).getPath("/"));
    }

    private static Optional<String> read(Path base, String path) {
        Path file = base.resolve(path);
        return Files.isRegularFile(file) ? Optional.of(io(() -> Files.readString(file))) : Optional.empty();
    }

    /// The files under base/dir, as paths relative to base with '/' separators.
    private static List<String> files(Path base, String dir) {
        Path top = base.resolve(dir);
        return !Files.isDirectory(top) ? List.of() : io(() -> {
            try (Stream<Path> walk = Files.walk(top)) {
                return walk.filter(Files::isRegularFile).map(file -> base.relativize(file).toString().replace('\\', '/'))
                        .sorted().toList();
            }
        });
    }

    private static List<String> classNames(Path base) {
        return files(base, "").stream().filter(file -> file.endsWith(".class") && !file.startsWith("META-INF") && !file.contains("-"))
                .map(file -> file.substring(0, file.length() - 6).replace('/', '.')).toList();
    }

    private static JsonObject json(Path base, String file) {
        return JsonParser.parseString(read(base, file).orElseThrow()).getAsJsonObject();
    }

    /// Lang files into Language and tags into their registries, then the data maps and recipes.
    private static void loadData(List<Path> bases, List<DataMapType<?, ?>> dataMaps) {
        Map<String, String> lang = new LinkedHashMap<>();
        Map<String, Map<Identifier, List<String>>> tags = new LinkedHashMap<>();
        Map<Identifier, JsonObject> recipes = new LinkedHashMap<>();
        for (Path base : bases) {
            for (String file : files(base, "assets")) {
                if (file.matches("assets/[^/]+/lang/en_us\\.json")) {
                    // Only en_us files are read; the game also layers the selected language over
                    // them.
                    json(base, file).entrySet().forEach(entry -> lang.put(entry.getKey(), entry.getValue().getAsString()));
                }
            }
            for (String file : files(base, "data")) {
                String[] parts = file.substring(0, file.length() - ".json".length()).split("/", 4);
                if (parts.length == 4 && parts[2].equals("tags") && file.endsWith(".json")) {
                    String[] tagPath = parts[3].split("/", 2);
                    List<String> entries = tags.computeIfAbsent(tagPath[0], k -> new LinkedHashMap<>())
                            .computeIfAbsent(Identifier.fromNamespaceAndPath(parts[1], tagPath[1]), k -> new ArrayList<>());
                    // Tag entries from every pack are appended, and a file's replace flag and an
                    // entry's required flag are ignored, unlike the game's tag loader.
                    json(base, file).getAsJsonArray("values").forEach(entry -> entries.add(entry.isJsonObject()
                            ? entry.getAsJsonObject().get("id").getAsString() : entry.getAsString()));
                } else if (parts.length == 4 && parts[2].equals("recipe") && file.endsWith(".json")) {
                    recipes.put(Identifier.fromNamespaceAndPath(parts[1], parts[3]), json(base, file));
                }
            }
        }
        Language.load(lang);
        record("lang", lang.size() + " en_us entries");
        tags.forEach((registry, byTag) -> byTag.keySet().forEach(tag -> {
            ResourceKey<Registry<Object>> key = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace(registry));
            bindTag(key, tag, members(key, byTag, tag));
            record("tags", registry + " #" + tag);
        }));
        loadDataMaps(bases, dataMaps);
        loadRecipes(recipes);
    }

    /// Each data map's file through the map's codec.
    private static void loadDataMaps(List<Path> bases, List<DataMapType<?, ?>> dataMaps) {
        for (DataMapType<?, ?> type : dataMaps) {
            String file = "data/" + type.id().getNamespace() + "/data_maps/" + type.registryKey().identifier().getPath()
                    + "/" + type.id().getPath() + ".json";
            for (Path base : bases) {
                if (read(base, file).isPresent()) {
                    // A later pack's entry for the same key overwrites an earlier one; the file's
                    // replace and remove fields are ignored, unlike NeoForge's loader.
                    fill(type, json(base, file).getAsJsonObject("values"));
                }
            }
        }
    }

    /// The vanilla serializers the mods' recipes use, then each recipe through its serializer's codec.
    private static void loadRecipes(Map<Identifier, JsonObject> recipes) {
        ResourceKey<Registry<Recipe<?>>> recipeRegistry = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("recipe"));
        // Only these two vanilla serializers are registered here, so recipes of other vanilla
        // types are recorded as unknown.
        Registry.of(Registries.RECIPE_SERIALIZER).register(ResourceKey.create(Registries.RECIPE_SERIALIZER,
                Identifier.withDefaultNamespace("crafting_transmute")), TransmuteRecipe.SERIALIZER);
        Registry.of(Registries.RECIPE_SERIALIZER).register(ResourceKey.create(Registries.RECIPE_SERIALIZER,
                Identifier.withDefaultNamespace("smithing_transform")), SmithingTransformRecipe.SERIALIZER);
        recipes.forEach((id, json) -> {
            Identifier type = Identifier.parse(json.get("type").getAsString());
            RecipeSerializer<?> serializer = Registry.of(Registries.RECIPE_SERIALIZER).getValue(type);
            if (serializer == null) {
                record("recipes of unknown type", id + " " + type);
                return;
            }
            // A recipe that fails to decode throws out of start; the game's recipe loading logs
            // and skips it.
            Recipe<?> recipe = serializer.codec().codec().parse(JsonOps.INSTANCE, json).getOrThrow();
            serverLevel.recipeAccess().add(new RecipeHolder<>(ResourceKey.create(recipeRegistry, id), recipe));
            record("recipes", id.toString());
        });
    }

    /// A tag's members: those already bound in code (vanilla tags of the stand-in) and those its files list, nested tags resolved.
    private static <T> List<Identifier> members(ResourceKey<Registry<T>> registry, Map<Identifier, List<String>> byTag, Identifier tag) {
        List<Identifier> members = new ArrayList<>();
        Registry.of(registry).getTagOrEmpty(TagKey.create(registry, tag)).forEach(holder -> holder.unwrapKey()
                .ifPresent(key -> members.add(key.identifier())));
        for (String entry : byTag.getOrDefault(tag, List.of())) {
            if (entry.startsWith("#")) {
                members.addAll(members(registry, byTag, Identifier.parse(entry.substring(1))));
            } else {
                members.add(Identifier.parse(entry));
            }
        }
        return members;
    }

    private static <T> void bindTag(ResourceKey<Registry<T>> registry, Identifier tag, List<Identifier> members) {
        Registry.of(registry).bindTag(TagKey.create(registry, tag), members);
    }

    /// Decodes each entry ("ns:id") of a data map file through the map's codec.
    private static <R, T> void fill(DataMapType<R, T> type, JsonObject values) {
        for (Map.Entry<String, JsonElement> entry : values.entrySet()) {
            // Keys are taken as plain ids, so a '#'-prefixed tag key, which NeoForge data maps
            // accept, is not expanded.
            ResourceKey<R> key = ResourceKey.create(type.registryKey(), Identifier.parse(entry.getKey()));
            type.values().put(key, type.codec().parse(JsonOps.INSTANCE, entry.getValue()).getOrThrow());
            record("data map entries", type.id() + " " + key.identifier());
        }
    }
}
