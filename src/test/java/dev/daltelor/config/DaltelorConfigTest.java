/*
 * Loads DaltelorConfig from a temporary directory in three cases. With no file, the defaults are
 * returned and also written out. Out-of-range values are clamped while the other keys are kept. A
 * broken or blank file yields the defaults.
 */
package dev.daltelor.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DaltelorConfigTest {

    @TempDir
    Path dir;

    @Test
    void missingFileIsWrittenWithTheDefaults() throws Exception {
        DaltelorConfig config = DaltelorConfig.load(dir.resolve("config"));

        // load creates the missing config directory itself before it writes the file into it.
        Path file = dir.resolve("config").resolve(DaltelorConfig.FILE_NAME);
        assertTrue(Files.readString(file).contains("\"samplingInterval\": 20"));
        assertEquals(20, config.samplingInterval);
        assertEquals(100.0, config.spikeThresholdMillis);
    }

    @Test
    void outOfRangeValuesAreBroughtBackAndOthersKept() throws Exception {
        Files.writeString(dir.resolve(DaltelorConfig.FILE_NAME),
                "{\"samplingInterval\": 0, \"spikeThresholdMillis\": 10, \"hudAnchor\": \"BOTTOM_RIGHT\"}");

        DaltelorConfig config = DaltelorConfig.load(dir);

        // An interval of 0 is raised to 1 and a 10 ms threshold to 50 ms. hudAnchor keeps its
        // given value, and the absent enabled key takes its default, true.
        assertEquals(1, config.samplingInterval);
        assertEquals(50.0, config.spikeThresholdMillis);
        assertEquals("BOTTOM_RIGHT", config.hudAnchor);
        assertTrue(config.enabled);
    }

    @Test
    void malformedOrEmptyFileGivesTheDefaults() throws Exception {
        Path file = dir.resolve(DaltelorConfig.FILE_NAME);
        Files.writeString(file, "{\"samplingInterval\": 5,");
        assertEquals(20, DaltelorConfig.load(dir).samplingInterval);

        Files.writeString(file, "   ");
        assertEquals(20, DaltelorConfig.load(dir).samplingInterval);
        // The blank file is not rewritten with the defaults on load.
        assertEquals("   ", Files.readString(file));
    }
}
