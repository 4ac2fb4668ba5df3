// Stand-in for Minecraft 1.21.1's net.minecraft.client.Screenshot (not Mojang code): saves the current frame as a PNG.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import net.minecraft.network.chat.Component;

public final class Screenshot {
    private Screenshot() {
    }

    public static void grab(File gameDirectory, String screenshotName, RenderTarget target,
                            Consumer<Component> messageConsumer) {
        File folder = new File(gameDirectory, "screenshots");
        // Two shots in the same second get the same name, and the second overwrites the first
        // here; Minecraft adds _2, _3 and so on to keep both.
        String name = screenshotName != null ? screenshotName
                : new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss").format(new Date()) + ".png";
        File file = new File(folder, name);
        BufferedImage frame = target.image();
        BufferedImage opaque = new BufferedImage(frame.getWidth(), frame.getHeight(), BufferedImage.TYPE_INT_RGB);
        opaque.createGraphics().drawImage(frame, 0, 0, null);
        try {
            if (!folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("cannot create " + folder);
            }
            ImageIO.write(opaque, "png", file);
            messageConsumer.accept(Component.literal("Saved screenshot as " + file.getName()));
        } catch (IOException e) {
            messageConsumer.accept(Component.literal("Couldn't save screenshot: " + e.getMessage()));
        }
    }
}
