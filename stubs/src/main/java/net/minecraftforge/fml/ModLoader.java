// Stand-in for Forge 47 (Minecraft 1.20.1): loads the mod on the class path as Forge does, and no more.
package net.minecraftforge.fml;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;

public class ModLoader {
    /** The game's bus: ticks, frames. */
    public static final EventBus FORGE_BUS = new EventBus();
    /** The mod's bus: its set-up events. */
    public static final EventBus MOD_BUS = new EventBus();

    /**
     * Reads modId from META-INF/mods.toml, registers each @Mod.EventBusSubscriber class of that mod for this side on
     * its bus, constructs the @Mod class with that id, and on the client posts RegisterKeyMappingsEvent on the mod bus.
     * Both classes are looked for in the class path root that holds the mods.toml.
     */
    public static void load(Dist side) throws Exception {
        ClassLoader loader = ModLoader.class.getClassLoader();
        URL modsToml = loader.getResource("META-INF/mods.toml");
        String modId;
        try (InputStream toml = modsToml.openStream()) {
            Matcher match = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"")
                    .matcher(new String(toml.readAllBytes(), StandardCharsets.UTF_8));
            if (!match.find()) {
                throw new IllegalStateException("no modId in " + modsToml);
            }
            modId = match.group(1);
        }
        Class<?> modClass = null;
        for (String className : classNames(modsToml.toURI())) {
            Class<?> type = Class.forName(className, false, loader);
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                modClass = type;
            }
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId)
                    && Arrays.asList(subscriber.value()).contains(side)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? MOD_BUS : FORGE_BUS).register(type);
            }
        }
        if (modClass == null) {
            throw new IllegalStateException("no @Mod(\"" + modId + "\") class beside " + modsToml);
        }
        modClass.getConstructor().newInstance();
        if (side == Dist.CLIENT) {
            MOD_BUS.post(new RegisterKeyMappingsEvent());
        }
    }

    /** The classes in the folder or jar whose META-INF/mods.toml this is. */
    private static List<String> classNames(URI modsToml) throws Exception {
        boolean inJar = modsToml.getScheme().equals("jar");
        try (FileSystem jar = inJar ? FileSystems.newFileSystem(modsToml, Map.of()) : null) {
            Path root = Path.of(modsToml).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                return files.map(file -> root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), "."))
                        .filter(name -> name.endsWith(".class") && !name.contains("-"))
                        .map(name -> name.substring(0, name.length() - ".class".length()))
                        .toList();
            }
        }
    }
}
