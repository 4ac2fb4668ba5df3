// Stand-in for Loom's remapping of the Fabric sources (not Loom code): the stand-in Minecraft and the
// mod's own classes are remapped to intermediary names with daltelor-intermediary.tsv, the Fabric
// sources are compiled against that, and their classes are remapped back to Mojang names.
package dev.daltelor.stubs.remap;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * {@code FabricCompile <stubs jar or dir> <mod classes dir> <fabric sources dir> <work dir> <classpath>}:
 * the classes of the Fabric sources end up, in Mojang names, in the mod classes dir.
 */
public final class FabricCompile {

    private FabricCompile() {
    }

    public static void main(String[] args) throws IOException {
        Path stubs = Path.of(args[0]);
        Path modClasses = Path.of(args[1]);
        Path sources = Path.of(args[2]);
        Path work = Path.of(args[3]);
        String classpath = args[4];

        Mapping toIntermediary = Mapping.load(false);
        Mapping toNamed = Mapping.load(true);
        Path stubsIntermediary = work.resolve("stubs-intermediary");
        Path modIntermediary = work.resolve("mod-intermediary");
        Path compiled = work.resolve("fabric-intermediary");
        remapTree(stubs, stubsIntermediary, toIntermediary);
        remapTree(modClasses, modIntermediary, toIntermediary);

        List<String> options = new ArrayList<>(List.of("-proc:none", "-encoding", "UTF-8", "--release", "17",
                "-d", compiled.toString(), "-classpath",
                stubsIntermediary + java.io.File.pathSeparator + modIntermediary + java.io.File.pathSeparator
                        + withoutEntries(classpath, stubs, modClasses)));
        try (Stream<Path> files = Files.walk(sources)) {
            files.filter(p -> p.toString().endsWith(".java")).forEach(p -> options.add(p.toString()));
        }
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        if (javac.run(null, null, null, options.toArray(String[]::new)) != 0) {
            throw new IllegalStateException("Fabric sources failed to compile");
        }
        remapTree(compiled, modClasses, toNamed);
    }

    /** The classpath less the two inputs, which are replaced by their remapped copies. */
    private static String withoutEntries(String classpath, Path... removed) {
        List<String> kept = new ArrayList<>();
        for (String entry : classpath.split(java.io.File.pathSeparator)) {
            boolean drop = false;
            for (Path path : removed) {
                drop |= !entry.isEmpty() && Path.of(entry).toAbsolutePath().equals(path.toAbsolutePath());
            }
            if (!drop && !entry.isEmpty()) {
                kept.add(entry);
            }
        }
        return String.join(java.io.File.pathSeparator, kept);
    }

    /** Remaps every class of a directory or jar into {@code target}; other files are left out. */
    static void remapTree(Path source, Path target, Remapper remapper) throws IOException {
        if (Files.isDirectory(source)) {
            remapFiles(source, target, remapper);
        } else {
            try (FileSystem jar = FileSystems.newFileSystem(source)) {
                remapFiles(jar.getPath("/"), target, remapper);
            }
        }
    }

    private static void remapFiles(Path root, Path target, Remapper remapper) throws IOException {
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                ClassReader reader = new ClassReader(Files.readAllBytes(file));
                ClassWriter writer = new ClassWriter(0);
                reader.accept(new ClassRemapper(writer, remapper), 0);
                Path out = target.resolve(remapper.map(reader.getClassName()) + ".class");
                Files.createDirectories(out.getParent());
                Files.write(out, writer.toByteArray());
            }
        }
    }

    /** One direction of the table: classes by name, members by owner and name (or by name alone back). */
    static final class Mapping extends Remapper {
        private final Map<String, String> classes = new HashMap<>();
        private final Map<String, String> members = new HashMap<>();
        private final boolean reverse;

        private Mapping(boolean reverse) {
            this.reverse = reverse;
        }

        static Mapping load(boolean reverse) {
            Mapping mapping = new Mapping(reverse);
            InputStream in = FabricCompile.class.getResourceAsStream("/daltelor-intermediary.tsv");
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    if (line.isBlank() || line.startsWith("#")) {
                        continue;
                    }
                    String[] cols = line.split("\t");
                    if (cols[0].equals("class")) {
                        mapping.classes.put(reverse ? cols[3] : cols[2], reverse ? cols[2] : cols[3]);
                    } else if (reverse) {
                        // Intermediary member names are unique on their own.
                        mapping.members.put(cols[3], cols[2]);
                    } else {
                        mapping.members.put(cols[1] + "." + cols[2], cols[3]);
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return mapping;
        }

        @Override
        public String map(String internalName) {
            return classes.getOrDefault(internalName, internalName);
        }

        @Override
        public String mapMethodName(String owner, String name, String descriptor) {
            return member(owner, name);
        }

        @Override
        public String mapFieldName(String owner, String name, String descriptor) {
            return member(owner, name);
        }

        private String member(String owner, String name) {
            // Unlike Loom's tiny-remapper, no class hierarchy is searched and descriptors are
            // ignored. A member referenced through a subclass keeps its name, and overloads that
            // share a name all map alike.
            return members.getOrDefault(reverse ? name : owner + "." + name, name);
        }
    }
}
