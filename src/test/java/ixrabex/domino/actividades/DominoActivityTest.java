/*
 * Drives DominoActivity end to end under Robolectric, with animation frames paused and the main
 * looper moved on by hand in DELAY steps. start writes speed, rewards and points into the
 * DominoConfigFILE preferences before the activity is built, so the game starts with them. The
 * helpers wait for the human's turn by polling jugadas, tap tiles and the board as a user would,
 * and read names, bubbles, the hand and the board. The tests cover the config-to-game path, laying
 * tiles and choosing a side, a full game feeding the home statistics, and the rewarded offer that
 * re-deals tiles.
 */
package ixrabex.domino.actividades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.rewarded.RewardedAd;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import app.domino.GameController;
import events.GameEvent;
import events.HandsDealtEvent;
import events.TilePlayedEvent;
import game.board.TileView;
import ixrabex.domino.R;
import juego.Jugada;
import juego.OyenteJugador;
import modelo.DominoTile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DominoActivityTest {

    /**
     * One clock step in milliseconds. start stores DELAY / 10 under rapidez, and the seat loop
     * below expects one seat to act per step.
     */
    private static final int DELAY = 100;
    /**
     * NAMES and BUBBLES share seat order, so NAMES[i] and BUBBLES[i] always belong to the same
     * seat; index 0 is the human.
     */
    private static final int[] NAMES = {R.id.nombre_jugador, R.id.nombre_derecho, R.id.nombre_compi, R.id.nombre_izquierdo};
    private static final int[] BUBBLES = {R.id.bocadillo_jugador, R.id.bocadillo_derecho, R.id.bocadillo_compi, R.id.bocadillo_izquierdo};

    @Before
    public void frameByFrame() {
        // Animation frames wait for the test's clock instead of moving it on.
        ShadowChoreographer.setPaused(true);
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("DominoConfigFILE", Context.MODE_PRIVATE);
    }

    private static DominoActivity start(boolean rewards, int points) {
        // commit writes synchronously, so the values are stored before setupActivity creates the
        // activity that reads them.
        prefs().edit().putInt("rapidez", DELAY / 10).putBoolean("recompensas", rewards).putInt("puntos", points).commit();
        return Robolectric.setupActivity(DominoActivity.class);
    }

    /** Moves the clock on in steps of DELAY, so that every step runs what falls due in it. */
    private static void idle(long ms) {
        // idle(5000) takes 50 steps; any positive ms below DELAY still takes one step, and 0 takes
        // none.
        for (long t = 0; t < ms; t += DELAY) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DELAY));
        }
    }

    private static String text(DominoActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ViewGroup hand(DominoActivity a) {
        return a.findViewById(R.id.mano);
    }

    private static List<String> tiles(DominoActivity a) {
        List<String> tiles = new ArrayList<>();
        for (int i = 0; i < hand(a).getChildCount(); i++) {
            // Every hand child is a TileView; writing each as "first-second" lets two hands be
            // compared as string lists.
            DominoTile t = ((TileView) hand(a).getChildAt(i)).getFicha();
            tiles.add(t.primero() + "-" + t.segundo());
        }
        return tiles;
    }

    private static void untilTurn(DominoActivity a) {
        // jugadas turns non-null once the activity asks the human for a move; 500 steps cap the
        // wait at 50 simulated seconds, after which the caller carries on regardless.
        for (int i = 0; i < 500 && a.jugadas == null; i++) {
            idle(DELAY);
        }
    }

    private static void touch(DominoActivity a, float x, float y) {
        View board = a.findViewById(R.id.tablero);
        // A DOWN then an UP at one point make a tap; coordinates are in the board view's own
        // frame, which is how x picks an end later.
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps the first tile that is not dimmed, then the board, as a player would; off-turn it does nothing. */
    private static void playFirst(DominoActivity a) {
        for (int i = 0; i < hand(a).getChildCount(); i++) {
            TileView tile = (TileView) hand(a).getChildAt(i);
            // Hand order is scanned from the start, so for a given deal the same playable tile is
            // always picked.
            if (tile.getColorFilter() == null) {
                tile.performClick();
                touch(a, 0, 0);
                return;
            }
        }
    }

    private static boolean logged(String event) {
        // Entries under this tag begin with the event name and a space; matching name plus space
        // keeps a longer event name that starts the same way from counting.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            if (item.msg.startsWith(event + " ")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void playButtonSavesTheChoicesAndTheGameShowsTheNamesAndSevenTiles() {
        ConfigActivity config = Robolectric.setupActivity(ConfigActivity.class);
        // One press of the plus button must leave 125 saved under puntos once play is pressed.
        config.findViewById(R.id.boton_puntos_mas).performClick();
        config.findViewById(R.id.boton_jugar).performClick();
        assertEquals(125, prefs().getInt("puntos", 0));
        Intent intent = shadowOf(config).getNextStartedActivity();
        assertEquals(DominoActivity.class.getName(), intent.getComponent().getClassName());

        // Passing on ConfigActivity's intent starts the game as the play button launched it; 5000
        // ms lets dealing and names settle.
        DominoActivity a = Robolectric.buildActivity(DominoActivity.class, intent).setup().get();
        idle(5000);
        assertEquals("Ana", text(a, R.id.nombre_jugador));
        assertTrue(text(a, R.id.nombre_derecho).startsWith("Pepe"));
        assertTrue(text(a, R.id.nombre_compi).startsWith("Lola"));
        assertTrue(text(a, R.id.nombre_izquierdo).startsWith("Tomas"));
        assertEquals(7, hand(a).getChildCount());
    }

    @Test
    public void aPlayableTileGoesOntoTheBoardAndTheComputerSeatsAnswerWithNoOfferWhenRewardsAreOff() {
        DominoActivity a = start(false, 500);
        untilTurn(a);
        // With rewards off, the offer view stays GONE even when it is the human's turn.
        assertEquals(View.GONE, a.findViewById(R.id.oferta).getVisibility());
        ViewGroup board = a.findViewById(R.id.tablero);
        int inHand = hand(a).getChildCount();
        int onBoard = board.getChildCount();

        playFirst(a);
        // One step moves the laid tile from hand to board.
        idle(DELAY);
        assertEquals(inHand - 1, hand(a).getChildCount());
        assertEquals(onBoard + 1, board.getChildCount());
        // Then one seat a step: each lays a tile (its count drops) or passes.
        for (int seat = 1; seat < 4; seat++) {
            String before = text(a, NAMES[seat]);
            idle(DELAY);
            // A seat's name text changes when its tile count drops, so either the name changed or
            // its bubble reads Paso.
            assertTrue(!before.equals(text(a, NAMES[seat])) || text(a, BUBBLES[seat]).equals("Paso"));
        }
    }

    @Test
    public void aTileThatFitsBothEndsGoesToTheEndNearTheTouchAndANonFittingTileIsRefused() {
        DominoActivity a = start(false, 500);
        untilTurn(a);
        // From here the test deals: 3-5 and 0-1 to the player, and 3-3 opens the board.
        DominoTile both = new DominoTile(3, 5);
        List<DominoTile> none = new ArrayList<>();
        Deque<GameEvent> events = new ArrayDeque<>(Arrays.asList(
                new HandsDealtEvent(new List[]{Arrays.asList(both, new DominoTile(0, 1)), none, none, none}, new int[2], 0, 1),
                new TilePlayedEvent(new DominoTile(3, 3), false, 1, 2)));
        // Replacing game feeds the activity a fixed script: pollEvent hands out the deal, then the
        // 3-3 opening, then null once the queue is empty.
        a.game = new GameController(false, 0, true) {
            @Override
            public GameEvent pollEvent() {
                return events.poll();
            }
        };
        List<Jugada> chosen = new ArrayList<>();
        // Captures each Jugada the activity returns through decidirLado, so the side picked for it
        // can be checked.
        OyenteJugador player = new OyenteJugador() {
            public void decidirLado(Jugada jugada) { chosen.add(jugada); }
            public void turnoIniciado() { }
            public void rondaTerminada(boolean tanteo) { }
            public void manoRepartida() { }
        };
        // The same tile 3-5 against a 3-3 board at both ends; fijar's boolean comes back through
        // porIzquierda, true for endOne.
        Jugada endOne = new Jugada(3, 3);
        endOne.fijar(both, true, null);
        Jugada endTwo = new Jugada(3, 3);
        endTwo.fijar(both, false, null);
        View board = a.findViewById(R.id.tablero);

        for (int side = 0; side < 2; side++) {
            // The same two moves are requested again for each side, and 3 steps let the fed events
            // redraw the hand.
            a.pedirJugada(player, Arrays.asList(endOne, endTwo));
            idle(3 * DELAY);
            // In deal order child 1 is 0-1, which fits no end, and child 0 is 3-5; neither click
            // may send a choice, only the board touch does.
            hand(a).getChildAt(1).performClick();
            hand(a).getChildAt(0).performClick();
            assertEquals(side, chosen.size());
            // x = 0 is the board's left edge and x = width its right, at half height; side 0 must
            // yield porIzquierda true, side 1 false.
            touch(a, side == 0 ? 0 : board.getWidth(), board.getHeight() / 2f);
            assertEquals(side + 1, chosen.size());
            assertEquals(side == 0, chosen.get(side).porIzquierda());
        }
    }

    @Test
    public void aGamePlayedToTheEndShowsTheWinnerAndItAndALeftGameShowInTheHomeStatistics() {
        // A 50-point target ends the game in fewer rounds than 500 would, within the loop's 5000
        // steps.
        DominoActivity a = start(false, 50);
        TextView result = a.findViewById(R.id.resultado);
        for (int i = 0; i < 5000 && result.getVisibility() != View.VISIBLE; i++) {
            idle(DELAY);
            // playFirst does nothing off turn, so calling it every step only acts when the human
            // is asked.
            playFirst(a);
        }
        // Matches text such as "¡Ganan Malos! 52 a 30": either team, then two scores.
        assertTrue(result.getText().toString().matches("¡Ganan (Buenos|Malos)! \\d+ a \\d+"));
        // Ten steps on, the activity must have finished itself and started InicioActivity.
        idle(10 * DELAY);
        assertTrue(a.isFinishing());
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(InicioActivity.class.getName(), home.getComponent().getClassName());

        // A second game is built, run for five steps and destroyed unfinished; the home stats must
        // count it as abandoned.
        ActivityController<DominoActivity> left = Robolectric.buildActivity(DominoActivity.class).setup();
        idle(5 * DELAY);
        left.pause().stop().destroy();

        InicioActivity inicio = Robolectric.buildActivity(InicioActivity.class, home).setup().get();
        inicio.findViewById(R.id.inicio_estadisticas).performClick();
        List<String> lines = Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().split("\n"));
        // Either team may win, so exactly one of won or lost equals 1 (XOR); the full line list is
        // the failure message.
        assertTrue(lines.toString(), lines.contains("Partidas ganadas: 1") ^ lines.contains("Partidas perdidas: 1"));
        assertTrue(lines.contains("Partidas abandonadas: 1"));
        assertTrue(lines.stream().anyMatch(line -> line.startsWith("Rondas ganadas: ")));
    }

    @Test
    public void acceptingTheOfferShowsTheAdAndDealsNewTilesAtTheSameScoresAndRound() {
        DominoActivity a = start(true, 500);
        View offer = a.findViewById(R.id.oferta);
        // Round 1 goes on with the offer declined; round 2's offer is taken.
        for (int i = 0; i < 5000 && !(offer.getVisibility() == View.VISIBLE && text(a, R.id.marcador).startsWith("Ronda 2")); i++) {
            if (offer.getVisibility() == View.VISIBLE) {
                a.findViewById(R.id.cambiar_no).performClick();
            }
            idle(DELAY);
            playFirst(a);
        }
        String scores = text(a, R.id.marcador);
        List<String> before = tiles(a);
        // The analytics event is checked straight after the click, before any idle step.
        a.findViewById(R.id.cambiar_si).performClick();
        assertTrue(logged("recompensa_conseguida"));
        // Up to 50 steps for the new deal to replace the hand.
        for (int i = 0; i < 50 && tiles(a).equals(before); i++) {
            idle(DELAY);
        }
        assertNotEquals(before, tiles(a));
        assertEquals(7, tiles(a).size());
        // The scoreboard text, scores and round alike, must be the same as before the ad.
        assertEquals(scores, text(a, R.id.marcador));
    }

    @Test
    public void declinedUnearnedOrUnshownAdsKeepTheTiles() {
        // Mode 0 declines; mode 1 accepts with the ad set to close early; mode 2 accepts with the
        // show set to fail. Each pass builds a fresh activity.
        for (int mode = 0; mode < 3; mode++) {
            DominoActivity a = start(true, 500);
            View offer = a.findViewById(R.id.oferta);
            for (int i = 0; i < 100 && offer.getVisibility() != View.VISIBLE; i++) {
                idle(DELAY);
            }
            List<String> before = tiles(a);
            // Both static flags are assigned on every pass, so a value set for one mode cannot
            // leak into the next.
            RewardedAd.closeNextEarly = mode == 1;
            RewardedAd.failNextShow = mode == 2;
            a.findViewById(mode == 0 ? R.id.cambiar_no : R.id.cambiar_si).performClick();
            if (mode == 1) {
                assertTrue(logged("recompensa_no_conseguida"));
                idle(DELAY);
                assertEquals(a.getString(R.string.bocadillo_recompensa_no_conseguida), text(a, R.id.bocadillo_jugador));
            }
            // 3000 ms lets the offer close and the round resume before the hand and board are
            // checked.
            idle(3000);
            assertEquals(View.GONE, offer.getVisibility());
            assertEquals(before, tiles(a));
            // The round went on: a tile is down, or the player is to open it.
            assertTrue(a.jugadas != null || ((ViewGroup) a.findViewById(R.id.tablero)).getChildCount() > 0);
        }
    }
}
