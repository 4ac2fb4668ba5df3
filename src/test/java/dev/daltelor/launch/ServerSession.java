/*
 * Runs stubs/run as a child process for one loader, world file and game directory, and collects
 * its merged output on a reader thread. The caller's thread waits for the "Done:" line, types the
 * commands, then stop, and returns all the text once the process exits. Start and stop each fail
 * after 60 seconds with the output read so far.
 */
package dev.daltelor.launch;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Starts the README's {@code stubs/run} on a world file and plays console commands into it. */
final class ServerSession {

    /**
     * Set by the daltelor.root system property, else the working directory's parent, made absolute
     * and normalized.
     */
    static final Path ROOT = Path.of(System.getProperty("daltelor.root", "..")).toAbsolutePath().normalize();

    private ServerSession() {
    }

    static Path world(Path dir, String... lines) throws IOException {
        // nanoTime keeps names distinct, so several worlds written into one directory do not
        // overwrite each other.
        return Files.write(dir.resolve("world-" + System.nanoTime() + ".txt"), List.of(lines));
    }

    /**
     * Waits for the server to tick, types the commands ({@code sleep:<ms>} waits; a sample is taken
     * every second), then stops it: its whole output.
     */
    static String run(String loader, Path world, Path gameDir, String... commands) throws Exception {
        return run(new ProcessBuilder("bash", ROOT.resolve("stubs/run").toString(), loader,
                world.toString(), gameDir.toString()), commands);
    }

    /** The same with the client's start ({@code --client}), with the given JVM options. */
    static String runClient(String loader, Path world, Path gameDir, String javaOptions, String... commands)
            throws Exception {
        ProcessBuilder builder = new ProcessBuilder("bash", ROOT.resolve("stubs/run").toString(), loader, "--client",
                world.toString(), gameDir.toString());
        // The options reach the script only through the JAVA_OPTS environment variable.
        builder.environment().put("JAVA_OPTS", javaOptions);
        return run(builder, commands);
    }

    private static String run(ProcessBuilder builder, String... commands) throws Exception {
        // Merging stderr into stdout lets one reader drain the process, so neither pipe can fill
        // up and block it.
        Process process = builder.redirectErrorStream(true).start();
        StringBuffer output = new StringBuffer();
        CountDownLatch started = new CountDownLatch(1);
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    output.append(line).append('\n');
                    // The first "Done:" line releases the waiting thread; later ones count down an
                    // already open latch.
                    if (line.startsWith("Done:")) {
                        started.countDown();
                    }
                }
            } catch (IOException e) {
                // The exception ends only the reader thread, and run then returns whatever was
                // read before it.
                throw new UncheckedIOException(e);
            }
        });
        reader.start();
        try (OutputStream console = process.getOutputStream()) {
            // After 60 seconds without "Done:", the process is killed and the test fails with the
            // output read so far.
            if (!started.await(60, TimeUnit.SECONDS)) {
                process.destroyForcibly();
                throw new AssertionError("server did not start:\n" + output);
            }
            for (String command : commands) {
                if (command.startsWith("sleep:")) {
                    // A sleep entry only waits and is never sent to the console.
                    Thread.sleep(Long.parseLong(command.substring(6)));
                    continue;
                }
                console.write((command + "\n").getBytes(StandardCharsets.UTF_8));
                console.flush();
                // Each command gets 150 ms before the next is typed.
                Thread.sleep(150);
            }
            // Leaving the try block closes the console stream after stop, so the process also sees
            // end of input.
            console.write("stop\n".getBytes(StandardCharsets.UTF_8));
        }
        if (!process.waitFor(60, TimeUnit.SECONDS)) {
            process.destroyForcibly();
            throw new AssertionError("server did not stop:\n" + output);
        }
        // Waiting for the reader makes sure the last lines are in output before it is returned.
        reader.join();
        return output.toString();
    }
}
