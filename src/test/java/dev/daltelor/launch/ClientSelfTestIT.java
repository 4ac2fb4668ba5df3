/*
 * Starts each loader's client with the self-test property on the sample world and waits while the
 * autopilot runs. It then checks the autopilot's log lines, the screenshot files it saved, and a
 * few pixels of those screenshots.
 */
package dev.daltelor.launch;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** The self-test autopilot on each loader's client start, on the sample world, to its last step. */
class ClientSelfTestIT {

    @TempDir
    Path dir;

    @ParameterizedTest
    @ValueSource(strings = {"fabric", "neoforge"})
    void autopilotRunsToItsLastStep(String loader) throws Exception {
        Path game = dir.resolve(loader);
        // The property reaches the JVM through JAVA_OPTS. The one sleep keeps the session open for
        // 38 seconds before stop is typed, and all autopilot output must appear within that time.
        String out = ServerSession.runClient(loader, ServerSession.ROOT.resolve("stubs/worlds/sample.txt"), game,
                "-Ddaltelor.selftest=true", "sleep:38000");
        // Each entry is a regular expression matched after a "[selftest] " prefix. The server
        // line's backreference \1 requires the resolved owner to equal the owner UUID printed just
        // before it.
        List<String> expected = List.of(
                "touche sans objet -> tenues=false actives=false",
                "objet lunettes enregistre : daltelor:daltelor_goggles",
                "lunettes activees=true \\(mode chunk, allumage automatique a l'equipement\\)",
                "chunks recus dans la heatmap : [1-9]",
                "pose serveur en BlockPos\\{x=58, y=64, z=56\\} -> true \\(bloc=Block\\{minecraft:hopper\\}\\)",
                "serveur : bloc en [^\n]*hopper\\} \\| proprietaire=([0-9a-f-]{36}) \\| .*resolu=\\1",
                "bascule -> mode bloc",
                "blocs recus : [1-9]",
                "liste des joueurs :\nDaltelor — cout par joueur\n1\\. Alice ",
                "onglet creatif minecraft:tools_and_utilities : 2 objets, lunettes presentes = true",
                "plus de lunettes -> tenues=false actives=false",
                "ecran tablette : TabletScreen",
                "tablette : 5 pages\n.*Server : 3 sections",
                "HUD recu=true cout=\\d",
                "capture : Saved screenshot as daltelor-hud.png");
        for (String line : expected) {
            // With (?s) the .* spans lines, so the entries may appear anywhere in the output and
            // in any order.
            assertTrue(out.matches("(?s).*\\[selftest\\] " + line + ".*"), () -> line + " missing in:\n" + out);
        }
        for (String shot : List.of("lunettes-chunk", "lunettes-bloc", "lunettes-objet", "lunettes-inventaire",
                "tablette", "tablette-vous", "hud")) {
            // Files.size throws if a screenshot is missing and returns 0 for an empty one, so both
            // cases fail.
            assertTrue(Files.size(game.resolve("screenshots/daltelor-" + shot + ".png")) > 0, shot);
        }
        // The HUD panel sits in the top-left corner, the tablet's glass in the middle: both darker
        // than the plain background, with a coloured accent or tab.
        BufferedImage hud = ImageIO.read(game.resolve("screenshots/daltelor-hud.png").toFile());
        // The point (30,30) must differ from the centre, while the centre and (800,30) must be
        // equal, both plain background.
        assertTrue(hud.getRGB(30, 30) != hud.getRGB(400, 200) && hud.getRGB(400, 200) == hud.getRGB(800, 30));
        BufferedImage tablet = ImageIO.read(game.resolve("screenshots/daltelor-tablette.png").toFile());
        BufferedImage turned = ImageIO.read(game.resolve("screenshots/daltelor-tablette-vous.png").toFile());
        // The tablet shot's centre must differ from the HUD shot's centre, which the previous
        // check took as background.
        assertTrue(tablet.getRGB(427, 240) != hud.getRGB(427, 240));
        assertTrue(!same(tablet, turned), "the arrow key did not turn the page");
    }

    /**
     * Compares the band x 60..799, y 60..119 pixel by pixel and returns at the first difference.
     * Both images must be at least that large.
     */
    private static boolean same(BufferedImage a, BufferedImage b) {
        for (int y = 60; y < 120; y++) {
            for (int x = 60; x < 800; x++) {
                if (a.getRGB(x, y) != b.getRGB(x, y)) {
                    return false;
                }
            }
        }
        return true;
    }
}
