package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

/**
 * Stand-in for Forge's mod loading: finds the mods on the class path by their META-INF/mods.toml,
 * constructs each one's @Mod class with its own mod bus, registers the @Mod.EventBusSubscriber
 * classes on the bus they name, posts capability registration and reads the registered configs.
 */
public class ModLoader {
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";

    static final List<ModConfig> CONFIGS = new ArrayList<>();
    private static final Map<String, IEventBus> MOD_BUSES = new LinkedHashMap<>();

    /** Loads the mods found, or only those named when any are, with their configs in configDir. */
    public static void load(Path configDir, Collection<String> onlyModIds) throws Exception {
        ((EventBus) MinecraftForge.EVENT_BUS).clear();
        MOD_BUSES.clear();
        CONFIGS.clear();
        Map<Path, List<String>> roots = new LinkedHashMap<>();
        for (URL url : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/mods.toml"))) {
            List<String> modIds = new ArrayList<>(readModIds(url));
            if (!onlyModIds.isEmpty()) {
                modIds.retainAll(onlyModIds);
            }
            if (!modIds.isEmpty()) {
                roots.put(rootOf(url), modIds);
                modIds.forEach(modId -> MOD_BUSES.put(modId, new EventBus()));
            }
        }
        ModList.set(Set.copyOf(MOD_BUSES.keySet()));
        for (Map.Entry<Path, List<String>> root : roots.entrySet()) {
            List<ClassNode> classes = annotatedClasses(root.getKey());
            for (ClassNode node : classes) {
                AnnotationNode mod = annotation(node, MOD);
                if (mod != null && root.getValue().contains(value(mod, "value"))) {
                    ModLoadingContext.get().activeModId = (String) value(mod, "value");
                    Class.forName(node.name.replace('/', '.')).getConstructor().newInstance();
                }
            }
            for (ClassNode node : classes) {
                AnnotationNode subscriber = annotation(node, SUBSCRIBER);
                if (subscriber != null) {
                    registerSubscriber(node, subscriber, root.getValue().get(0));
                }
            }
        }
        // load posts no other mod-bus event; Forge also sends setup events such as
        // FMLCommonSetupEvent and FMLClientSetupEvent.
        postModBusEvent(new RegisterCapabilitiesEvent());
        // Every type, SERVER included, loads from configDir here; Forge reads SERVER configs per
        // world from its serverconfig folder.
        for (ModConfig config : CONFIGS) {
            config.load(configDir);
        }
    }

    public static void postModBusEvent(Event event) {
        MOD_BUSES.values().forEach(bus -> bus.post(event));
    }

    /** The mod ids a META-INF/mods.toml declares. */
    public static List<String> readModIds(URL modsToml) throws IOException {
        try (InputStream in = modsToml.openStream()) {
            List<Config> mods = new TomlParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).get("mods");
            return mods.stream().map(mod -> mod.<String>get("modId")).toList();
        }
    }

    @SuppressWarnings("unchecked")
    private static void registerSubscriber(ClassNode node, AnnotationNode subscriber, String rootModId) throws ClassNotFoundException {
        String modId = (String) value(subscriber, "modid");
        IEventBus modBus = MOD_BUSES.get(modId == null ? rootModId : modId);
        List<String[]> sides = (List<String[]>) value(subscriber, "value");
        String[] bus = (String[]) value(subscriber, "bus");
        // This host is the client, so subscribers limited to the dedicated server stay out.
        if (modBus != null && (sides == null || sides.stream().anyMatch(side -> side[1].equals("CLIENT")))) {
            (bus != null && bus[1].equals("MOD") ? modBus : MinecraftForge.EVENT_BUS).register(Class.forName(node.name.replace('/', '.')));
        }
    }

    private static Path rootOf(URL modsToml) throws Exception {
        URI uri = modsToml.toURI();
        if (uri.getScheme().equals("jar")) {
            try {
                FileSystems.newFileSystem(uri, Map.of());
            } catch (FileSystemAlreadyExistsException alreadyOpen) {
                // Opened by an earlier start.
            }
        }
        return Path.of(uri).getParent().getParent();
    }

    /** Reads the annotations of each class under the root without loading any class. */
    private static List<ClassNode> annotatedClasses(Path root) throws IOException {
        List<ClassNode> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(file -> file.toString().endsWith(".class"))::iterator) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                if (node.visibleAnnotations != null) {
                    classes.add(node);
                }
            }
        }
        return classes;
    }

    private static AnnotationNode annotation(ClassNode node, String descriptor) {
        return node.visibleAnnotations.stream().filter(annotation -> annotation.desc.equals(descriptor)).findFirst().orElse(null);
    }

    private static Object value(AnnotationNode annotation, String name) {
        for (int i = 0; annotation.values != null && i < annotation.values.size(); i += 2) {
            if (annotation.values.get(i).equals(name)) {
                return annotation.values.get(i + 1);
            }
        }
        return null;
    }
}
