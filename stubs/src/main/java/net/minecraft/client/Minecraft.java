// Stand-in for Minecraft 1.21.1's net.minecraft.client.Minecraft (not Mojang code): the client, its state, ticks and frames.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.entity.Entity;

public class Minecraft {
    private static volatile Minecraft instance;

    public final File gameDirectory;
    public final Options options = new Options();
    public final Font font = new Font();
    public final MouseHandler mouseHandler = new MouseHandler();
    public final Gui gui = new Gui(this);
    public final LevelRenderer levelRenderer;
    public Screen screen;
    public LocalPlayer player;
    public ClientLevel level;
    public MultiPlayerGameMode gameMode;

    private final Window window;
    private final RenderTarget mainRenderTarget;
    private final SoundManager soundManager = new SoundManager();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final Camera camera = new Camera();
    private final DeltaTracker.Timer deltaTracker = new DeltaTracker.Timer();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final List<Consumer<Minecraft>> clientTickHooks = new ArrayList<>();
    private final List<Consumer<ClientPacketListener>> disconnectHooks = new ArrayList<>();
    private IntegratedServer singleplayerServer;
    private long lastTickNanos = System.nanoTime();

    public Minecraft(File gameDirectory, int width, int height, int guiScale) {
        this.gameDirectory = gameDirectory;
        this.window = new Window(width, height, guiScale);
        this.mainRenderTarget = new RenderTarget(width, height);
        this.levelRenderer = new LevelRenderer(this);
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public static void setInstance(Minecraft minecraft) {
        instance = minecraft;
    }

    public void setScreen(Screen screen) {
        Screen old = this.screen;
        // Setting the screen that is already open skips removed() here, while Minecraft calls
        // removed() on any open screen.
        if (old != null && old != screen) {
            old.removed();
        }
        this.screen = screen;
        if (screen != null) {
            mouseHandler.releaseMouse();
            screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        } else if (level != null) {
            mouseHandler.grabMouse();
        }
    }

    public RenderTarget getMainRenderTarget() {
        return mainRenderTarget;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    public ItemRenderer getItemRenderer() {
        return itemRenderer;
    }

    public RenderBuffers renderBuffers() {
        return levelRenderer.renderBuffers();
    }

    /**
     * This stub always returns the player, while Minecraft returns its camera entity, which can be
     * another entity, for example while spectating.
     */
    public Entity getCameraEntity() {
        return player;
    }

    public IntegratedServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public void setSingleplayerServer(IntegratedServer server) {
        this.singleplayerServer = server;
    }

    /**
     * Tasks are always queued until the next runAllTasks here; Minecraft runs a task at once when
     * execute is called on its own thread outside another task.
     */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void addClientTickHook(Consumer<Minecraft> hook) {
        clientTickHooks.add(hook);
    }

    public void addDisconnectHook(Consumer<ClientPacketListener> hook) {
        disconnectHooks.add(hook);
    }

    public void runAllTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
    }

    public void tick() {
        lastTickNanos = System.nanoTime();
        runAllTasks();
        if (screen != null) {
            screen.tick();
        }
        if (player != null) {
            player.clientTick();
        }
        gui.tick();
        for (Consumer<Minecraft> hook : List.copyOf(clientTickHooks)) {
            hook.accept(this);
        }
    }

    public void render() {
        runAllTasks();
        float partialTick = Math.min(1.0F, (System.nanoTime() - lastTickNanos) / 50_000_000.0F);
        deltaTracker.setPartialTick(partialTick);
        Entity viewer = getCameraEntity();
        GuiGraphics background = new GuiGraphics(mainRenderTarget.image(), 1);
        background.fill(0, 0, window.getWidth(), window.getHeight(), 0xFF202020);
        background.close();
        if (level != null && viewer != null) {
            CameraType view = options.getCameraType();
            camera.setup(viewer, !view.isFirstPerson(), view.isMirrored());
            levelRenderer.renderLevel(camera);
        }
        GuiGraphics graphics = new GuiGraphics(mainRenderTarget.image(), window.getGuiScale());
        try {
            gui.render(graphics, deltaTracker);
            if (screen != null) {
                screen.render(graphics, -1, -1, partialTick);
            }
        } finally {
            graphics.close();
        }
    }

    public void disconnect() {
        ClientPacketListener connection = player == null ? null : player.connection;
        for (Consumer<ClientPacketListener> hook : List.copyOf(disconnectHooks)) {
            hook.accept(connection);
        }
        setScreen(null);
        level = null;
        player = null;
        gameMode = null;
        mouseHandler.releaseMouse();
    }
}
