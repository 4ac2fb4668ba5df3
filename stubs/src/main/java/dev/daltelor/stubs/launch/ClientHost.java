// Stand-in for the game client's start (not Mojang code): the mods' languages loaded, a client with an
// integrated server built from the world file whose first player is the local one; 20 ticks a second,
// a frame after each; standard input presses keys ("press G", "press RIGHT", "press F2" for a
// screenshot), clicks or scrolls on the open screen ("click <x> <y>", "scroll <x> <y> <amount>"),
// uses the item in the player's main hand ("use"), types the player's chat commands ("/daltelor ...")
// or server console commands, or quits ("stop").
package dev.daltelor.stubs.launch;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lwjgl.glfw.GLFW;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.Opcodes;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.locale.Language;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.flag.FeatureFlagSet;

public final class ClientHost {

    private static volatile boolean running = true;

    private ClientHost() {
    }

    /** The client, with the en_us language of each mod loaded. */
    public static Minecraft create(Path gameDir, List<String> modIds) throws IOException {
        Map<String, String> patterns = new HashMap<>();
        for (String modId : modIds) {
            try (InputStream lang = ClientHost.class.getClassLoader()
                    .getResourceAsStream("assets/" + modId + "/lang/en_us.json")) {
                if (lang != null) {
                    Language.loadFromJson(lang, patterns::put);
                }
            }
        }
        Language.inject(new Language(patterns));
        Minecraft minecraft = new Minecraft(gameDir.toFile(), 854, 480, 2);
        Minecraft.setInstance(minecraft);
        return minecraft;
    }

    /** Joins the integrated server as its first player, and plays until {@code stop}. */
    public static void run(Minecraft minecraft, Path gameDir, Path worldFile) throws Exception {
        IntegratedServer server = ServerHost.populate(new IntegratedServer(gameDir, gameDir.resolve("world")), worldFile);
        minecraft.setSingleplayerServer(server);
        ServerPlayer self = server.getPlayerList().getPlayers().get(0);
        ClientPacketListener connection = new ClientPacketListener(server.registryAccess(), FeatureFlagSet.of());
        minecraft.level = new ClientLevel(connection, self.serverLevel());
        minecraft.player = new LocalPlayer(minecraft, minecraft.level, connection, self);
        minecraft.gameMode = new MultiPlayerGameMode(minecraft, connection);
        Thread serverThread = new Thread(server::runServer, "Server thread");
        serverThread.setDaemon(true);
        serverThread.start();
        Thread console = new Thread(() -> readConsole(minecraft, server), "Client console");
        console.setDaemon(true);
        console.start();
        System.out.println("Done: client joined as " + self.getGameProfile().getName() + "; press a key, or stop");
        long next = System.nanoTime();
        while (running) {
            minecraft.tick();
            minecraft.render();
            next += 50_000_000L;
            long wait = next - System.nanoTime();
            if (wait > 0) {
                Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
            } else {
                next = System.nanoTime();
            }
        }
        minecraft.disconnect();
        server.halt();
        serverThread.join();
    }

    private static void readConsole(Minecraft minecraft, IntegratedServer server) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                String[] words = line.trim().split("\\s+");
                switch (words[0]) {
                    case "stop" -> running = false;
                    case "press" -> minecraft.execute(() -> press(minecraft, words[1].toUpperCase()));
                    case "click" -> minecraft.execute(() -> {
                        if (minecraft.screen != null) {
                            minecraft.screen.mouseClicked(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0);
                        }
                    });
                    case "scroll" -> minecraft.execute(() -> {
                        if (minecraft.screen != null) {
                            minecraft.screen.mouseScrolled(Double.parseDouble(words[1]), Double.parseDouble(words[2]),
                                    0, Double.parseDouble(words[3]));
                        }
                    });
                    case "use" -> minecraft.execute(() -> minecraft.gameMode.useItem(minecraft.player, InteractionHand.MAIN_HAND));
                    case "" -> { }
                    default -> {
                        String command = String.join(" ", words);
                        // A line starting with "/" is the local player's chat command, any other the console's.
                        server.execute(() -> server.getCommands().performPrefixedCommand(command.startsWith("/")
                                ? Wire.localSender(command).createCommandSourceStack()
                                : server.createCommandSourceStack(), command));
                    }
                }
            }
        } catch (IOException e) {
            System.err.println("Console closed: " + e);
        }
    }

    /** GLFW's constant for the key, read from the class file: loading GLFW would need its native library. */
    private static int keyCode(String key) {
        int[] code = {-1};
        try {
            new ClassReader(GLFW.class.getName()).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public FieldVisitor visitField(int access, String name, String descriptor, String signature, Object value) {
                    if (name.equals("GLFW_KEY_" + key) && value instanceof Integer constant) {
                        code[0] = constant;
                    }
                    return null;
                }
            }, ClassReader.SKIP_CODE);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return code[0];
    }

    /** A key goes to the open screen, else to the key mappings bound to it; F2 takes a screenshot. */
    private static void press(Minecraft minecraft, String key) {
        int code = keyCode(key);
        if (code < 0) {
            System.out.println("Unknown key: " + key);
        } else if (code == GLFW.GLFW_KEY_F2) {
            Screenshot.grab(minecraft.gameDirectory, "f2-" + System.currentTimeMillis() + ".png", minecraft.getMainRenderTarget(),
                    message -> System.out.println(message.getString()));
        } else if (minecraft.screen != null) {
            minecraft.screen.keyPressed(code, 0, 0);
        } else {
            KeyMapping.click(code);
        }
    }
}
