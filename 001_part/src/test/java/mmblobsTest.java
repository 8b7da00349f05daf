/*
 * Tests the mmblobs effect inside the morphmenu host. start() fills a testhost with the effect's
 * parameters and runs the host's init(), which loads the effect and hands the host to prep_back.
 * The fields stub and host keep the last started pair, so a test can change its parameters and
 * init() again. The tests cover: how counts and speeds are taken from the parameters, palettes and
 * their inversion, frames drawn by the host's thread into its pixels, bouncing and sine paths, and
 * the two distance-table modes.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;
import org.junit.jupiter.api.Test;

class mmblobsTest
{
    testhost stub;
    morphmenu host;

    /**
     * Each call replaces stub and host, so later steps of a test act on the most recent start.
     */
    mmblobs start(String blobs, String speed, String palette, String invert, String abstable, String sine) throws Exception
    {
        stub = new testhost("http://localhost/");
        host = stub.param("effect", "mmblobs").param("blobs", blobs).param("speed", speed)
            .param("palette", palette).param("invert", invert).param("abstable", abstable).param("sine", sine)
            .start(new morphmenu(), 100, 80);
        return (mmblobs) host.effect;
    }

    @Test
    void configuresFromTheHostsParameters() throws Exception
    {
        // 12 blobs come back as 8 and speed 0 as 1; below, 1 blob gives 2 and speed 20 gives 15.
        mmblobs effect = start("12", "0", "3", "yes", "no", "no");
        assertEquals(8, effect.blobs.length);
        assertEquals(1, effect.speed);
        assertEquals(0xff3ffe3f, effect.palette[0]);     // palette 3 inverted: its brightest green first
        assertEquals(0xff000000, effect.palette[127]);
        // pixelCount is the host's width times its height, 100 * 80 = 8000.
        assertEquals(100 * 80, effect.pixelCount);

        effect = start("1", "20", "3", "no", "no", "no");
        assertEquals(2, effect.blobs.length);
        assertEquals(15, effect.speed);
        assertEquals(0xff000000, effect.palette[0]);

        // With no parameters there are 3 blobs at speed 1, and the brightest entry equals that of
        // palette 1.
        effect = start(null, null, null, null, null, null);
        assertEquals(start("2", "3", "1", "no", "no", "no").palette[127], effect.palette[127]);
        assertEquals(3, effect.blobs.length);
        assertEquals(1, effect.speed);
    }

    @Test
    void animatesTheBlobsIntoTheHostsPixelsEachFrame() throws Exception
    {
        mmblobs effect = start("3", "4", "2", "no", "no", "no");
        int x = effect.blobs[0].x, y = effect.blobs[0].y;
        // start() runs the host's frame loop on its own thread, about 40 ms per frame, so 300 ms
        // gives several frames.
        host.start();
        Thread.sleep(300);
        // stop() only clears the loop's thread field; the 100 ms wait lets the running frame
        // finish before the pixels are read.
        host.stop();
        Thread.sleep(100);

        Set<Integer> colours = new HashSet<>();
        for (int c : effect.palette) colours.add(c);
        Set<Integer> shown = new HashSet<>();
        // host.bA holds colours, so every shown value must be one of the palette's entries.
        for (int c : host.bA) shown.add(c);
        assertTrue(colours.containsAll(shown));
        assertTrue(shown.size() > 10);
        assertTrue(effect.blobs[0].x != x || effect.blobs[0].y != y);

        for (int i = 0; i < 3; i++)
        {
            // Positions are shifted left by 4, matching the pixel index 40 * 100 + 50 checked
            // below.
            effect.blobs[i].x = 50 << 4;
            effect.blobs[i].y = 40 << 4;
        }
        effect.animate();
        // effect.pixels holds palette indices, unlike host.bA, which holds colours.
        assertEquals(127, effect.pixels[40 * 100 + 50]);    // three blobs on one spot reach the brightest entry
    }

    @Test
    void blobsBounceOffTheBordersOrFollowSinePaths() throws Exception
    {
        mmblobs effect = start("2", "3", "1", "no", "no", "no");
        effect.blobs[0].x = 100;
        effect.blobs[0].sx = -10;
        effect.blobs[1].y = (effect.maxY << 4) - 5;
        effect.blobs[1].sy = 10;
        effect.animate();
        // A step of -10 from x = 100 leaves the blob at 96 with its step turned to +10.
        assertEquals(96, effect.blobs[0].x);
        assertEquals(10, effect.blobs[0].sx);
        // (maxY << 4) - 5 plus 10 would overshoot by 5, so the blob is held at maxY << 4 and its
        // step reversed.
        assertEquals(effect.maxY << 4, effect.blobs[1].y);
        assertEquals(-10, effect.blobs[1].sy);

        effect = start("2", "3", "1", "no", "no", "yes");
        effect.animate();
        effect.animate();
        // With sine paths, blob 1 sits on its target after two frames, and phaseX reads 2.0.
        assertEquals(effect.targetX[1], effect.blobs[1].x);
        assertEquals(effect.targetY[1], effect.blobs[1].y);
        assertEquals(2.0, effect.phaseX);
    }

    @Test
    void eachPaletteNumberGivesItsOwnColours() throws Exception
    {
        Set<Integer> brightest = new HashSet<>();
        for (int p = 1; p <= 6; p++)
            brightest.add(start("2", "3", "" + p, "no", "no", "no").palette[127]);
        // Six palettes give six different brightest colours, so no two palettes share that entry.
        assertEquals(6, brightest.size());
    }

    @Test
    void fieldSettingsHaveDefaultsAndTheTableModeSwitches() throws Exception
    {
        mmblobs log = start("2", "3", "1", "no", "no", "no");
        mmblobs abs = start("2", "3", "1", "no", "yes", "no");
        // the far corner of the table, 100 + 80 pixels away on each axis
        double logValue = Math.log(log.maxDistance / (100 * 100 + 80 * 80)) * log.intensity / Math.log(log.logBase);
        // In abs mode the far corner counts as (100 + 80) squared, 32400, against 100 * 100 + 80 *
        // 80 = 16400 in log mode, and its entry is lifted by 80.
        double absValue = Math.log(abs.maxDistance / (180 * 180)) * abs.intensity / Math.log(abs.logBase);
        assertEquals((int) logValue, log.blobTable[0]);
        assertEquals((int) absValue + 80, abs.blobTable[0]);
        assertNotEquals(log.blobTable[0], abs.blobTable[0]);
        assertTrue(log.intensity > 0 && log.logBase > 1 && log.maxDistance > 0);

        // Parameters are read again by the next init(), which makes a new effect, so host.effect
        // must be fetched afresh.
        stub.params.put("intensity", "10");
        stub.params.put("logbase", "10");
        stub.params.put("distance", "500");
        host.init();
        mmblobs given = (mmblobs) host.effect;
        assertEquals(10.0, given.intensity);
        assertEquals(10.0, given.logBase);
        assertEquals(500.0, given.maxDistance);
    }
}
