/*
 * Builds the pre-game settings screen. It reads the four seats' names, the rivals' levels, match
 * points, speed, sound, tint and rule choices from the DominoConfigFILE preferences and shows them
 * for editing. Tapping an avatar moves that seat to the next name from the jugadores array that no
 * other seat holds, then reloads its level, avatar, stars and difficulty text. The play button
 * writes the choices back to the same preferences, starts DominoActivity with the two flags this
 * screen received, and closes this screen.
 */
package ixrabex.domino.actividades;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import ixrabex.domino.R;

import java.util.Locale;

import app.domino.GameConfig;

public class ConfigActivity extends Activity {

    /**
     * Names a seat can take, loaded from the jugadores array; nextPlayerName walks through it in
     * order.
     */
    private String[] playerOptions;

    /**
     * Current lowercase name of seats 0 to 3. Each name also selects that seat's avatar drawable
     * and its nivel_ integer resource.
     */
    private String[] playerNames;
    private TextView[] nameViews;

    /**
     * Level of each seat, read from the nivel_<name> resource. Only seats 1 to 3 feed the stars
     * and the difficulty text.
     */
    private int[] levelValues;
    /**
     * Five star views per seat. Row 0 stays null, so any code that touches stars has to skip seat
     * 0.
     */
    private ImageView[][] starViews;

    /**
     * Avatar view per seat, indexed like playerNames. Tapping one cycles that seat's name.
     */
    private ImageView[] avatars;

    private TextView pointsText;
    /**
     * Match points shown on screen. updatePoints keeps the value between minPoints and maxPoints.
     */
    private int points;
    private int maxPoints;
    /**
     * Amount each minus or plus tap moves points, taken from puntos_escalon.
     */
    private int pointsStep;
    private int minPoints;
    private ImageButton minusButton;
    private ImageButton plusButton;

    private CheckBox soundCheck;
    private CheckBox tintCheck;
    /**
     * Taken from the launching intent. It decides whether the rewards checkbox is shown and saved,
     * and it is passed on to DominoActivity.
     */
    private boolean noAds = false;

    private boolean connectPlayGames;

    private Spinner startRulesSpinner;
    private Spinner scoringRulesSpinner;
    private Spinner exitRulesSpinner;
    private CheckBox rewardsCheck;

    /**
     * The seek bar progress runs opposite to the stored rapidez value.
     */
    private SeekBar speedSeekBar;

