/*
 * Checks that GameStats can be written and read back, and what its summary shows, under
 * Robolectric. A round trip sets counters and settings, saves them, checks that the stored file
 * holds only hex digits, and loads them into a fresh object. It then confirms that reset clears
 * the counters but keeps the settings. The other tests check that a missing file leaves the
 * defaults, and that buildSummary picks its lines by which counters are non-zero.
 */
package app.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.io.FileInputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameStatsTest {

    /**
     * The application context that save, load and reset all use, so every call in a test works on
     * the same private file.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savesEncryptedLoadsBackAndResets() throws Exception {
        GameStats stats = new GameStats();
        stats.inProgress = false;
        stats.gamesWon3 = 2;
        stats.roundsTiedP4 = 5;
        stats.pointsLostClosing = 77;
        stats.intSetting6 = 9;
        stats.flagSetting14 = true;
        stats.save(context);

        // Reads the raw file under the name that save writes to. The hex-only match shows that the
        // content is not stored as readable fields.
        FileInputStream in = context.openFileInput("ixrabex.datos_domino");
        String stored = new String(in.readAllBytes());
        in.close();
        assertTrue(stored.matches("[0-9a-fA-F]+"));

        // A new instance proves that the values come from the file and not from the object that
        // saved them.
        GameStats loaded = new GameStats();
        loaded.load(context);
        assertFalse(loaded.inProgress);
        assertEquals(2, loaded.gamesWon3);
        assertEquals(5, loaded.roundsTiedP4);
        assertEquals(77, loaded.pointsLostClosing);
        assertEquals(9, loaded.intSetting6);
        assertTrue(loaded.flagSetting14);

        loaded.reset(context);
        GameStats cleared = new GameStats();
        cleared.load(context);
        assertEquals(0, cleared.gamesWon3);
        assertEquals(0, cleared.pointsLostClosing);
        // reset keeps the settings
        assertEquals(9, cleared.intSetting6);
    }

    @Test
    public void missingFileKeepsDefaults() {
        // No file has been saved in this test, so load must leave the constructor defaults, in
        // which inProgress is true.
        GameStats stats = new GameStats();
        stats.load(context);
        assertTrue(stats.inProgress);
        // With every counter at zero, the summary shrinks to the single de_rondas_cierre_no line.
        List lines = stats.buildSummary(context);
        assertEquals(1, lines.size());
        assertEquals(context.getString(ixrabex.domino.R.string.de_rondas_cierre_no), lines.get(0));
    }

    @Test
    public void summaryGivesTheLinesItsCountersCallFor() {
        GameStats stats = new GameStats();
        stats.gamesWon1 = 2;
        stats.gamesLost5 = 1;
        stats.roundsWonP2 = 1;
        stats.roundsLostP2 = 3;
        stats.roundsWonMe = 1;
        stats.pointsWonMe = 30;
        stats.closedLostMe = 1;
        stats.pointsLostClosing = 12;
        // Traced values: 2 won and 1 lost gives 2 of 3, so 66.67 percent. P2 rounds give 1 won of
        // 1 + 3, so 25. No ties gives the "no ties" line and no P2-ties line with 0. The point
        // figures match 30 over 1 round won and 12 over 1 closed round lost.
        List lines = stats.buildSummary(context);

        assertTrue(lines.contains(context.getString(ixrabex.domino.R.string.de_partidas_ganadas, 2L)));
        assertTrue(lines.contains(context.getString(ixrabex.domino.R.string.de_partidas_ganadas_porc, "66.67")));
        assertTrue(lines.contains(context.getString(ixrabex.domino.R.string.de_rondas_empatadas_no)));
        assertTrue(lines.contains(context.getString(ixrabex.domino.R.string.de_rondas_p2_ganadas_porc, "25")));
        assertFalse(lines.contains(context.getString(ixrabex.domino.R.string.de_rondas_p2_empatadas, 0L)));
        assertTrue(lines.contains(context.getString(ixrabex.domino.R.string.de_rondas_cierre_perdemos, 1L)));
        assertTrue(lines.contains(context.getString(ixrabex.domino.R.string.de_puntos_ronda_com, "30", "12")));
        assertFalse(lines.contains(context.getString(ixrabex.domino.R.string.de_rondas_cierre_no)));
    }
}
