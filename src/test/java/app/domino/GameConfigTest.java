/*
 * Checks GameConfig against the preferences file it reads, and against resource defaults when
 * nothing is saved. The first test writes every key and expects names lower-cased, a strategy
 * class per seat and their sum, the stored options, and the new object as the registered instance.
 * The second test reads nothing stored and expects the names from jugadores_ini and fixed
 * defaults.
 */
package app.domino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameConfigTest {

    /**
     * The second test needs an empty preferences file. That holds because Robolectric resets
     * application state between tests.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void readsSavedChoices() {
        // commit writes synchronously, so the constructor below sees every key.
        context.getSharedPreferences("DominoConfigFILE", 0).edit()
                .putString("jugador_0", "Ana").putString("jugador_1", "rosa")
                .putString("jugador_2", "luis").putString("jugador_3", "carmen")
                .putInt("puntos", 150).putBoolean("inicio_seis_doble", true)
                .putInt("reglas_puntuacion", GameConfig.RULES_RACE).putBoolean("salida_normal", false)
                .putInt("rapidez", 30).putBoolean("sonido", false).putBoolean("tinte_color", false)
                .putBoolean("recompensas", false).commit();
        GameConfig config = new GameConfig(context);

        // "Ana" was stored, and "ana" comes back.
        assertEquals("ana", config.getPlayerName(0));
        assertEquals("carmen", config.getPlayerName(3));
        // rosa 1, luis 3 (partner, counts as 3 - 3), carmen 2
        assertEquals("ixrabex.domino.jugadores.EstrategiaDominoBasica", config.getPlayerStrategy(1));
        assertEquals("ixrabex.domino.jugadores.EstrategiaDominoPro", config.getPlayerStrategy(2));
        assertEquals("ixrabex.domino.jugadores.EstrategiaDominoMedia", config.getPlayerStrategy(3));
        assertEquals(3, config.getStrategySum());
        assertEquals(150, config.getTargetPoints());
        assertTrue(config.isStartWithSixDouble());
        assertEquals(GameConfig.RULES_RACE, config.getScoringRules());
        assertFalse(config.isNormalExit());
        assertEquals(30, config.getSpeed());
        // One assertion covers three flags that were all stored false.
        assertFalse(config.isSoundEnabled() || config.isColorTint() || config.isRewardsEnabled());
        // Building a GameConfig makes it the object that getInstance returns.
        assertTrue(GameConfig.getInstance() == config);
    }

    @Test
    public void fallsBackToResources() {
        GameConfig config = new GameConfig(context);

        String[] ini = context.getResources().getStringArray(ixrabex.domino.R.array.jugadores_ini);
        for (int i = 0; i < 4; i++) {
            assertEquals(ini[i], config.getPlayerName(i));
        }
        assertEquals(100, config.getTargetPoints());
        assertEquals(GameConfig.RULES_DEFAULT, config.getScoringRules());
        // Sound, rewards and the normal exit default to on when nothing is stored.
        assertTrue(config.isNormalExit() && config.isSoundEnabled() && config.isRewardsEnabled());
        // max_rapidez 100 - rango_rapidez 90 / 2
        assertEquals(55, config.getSpeed());
    }
}