    /**
     * Actualizar las estrellas de los rivales
     */
    private void updateStars() {

        // Starts at 1 because seat 0 has no star views. Each level shows a symmetric pattern:
        // level 1 shows only the middle star, level 2 the second and fourth, and level 3 the
        // first, middle and last. Any other level leaves the stars as they were.
        for (int i = 1; i < 4; i++) {

            switch (levelValues[i]) {
                case 1:
                    starViews[i][0].setVisibility(View.INVISIBLE);
                    starViews[i][1].setVisibility(View.INVISIBLE);
                    starViews[i][2].setVisibility(View.VISIBLE);
                    starViews[i][3].setVisibility(View.INVISIBLE);
                    starViews[i][4].setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    starViews[i][0].setVisibility(View.INVISIBLE);
                    starViews[i][1].setVisibility(View.VISIBLE);
                    starViews[i][2].setVisibility(View.INVISIBLE);
                    starViews[i][3].setVisibility(View.VISIBLE);
                    starViews[i][4].setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    starViews[i][0].setVisibility(View.VISIBLE);
                    starViews[i][1].setVisibility(View.INVISIBLE);
                    starViews[i][2].setVisibility(View.VISIBLE);
                    starViews[i][3].setVisibility(View.INVISIBLE);
                    starViews[i][4].setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Actualizar puntos
     */
    private void updatePoints() {

        // Clamps points to the range and enables only the buttons that can still move it. The
        // tests use <= and >=, so landing exactly on a bound also disables that side. For example,
        // if a plus tap pushes points above maxPoints, it is set back to maxPoints and plus is
        // disabled.
        if (points <= minPoints) {
            points = minPoints;
            minusButton.setEnabled(false);
            plusButton.setEnabled(true);
        } else if (points >= maxPoints) {
            points = maxPoints;
            minusButton.setEnabled(true);
            plusButton.setEnabled(false);
        } else {
            minusButton.setEnabled(true);
            plusButton.setEnabled(true);
        }

        pointsText.setText(String.valueOf(points));
    }

    /**
     * Actualizar descripción de dificultad
     */
    private void updateDescription() {

        TextView difficultyText = findViewById(R.id.texto_dificultad);

        String textoDificultad = getResources().getString(R.string.desc_dificultad);
        // Seats 1 and 3 add their level directly, while seat 2 counts in reverse. With levels 1 to
        // 3 the result runs from 2 (levels 1, 3, 1) to 8 (levels 3, 1, 3); for example, levels 2,
        // 2, 3 give 2 + 1 + 3 = 6.
        int valor = levelValues[1] + (3 - levelValues[2]) + levelValues[3];

        difficultyText.setText(textoDificultad + valor + " x");

    }

    /**
     * Actualizar avatar de un jugador
     *
     * @param pIndex indice del jugador
     */
    private void updateAvatar(int pIndex) {

        // Looks up a drawable named exactly like the lowercase name, which is why onCreate
        // lowercases the saved names.
        int id = getResources().getIdentifier(playerNames[pIndex], "drawable", getPackageName());
        avatars[pIndex].setImageResource(id);

        /* Nombre */
        if (pIndex != 0) {

            // Seat 0's label is left unchanged. Other seats show their name with the first letter
            // uppercased, so "abc" becomes "Abc".
            String nombre = playerNames[pIndex].substring(0, 1).toUpperCase()
                    + playerNames[pIndex].substring(1);
            nameViews[pIndex].setText(nombre);

        }

        // Reads levelValues, so the levels of seats 1 to 3 must be loaded before calling.
        updateDescription();

    }

    /**
     * Cargar nivel de dificultad de un jugador
     *
     * @param pIndex índice del jugador (nombre)
     */
    private void loadLevel(int pIndex) {

        // Builds the integer resource name from nivel_ plus the seat's name, so each name the seat
        // can take needs a matching level entry.
        int id = getResources().getIdentifier(
                "nivel_" + playerNames[pIndex], "integer", getPackageName());

        levelValues[pIndex] = getResources().getInteger(id);

    }

    /**
     * Boton jugar
     */
    private void startGame(View v) {

        SharedPreferences mSettings;
        SharedPreferences.Editor editor;

        /* Guardar configuración */
        mSettings = getSharedPreferences("DominoConfigFILE", MODE_PRIVATE);
        // Each key written below is the one onCreate reads back. rapidez is saved inverted, as
        // max_rapidez minus the seek bar progress: with max_rapidez 10 and progress 3 it stores 7,
        // and onCreate subtracts again to restore progress 3.
        editor = mSettings.edit();

        // Nombres de los cuatro jugadores, empezando por el derecho
        editor.putString("jugador_1", playerNames[1]);
        editor.putString("jugador_2", playerNames[2]);
        editor.putString("jugador_3", playerNames[3]);
        editor.putString("jugador_0", playerNames[0]);   // SIEMPRE ABAJO

        // Rapidez animaciones
        editor.putInt("rapidez",
                getResources().getInteger(R.integer.max_rapidez) - speedSeekBar.getProgress());

        // Puntos del partido
        editor.putInt("puntos", points);

        // Sonido
        editor.putBoolean("sonido", soundCheck.isChecked());

        // Recompensas
        if (noAds) {
            // Written only under the same noAds test that made onCreate look up rewardsCheck,
            // because the field is null otherwise. When noAds is false, the saved value is left as
            // it was.
            editor.putBoolean("recompensas", rewardsCheck.isChecked());
        }

        // Jugada de inicio
        editor.putBoolean("inicio_seis_doble", startRulesSpinner.getSelectedItemPosition() == 1);

        // Modalidad de puntuación
        editor.putInt("reglas_puntuacion", scoringRulesSpinner.getSelectedItemPosition());

        // Modalidad de salida
        editor.putBoolean("salida_normal", exitRulesSpinner.getSelectedItemPosition() == 0);

        // Tinte de color
        editor.putBoolean("tinte_color", tintCheck.isChecked());

        // apply commits all edits at once in memory and writes them to disk in the background, so
        // a later read of these preferences in this process sees the new values.
        editor.apply();

        /* Pasar a pantalla principal */
        Intent intent = new Intent(this, DominoActivity.class);

        // Pasar noAds
        intent.putExtra("ixrabex.domino.sin_anuncios", noAds);

        // Pasar connectPlayGames
        intent.putExtra("ixrabex.domino.conectar_play_games", connectPlayGames);

        // finish runs after the new activity is started, so pressing back from the game does not
        // return to this screen.
        startActivity(intent);

        /* Salir de esta pantalla */
        finish();

    }

    /**
     * Bajar puntos
     */
    private void decreasePoints(View v) {

        // This can go below minPoints; updatePoints clamps it back and disables the minus button.
        points = points - pointsStep;
        updatePoints();

    }

    /**
     * Subir puntos
     */
    private void increasePoints(View v) {

        // This can pass maxPoints; updatePoints clamps it back and disables the plus button.
        points = points + pointsStep;
        updatePoints();

    }

    /**
     * Siguiente nombre de jugador
     *
     * @param pIndex índice
     * @return nuevo índice
     */
    private int nextPlayerName(int pIndex) {

        int i;
        boolean found;
        int currentIndex = 0;

        // Finds where the seat's current name sits in playerOptions. If the name is not there, the
        // search starts from index 0.
        for (i = 0; i < playerOptions.length; i++) if (playerOptions[i].equals(playerNames[pIndex]))
            currentIndex = i;

        i = currentIndex;

        // Buscar el siguiente nombre que no use otro jugador
        do {

            // Steps forward with wrap-around and accepts the first option that no other seat
            // holds. The seat's own name never blocks, so after a full loop it can land on its own
            // index. Example: with options a, b, c, d, e, seat 1 on b while the others hold c, d
            // and a tries c, then d, and returns 4 for e.
            i++;
            if (i >= playerOptions.length) i = 0;
            found = true;

            for (int j = 0; j < 4; j++)
                if ((j != pIndex) && (playerNames[j].equals(playerOptions[i]))) found = false;

        } while (!found);

        // Returns an index into playerOptions, not a name; the caller stores the option at that
        // index.
        return i;

    }

    /**
     * Preparar layout
     *
     * @param savedInstanceState bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        SharedPreferences mSettings;
        int i;
        String[] nombres;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config);

        /* SIN ANUNCIOS */
        noAds = getIntent().getBooleanExtra("ixrabex.domino.sin_anuncios", false);

        /* CONECTAR GOOGLE PLAY GAMES */
        connectPlayGames = getIntent().getBooleanExtra("ixrabex.domino.conectar_play_games", false);

        // Same preferences file that startGame writes. Each getter below falls back to a default
        // on the first run.
        mSettings = getSharedPreferences("DominoConfigFILE", MODE_PRIVATE);

        /* CARGAR OPCIONES DE JUGADORES */
        playerOptions = getResources().getStringArray(R.array.jugadores);

        /* INICIALIZAR AVATARES Y NOMBRES */
        avatars = new ImageView[4];
        // Seat order used throughout: 0 is jugador, 1 derecho, 2 compi, 3 izquierdo, matching the
        // view ids.
        avatars[0] = findViewById(R.id.avatar_jugador);
        avatars[1] = findViewById(R.id.avatar_derecho);
        avatars[2] = findViewById(R.id.avatar_compi);
        avatars[3] = findViewById(R.id.avatar_izquierdo);

        nameViews = new TextView[4];
        nameViews[0] = findViewById(R.id.nombre_jugador);
        nameViews[1] = findViewById(R.id.nombre_derecho);
        nameViews[2] = findViewById(R.id.nombre_compi);
        nameViews[3] = findViewById(R.id.nombre_izquierdo);

        starViews = new ImageView[4][5];
        // Seat 0 has no stars. updateStars starts at seat 1, so these nulls are never read.
        starViews[0][0] = null;
        starViews[0][1] = null;
        starViews[0][2] = null;
        starViews[0][3] = null;
        starViews[0][4] = null;

        starViews[1][0] = findViewById(R.id.estrella_derecho_1);
        starViews[1][1] = findViewById(R.id.estrella_derecho_2);
        starViews[1][2] = findViewById(R.id.estrella_derecho_3);
        starViews[1][3] = findViewById(R.id.estrella_derecho_4);
        starViews[1][4] = findViewById(R.id.estrella_derecho_5);

        starViews[2][0] = findViewById(R.id.estrella_compi_1);
        starViews[2][1] = findViewById(R.id.estrella_compi_2);
        starViews[2][2] = findViewById(R.id.estrella_compi_3);
        starViews[2][3] = findViewById(R.id.estrella_compi_4);
        starViews[2][4] = findViewById(R.id.estrella_compi_5);

        starViews[3][0] = findViewById(R.id.estrella_izquierdo_1);
        starViews[3][1] = findViewById(R.id.estrella_izquierdo_2);
        starViews[3][2] = findViewById(R.id.estrella_izquierdo_3);
        starViews[3][3] = findViewById(R.id.estrella_izquierdo_4);
        starViews[3][4] = findViewById(R.id.estrella_izquierdo_5);

        // Defaults used for any seat that has no saved name.
        nombres = getResources().getStringArray(R.array.jugadores_ini);

        playerNames = new String[4];
        playerNames[0] = mSettings.getString("jugador_0", nombres[0]);
        playerNames[1] = mSettings.getString("jugador_1", nombres[1]);
        playerNames[2] = mSettings.getString("jugador_2", nombres[2]);
        playerNames[3] = mSettings.getString("jugador_3", nombres[3]);

        // Lowercased with Locale.US so the drawable and nivel_ lookups match whatever the device
        // language is. Android resource names are lowercase.
        for (i = 0; i < 4; i++)
            if (playerNames[i] != null) playerNames[i] = playerNames[i].toLowerCase(Locale.US);

        levelValues = new int[4];

        for (i = 1; i < 4; i++)
            loadLevel(i);

        // This second pass also fills levelValues[0], which neither the star code nor the
        // difficulty code reads.
        for (i = 0; i < 4; i++)
            loadLevel(i);

        /* ACTUALIZAR AVATARES */
        for (i = 0; i < 4; i++)
            updateAvatar(i);

        /* CICLAR AVATARES */
        for (i = 0; i < 4; i++) {


            // Each avatar gets its own listener. init copies the loop index into position because
            // the anonymous class cannot capture the changing loop variable.
            avatars[i].setOnClickListener(new View.OnClickListener() {

                private int position;

                private View.OnClickListener init(int seat) {
                    position = seat;
                    return this;
                }

                @Override
                public void onClick(View v) {
                    int i;

                    // Picks the next free name and loads its level before updateAvatar, so the
                    // difficulty text uses the new level; then it redraws the stars. Tapping seat
                    // 0 also cycles its name, but that seat has no stars to redraw.
                    i = nextPlayerName(position);
                    playerNames[position] = playerOptions[i];

                    loadLevel(position);

                    updateAvatar(position);
                    updateStars();

                }

            }.init(i));
        }

        /* ACTUALIZAR ESTRELLAS */
        updateStars();

        /* BOTON JUGAR */
        ImageButton startButton = findViewById(R.id.boton_jugar);
        startButton.setOnClickListener(this::startGame);

        /* PUNTOS */
        pointsText = findViewById(R.id.puntos);

        /* RAPIDEZ */
        speedSeekBar = findViewById(R.id.rapidez);

        // The seek bar progress runs from 0 to rango_rapidez.
        speedSeekBar.setMax(getResources().getInteger(R.integer.rango_rapidez));

        /* BOTONES AUMENTAR-DISMINUIR PUNTOS */
        minusButton = findViewById(R.id.boton_puntos_menos);

        plusButton = findViewById(R.id.boton_puntos_mas);

        /* CHECKBOXES */
        boolean checked;

        /* SONIDO */
        soundCheck = findViewById(R.id.sonido);

        // Sound and tint are both on when nothing has been saved yet.
        checked = mSettings.getBoolean("sonido", true);

        soundCheck.setChecked(checked);

        /* TINTE DE COLOR EN LAS FICHAS */
        tintCheck = findViewById(R.id.tinte_color);

        checked = mSettings.getBoolean("tinte_color", true);

        tintCheck.setChecked(checked);

        /* CARGAR EN VARIABLES DE CLASE VALORES MAX MIN PUNTOS */
        minPoints = getResources().getInteger(R.integer.puntos_min);
        // The limits and step must be set before updatePoints runs at the end of onCreate, which
        // clamps against them.
        maxPoints = getResources().getInteger(R.integer.puntos_max);
        pointsStep = getResources().getInteger(R.integer.puntos_escalon);

        /* CARGAR REGLAS DE INICIO */
        startRulesSpinner = findViewById(R.id.reglas_inicio);
        // Each spinner's position is what gets saved: the start rule as a position-1 test, scoring
        // as the raw position, and the exit rule as a position-0 test.
        ArrayAdapter<CharSequence> adapterReglasInicio = ArrayAdapter.createFromResource(
                this, R.array.opciones_inicio, android.R.layout.simple_spinner_item);
        adapterReglasInicio.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        startRulesSpinner.setAdapter(adapterReglasInicio);

        /* CARGAR REGLAS DE PUNTUACIÓN */
        scoringRulesSpinner = findViewById(R.id.reglas_puntuacion);
        ArrayAdapter<CharSequence> adapterReglasPuntuacion = ArrayAdapter.createFromResource(
                this, R.array.opciones_puntuacion, android.R.layout.simple_spinner_item);
        adapterReglasPuntuacion.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        scoringRulesSpinner.setAdapter(adapterReglasPuntuacion);

        /* CARGAR REGLAS DE SALIDA */
        exitRulesSpinner = findViewById(R.id.reglas_salida);
        ArrayAdapter<CharSequence> adapterReglasSalida = ArrayAdapter.createFromResource(
                this, R.array.opciones_salida, android.R.layout.simple_spinner_item);
        adapterReglasSalida.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        exitRulesSpinner.setAdapter(adapterReglasSalida);

        /* OCULTAR REWARDS SI HAY ANUNCIOS */
        if (noAds) {

            // The rewards label and checkbox are made visible only when noAds is true. Otherwise
            // rewardsCheck stays null.
            TextView rewardsLabel = findViewById(R.id.recompensas_input);
            rewardsCheck = findViewById(R.id.recompensas);

            // Cargar configuracion rewards
            checked = mSettings.getBoolean("recompensas", true);

            // On when nothing has been saved yet.
            rewardsCheck.setChecked(checked);

            // Mostrar checkbox con texto
            rewardsLabel.setVisibility(View.VISIBLE);
            rewardsCheck.setVisibility(View.VISIBLE);

        }

        /* CARGAR REGLAS GUARDADAS */
        boolean inicioSeisDoble = mSettings.getBoolean("inicio_seis_doble", false);
        // A stored true selects position 1, mirroring the == 1 test in startGame.
        if (inicioSeisDoble) {
            startRulesSpinner.setSelection(1);
        } else {
            startRulesSpinner.setSelection(0);
        }

        // The stored int is used directly as the spinner position, so it has to fall within
        // opciones_puntuacion. GameConfig.RULES_DEFAULT is the first-run value.
        int reglasPuntuacion = mSettings.getInt("reglas_puntuacion", GameConfig.RULES_DEFAULT);
        scoringRulesSpinner.setSelection(reglasPuntuacion);

        boolean modalidadSalida = mSettings.getBoolean("salida_normal", true);
        // A stored true selects position 0, mirroring the == 0 test in startGame.
        if (modalidadSalida) {
            exitRulesSpinner.setSelection(0);
        } else {
            exitRulesSpinner.setSelection(1);
        }

        /* CARGAR RAPIDEZ */
        int rapidezInicio = getResources().getInteger(R.integer.rango_rapidez) / 2;
        // The first-run stored speed is half of rango_rapidez, and progress is recovered as
        // max_rapidez minus the stored value. For example, with rango_rapidez 20 and max_rapidez
        // 20, the first-run progress is 20 - 10 = 10.
        int progresoRapidez = getResources().getInteger(R.integer.max_rapidez) - mSettings.getInt("rapidez", rapidezInicio);
        speedSeekBar.setProgress(progresoRapidez);

        // 100 on the first run. updatePoints then clamps it, sets the button states and fills the
        // text.
        points = mSettings.getInt("puntos", 100);
        updatePoints();

        /* BOTONES AUMENTAR PUNTOS */
        minusButton.setOnClickListener(this::decreasePoints);
        plusButton.setOnClickListener(this::increasePoints);

    }

}
