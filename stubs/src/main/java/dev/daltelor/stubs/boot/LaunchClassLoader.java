// Stand-in for the class loading part of the Fabric and NeoForge launchers (not their code): defines
// the stand-in game, the loader stand-ins and the mod from the parent's class bytes, each passed
// through the mod's mixins; the JDK and the libraries come from the parent.
package dev.daltelor.stubs.boot;

import java.io.IOException;
import java.io.InputStream;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class LaunchClassLoader extends ClassLoader {

    /** Packages defined here; the rest (JDK, libraries, this boot package) come from the parent. */
    private static final String[] GAME = {"net.minecraft.", "com.mojang.", "net.fabricmc.api.",
        "net.fabricmc.fabric.", "net.fabricmc.loader.", "net.neoforged.api.", "net.neoforged.fml.",
        "net.neoforged.neoforge.", "dev.daltelor."};
    private static final String[] HOST = {"dev.daltelor.stubs.boot.", "dev.daltelor.stubs.remap."};

    static {
        registerAsParallelCapable();
    }

    private IMixinTransformer transformer;

    public LaunchClassLoader(ClassLoader parent) {
        super("daltelor-launch", parent);
    }

    void setTransformer(IMixinTransformer transformer) {
        this.transformer = transformer;
    }

    static boolean isGame(String name) {
        for (String prefix : HOST) {
            if (name.startsWith(prefix)) {
                return false;
            }
        }
        for (String prefix : GAME) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (!isGame(name)) {
            return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                byte[] bytes = originalBytes(name);
                if (bytes == null) {
                    throw new ClassNotFoundException(name);
                }
                if (transformer != null) {
                    bytes = transformer.transformClassBytes(name, name, bytes);
                }
                loaded = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) {
                resolveClass(loaded);
            }
            return loaded;
        }
    }

    /** The class file as the parent holds it, before any mixin; null when there is none. */
    byte[] originalBytes(String name) {
        try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }
}
