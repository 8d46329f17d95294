/*
 * Holds the game settings in one shared instance. Until the Context constructor runs, getInstance
 * creates an instance that keeps the built-in defaults below. The Context constructor reads target
 * points, player names, start and scoring rules, speed and toggles from the private preferences
 * file. It derives the strategy class of seats 1 to 3 and the level sum from integer resources,
 * then replaces the shared instance, so later getInstance calls return it. The getters only read
 * fields; nothing here writes preferences.
 */
package app.domino;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import ixrabex.domino.R;

import java.util.Locale;

public class GameConfig {
    /**
     * Values for scoringRules; the reglas_puntuacion preference falls back to RULES_DEFAULT.
     */
    public static final int RULES_DEFAULT = 0;
    public static final int RULES_FIXED_ROUNDS = 1;
    public static final int RULES_RACE = 2;
    private static GameConfig instance;
    private String[] playerNames = new String[]{"ana", "pepe", "lola", "tomas"};
    private final String[] teamNames = new String[]{"Buenos", "Malos"};
    /**
     * Ordered by level: level n selects index n - 1, so every level resource must be 1, 2 or 3.
     */
    private final String[] strategyClasses = new String[]{"ixrabex.domino.jugadores.EstrategiaDominoBasica", "ixrabex.domino.jugadores.EstrategiaDominoMedia", "ixrabex.domino.jugadores.EstrategiaDominoPro"};
    private String[] playerStrategies = new String[]{"ixrabex.domino.jugadores.EstrategiaDominoPro", "ixrabex.domino.jugadores.EstrategiaDominoBasica", "ixrabex.domino.jugadores.EstrategiaDominoPro", "ixrabex.domino.jugadores.EstrategiaDominoMedia"};
    private int strategyLevelSum = 3;
    private int targetPoints = 100;
    private boolean startWithSixDouble = false;
    private int scoringRules = RULES_DEFAULT;
    private boolean normalExit = true;
    private int speed = 80;
    private boolean soundEnabled = true;
    private boolean colorTint = true;
    private boolean rewardsEnabled = true;

    private GameConfig() {
    }

    public static GameConfig getInstance() {
        if (instance == null) {
            instance = new GameConfig();
        }
        return instance;
    }

    public boolean isStartWithSixDouble() {
        return this.startWithSixDouble;
    }

    public boolean isNormalExit() {
        return this.normalExit;
    }

    public int getStrategySum() {
        return this.strategyLevelSum;
    }

    public String getPlayerStrategy(int index) {
        return this.playerStrategies[index];
    }

    public String getPlayerName(int index) {
        return this.playerNames[index];
    }

    public int getSpeed() {
        return this.speed;
    }

    /**
     * Returns the internal array itself, so a change by the caller changes the config.
     */
    String[] getTeamNames() {
        return this.teamNames;
    }

    /**
     * Four, the length of playerNames; GameController refuses to start unless its player count
     * matches.
     */
    int getPlayerCount() {
        return this.playerNames.length;
    }

    public int getTargetPoints() {
        return this.targetPoints;
    }

    public int getScoringRules() {
        return this.scoringRules;
    }

    public boolean isRewardsEnabled() {
        return this.rewardsEnabled;
    }

    public boolean isSoundEnabled() {
        return this.soundEnabled;
    }

    public boolean isColorTint() {
        return this.colorTint;
    }

    public GameConfig(Context context) {
        Resources res = context.getResources();
        SharedPreferences prefs = context.getSharedPreferences("DominoConfigFILE", Context.MODE_PRIVATE);
        this.targetPoints = prefs.getInt("puntos", 100);
        // The resource array needs at least four entries, one default name per seat.
        String[] jugadoresIni = res.getStringArray(R.array.jugadores_ini);
        this.playerNames[0] = prefs.getString("jugador_0", jugadoresIni[0]);
        this.playerNames[1] = prefs.getString("jugador_1", jugadoresIni[1]);
        this.playerNames[2] = prefs.getString("jugador_2", jugadoresIni[2]);
        this.playerNames[3] = prefs.getString("jugador_3", jugadoresIni[3]);
        // Lowercasing with Locale.US keeps the nivel_ resource keys built below the same on every
        // device locale; null names are left as they are.
        for (int i = 0; i < 4; i++) {
            String jug = this.playerNames[i];
            if (jug != null) {
                this.playerNames[i] = jug.toLowerCase(Locale.US);
            }
        }
        // Seat 0 is not read, so its strategy keeps the default and it adds nothing. For levels 3,
        // 1 and 2 on seats 1 to 3 the sum is 3 + (3 - 1) + 2 = 7.
        this.strategyLevelSum = 0;
        // The partner's level (seat 2) counts inverted in the sum.
        for (int j = 1; j < 4; j++) {
            String playerKey = "nivel_" + this.playerNames[j];
            // getIdentifier returns 0 when no nivel_ integer exists for the name, and getInteger
            // then throws Resources.NotFoundException, so every name must have one.
            int strategyResid = res.getIdentifier(playerKey, "integer", context.getPackageName());
            int nivel = res.getInteger(strategyResid);
            this.playerStrategies[j] = this.strategyClasses[nivel - 1];
            if (j == 2) {
                nivel = 3 - nivel;
            }
            this.strategyLevelSum += nivel;
        }
        this.startWithSixDouble = prefs.getBoolean("inicio_seis_doble", false);
        this.scoringRules = prefs.getInt("reglas_puntuacion", RULES_DEFAULT);
        this.normalExit = prefs.getBoolean("salida_normal", true);
        // The default speed is the maximum minus half the range, with integer division; a range of
        // 41 gives 20.
        this.speed = prefs.getInt("rapidez", res.getInteger(R.integer.max_rapidez) - res.getInteger(R.integer.rango_rapidez) / 2);
        this.soundEnabled = prefs.getBoolean("sonido", true);
        this.colorTint = prefs.getBoolean("tinte_color", true);
        this.rewardsEnabled = prefs.getBoolean("recompensas", true);
        // From here on, getInstance returns this instance instead of building a default one.
        instance = this;
    }
}
