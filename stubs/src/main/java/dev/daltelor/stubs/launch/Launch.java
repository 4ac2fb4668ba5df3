// Stand-in for what both loaders' launchers share (not loader code): the arguments, the mod's
// metadata on the class path, and the ids of the other mods found in <game dir>/mods.
package dev.daltelor.stubs.launch;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

record Launch(boolean client, Path worldFile, Path gameDir) {

    /** {@code [--client] <world file> <game dir>}. */
    Launch(String[] args) {
        this(args[0].equals("--client"), Path.of(args[args.length - 2]), Path.of(args[args.length - 1]).toAbsolutePath());
    }

    static String resource(String name) throws IOException {
        try (InputStream in = Launch.class.getClassLoader().getResourceAsStream(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static String first(String text, String pattern) {
        Matcher matcher = Pattern.compile(pattern).matcher(text);
        return matcher.find() ? matcher.group(1) : null;
    }

    static Object instantiate(String className) throws ReflectiveOperationException {
        return Class.forName(className, true, Launch.class.getClassLoader()).getDeclaredConstructor().newInstance();
    }

    /** Mod ids read from the metadata of each jar in {@code <game dir>/mods}; their code is not loaded. */
    List<String> modsFolderIds(String metadata, String idPattern) throws IOException {
        List<String> ids = new ArrayList<>();
        Path mods = gameDir.resolve("mods");
        if (!Files.isDirectory(mods)) {
            return ids;
        }
        try (Stream<Path> jars = Files.list(mods)) {
            for (Path jar : (Iterable<Path>) jars.filter(p -> p.toString().endsWith(".jar")).sorted()::iterator) {
                try (FileSystem files = FileSystems.newFileSystem(jar)) {
                    Path entry = files.getPath(metadata);
                    if (Files.exists(entry)) {
                        ids.add(first(Files.readString(entry), idPattern));
                    }
                }
            }
        }
        return ids;
    }
}
