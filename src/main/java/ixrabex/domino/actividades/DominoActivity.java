/*
 * Drives the game screen from one loop on the main thread. nextEvent reposts itself, then either
 * shows one queued GameEvent or, only when the queue is empty, answers one request left by the
 * InterfazJugador calls: round start first, then deal, then turn. Shown events update the local
 * copy of the game, the board and the statistics. Tile taps and board touches turn an open turn
 * into a Jugada. The reward offer holds back the round-start answer until a button is pressed, and
 * onDestroy stops the loop.
 */
package ixrabex.domino.actividades;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

import ixrabex.domino.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.domino.GameConfig;
import app.domino.GameController;
import app.stats.GameStats;
import events.CountsEvent;
import events.GameEvent;
import events.GameStartedEvent;
import events.GameWonEvent;
import events.HandsDealtEvent;
import events.HandsRevealedEvent;
import events.PassEvent;
import events.RoundEndedEvent;
import events.ScoreEvent;
import events.StarterDrawEvent;
import events.TilePlayedEvent;
import game.board.TileBoard;
import game.board.TileView;
import ixrabex.domino.jugadores.JugadorEstrategico;
import ixrabex.domino.jugadores.JugadorHumano;
import juego.InterfazJugador;
import juego.Jugada;
import juego.OyenteJugador;
import model.Team;
import modelo.DominoTile;

/**
 * Game screen. Every animationDelay ms it shows one event from the game's queue; when the queue is
 * empty it answers what the player at seat 0 was asked: the start of the round (after the offer to
 * change tiles), the deal, and the player's turn, taken by tapping a tile.
 */
public class DominoActivity extends Activity implements InterfazJugador {

    /**
     * Tinte de las fichas de cada asiento
     */
    private static final int[] TINTS = {0x4000C853, 0x40FF1744, 0x402979FF, 0x40FFAB00};

    /* Leídos por RewardAdCallback */
    Handler handler;
    /**
     * Milliseconds per tick of the loop, also given to the board as its animation length.
     */
    int animationDelay;
    GameController game;
    RewardedAd rewardedAd;
    boolean rewardEarned;
    FirebaseAnalytics analytics;

    private GameConfig config;
    private GameStats stats;
    private TileBoard tileBoard;
    private RelativeLayout boardLayout;
    private LinearLayout handLayout;
    private ImageView[] avatars;
    private TextView[] nameViews;
    private TextView[] bubbles;
    private int tileHeight;

    /* La partida tal como se ha mostrado */
    private List teams;
    /**
     * Seat 0's unplayed tiles as shown so far, which refreshPlayer rebuilds into views.
     */
    private List handTiles = new ArrayList();
    /**
     * Tiles left per seat, shown beside the rivals' names.
     */
    private int[] tileCounts = new int[4];
    /**
     * Latest deal shown; its round, dealer and scores feed the scoreboard and the re-deal.
     */
    private HandsDealtEvent lastDeal;
    /**
     * Seat that laid the round's first tile, used in the names of the round statistics.
     */
    private int opener;
    /**
     * Winner seat from the revealed hands, used by the score bubble and the round statistics that
     * follow.
     */
    private int roundWinner;
    /**
     * Round number last offered a tile change; it starts at 0.
     */
    private int offeredRound;
    /**
     * Set only by a won game, so onDestroy then counts no abandon.
     */
    private boolean finished;

    /* Pedidos al jugador, atendidos con la cola vacía */
    private OyenteJugador player;
    /**
     * Set by the InterfazJugador calls and cleared by nextEvent as each request is answered.
     */
    private boolean roundPending;
    private boolean sidePending;
    private List pendingPlays;

    /**
     * Jugadas posibles mientras el turno del jugador está abierto; null fuera de él.
     */
    List jugadas;

    /**
     * Ficha que encaja en ambos extremos, a la espera del toque en la mesa
     */
    private TileView selected;

    /**
     * Siguiente evento
     */
    private void nextEvent() {

        // Scheduled first so the loop keeps its pace; it runs until onDestroy removes all
        // callbacks.
        handler.postDelayed(this::nextEvent, animationDelay);

        // Requests wait while events remain, so the player sees every earlier play before acting.
        GameEvent event = game.pollEvent();
        if (event != null) {
            showEvent(event);
        } else if (roundPending) {
            roundPending = false;
            // One offer per round: the re-deal after a reward comes with the same round number.
            if (config.isRewardsEnabled() && rewardedAd != null && lastDeal.round != offeredRound) {
                offeredRound = lastDeal.round;
                // The round-start answer now waits for the offer's buttons; roundPending is
                // already cleared, so the loop does not answer it too.
                findViewById(R.id.oferta).setVisibility(View.VISIBLE);
            } else {
                player.rondaTerminada(false);
            }
        } else if (sidePending) {
            sidePending = false;
            player.manoRepartida();
        } else if (pendingPlays != null) {
            // Reached only when no round-start or deal answer is pending.
            openTurn();
        }

    }

    /**
     * Mostrar un evento
     */
    private void showEvent(GameEvent event) {

        if (event instanceof GameStartedEvent) {
            // Teams are kept for the names on the scoreboard and in the final result.
            teams = ((GameStartedEvent) event).teams;
        } else if (event instanceof StarterDrawEvent) {
            showBubble(((StarterDrawEvent) event).winner, getString(R.string.bocadillo_salgo), false);
        } else if (event instanceof HandsDealtEvent) {
            lastDeal = (HandsDealtEvent) event;
            // A copy, so removing played tiles does not change the event's list.
            handTiles = new ArrayList(lastDeal.hands[0]);
            tileBoard.reset();
            for (int i = 0; i < 4; i++) {
                tileCounts[i] = lastDeal.hands[i].size();
                // Hiding every bubble here also ends the bubbles kept from the last round.
                bubbles[i].setVisibility(View.INVISIBLE);
                refreshPlayer(i);
            }
            showScores(lastDeal.scores);
        } else if (event instanceof TilePlayedEvent) {
            TilePlayedEvent played = (TilePlayedEvent) event;
            if (played.tilesOnBoard == 1) {
                // One tile on the board means this is the round's opening play.
                opener = played.seat;
            }
            tileCounts[played.seat]--;
            // handTiles holds only seat 0's tiles, so for a rival's tile this removes nothing.
            handTiles.remove(played.tile);
            refreshPlayer(played.seat);
            // The tile comes in from the seat's side of the board.
            int w = boardLayout.getWidth();
            int h = boardLayout.getHeight();
            // Start points by seat are bottom, right, top and left middle, matching the avatar
            // order in onCreate. Example: on an 800 by 600 board, seat 1 starts at (800, 300).
            int[][] from = {{w / 2, h}, {w, h / 2}, {w / 2, 0}, {0, h / 2}};
            TileView tile = new TileView(this);
            tile.setFicha(played.tile);
            tile.setX(from[played.seat][0]);
            tile.setY(from[played.seat][1]);
            // -1 is passed when colour tint is off; TINTS is indexed by seat.
            tileBoard.replaceTile(played.tile, played.endOne, tile, played.seat, config.isColorTint() ? TINTS[played.seat] : -1);
            if (config.isSoundEnabled()) {
                boardLayout.playSoundEffect(SoundEffectConstants.CLICK);
            }
        } else if (event instanceof PassEvent) {
            showBubble(((PassEvent) event).seat, getString(R.string.bocadillo_paso), false);
        } else if (event instanceof CountsEvent) {
            for (int i = 0; i < 4; i++) {
                // Kept bubbles, so the pips stay visible until the next deal.
                showBubble(i, String.valueOf(((CountsEvent) event).pips[i]), true);
            }
        } else if (event instanceof HandsRevealedEvent) {
            // Stored for the ScoreEvent and RoundEndedEvent that follow it.
            roundWinner = ((HandsRevealedEvent) event).winner;
        } else if (event instanceof ScoreEvent) {
            // A round with no scoring team gets no bubble.
            if (((ScoreEvent) event).team != -1) {
                showBubble(roundWinner, getString(R.string.bocadillo_puntos, ((ScoreEvent) event).points), true);
            }
        } else if (event instanceof RoundEndedEvent) {
            showScores(((RoundEndedEvent) event).scores);
            countRound((RoundEndedEvent) event);
        } else if (event instanceof GameWonEvent) {
            GameWonEvent won = (GameWonEvent) event;
            finished = true;
            TextView result = findViewById(R.id.resultado);
            // won.scores[1 - won.team] is the other team's score, so two teams are expected.
            result.setText(getString(R.string.resultado_partida, ((Team) teams.get(won.team)).getName(),
                    won.scores[won.team], won.scores[1 - won.team]));
            result.setVisibility(View.VISIBLE);
            // Example: a strategy sum of 3 and a win by team 0 count gamesWon2.
            count((won.team == 0 ? "gamesWon" : "gamesLost") + (config.getStrategySum() - 1));
            stats.inProgress = false;
            stats.save(this);
            // The result stays up for ten ticks before the screen returns to the start screen.
            handler.postDelayed(this::goHome, animationDelay * 10L);
        }

    }

    /**
     * Marcador
     */
    private void showScores(int[] scores) {

        TextView scoreView = findViewById(R.id.marcador);
        // Reads lastDeal's round, so a deal must have been shown; scores are indexed by team.
        scoreView.setText(getString(R.string.marcador, lastDeal.round, ((Team) teams.get(0)).getName(), scores[0],
                ((Team) teams.get(1)).getName(), scores[1]));

    }

    /**
     * Mostrar bocadillo de un jugador
     *
     * @param seat asiento
     * @param text texto
     * @param keep true: queda hasta el próximo reparto; false: se oculta tras tres animaciones
     */
    void showBubble(int seat, String text, boolean keep) {

        TextView bubble = bubbles[seat];
        bubble.setText(text);
        bubble.setVisibility(View.VISIBLE);
        if (!keep) {
            // A later bubble with another text stays.
            handler.postDelayed(() -> {
                if (text.contentEquals(bubble.getText())) {
                    bubble.setVisibility(View.INVISIBLE);
                }
            }, animationDelay * 3L);
        }

    }

    /**
     * Redibujar un asiento: avatar y nombre; las fichas del jugador o cuántas tiene un rival
     */
    void refreshPlayer(int seat) {

        String name = config.getPlayerName(seat);
        // The avatar drawable is looked up using the player's name as a resource name.
        avatars[seat].setImageResource(getResources().getIdentifier(name, "drawable", getPackageName()));
        // Only the first letter is capitalised for display.
        name = name.substring(0, 1).toUpperCase() + name.substring(1);

        if (seat != 0) {
            nameViews[seat].setText(getString(R.string.nombre_fichas, name, tileCounts[seat]));
            return;
        }

        nameViews[0].setText(name);
        // Seat 0's hand is rebuilt from handTiles, so the new views drop any dimming from
        // openTurn; each view is half as wide as it is tall.
        handLayout.removeAllViews();
        for (Object ficha : handTiles) {
            TileView tile = new TileView(this);
            tile.setFicha((DominoTile) ficha);
            tile.setOnClickListener(this::onTileClick);
            handLayout.addView(tile, new LinearLayout.LayoutParams(tileHeight / 2, tileHeight));
        }

    }

    /**
     * Abrir el turno del jugador
     */
    private void openTurn() {

        // Moving the list out of pendingPlays keeps nextEvent from opening the turn twice.
        jugadas = pendingPlays;
        pendingPlays = null;

        // Tiles that fit no end are dimmed.
        for (int i = 0; i < handLayout.getChildCount(); i++) {
            TileView tile = (TileView) handLayout.getChildAt(i);
            // The dimming stays until the next refreshPlayer rebuilds the hand.
            if (playsOf(tile.getFicha()).isEmpty()) {
                tile.setColorFilter(ContextCompat.getColor(this, R.color.black_overlay));
            }
        }

    }

    /**
     * Jugadas posibles con una ficha: una, o dos si encaja en ambos extremos
     */
    private List playsOf(DominoTile ficha) {

        List plays = new ArrayList();
        for (Object jugada : jugadas) {
            // Compares by identity, so only plays holding the very tile object shown in the hand
            // match.
            if (((Jugada) jugada).ficha() == ficha) {
                plays.add(jugada);
            }
        }
        return plays;

    }

    /**
     * Pulsada una ficha de la mano
     */
    private void onTileClick(View view) {

        // Taps outside an open turn are ignored.
        if (jugadas == null) {
            return;
        }

        TileView tile = (TileView) view;
        List plays = playsOf(tile.getFicha());
        // A tile that fits no end is refused.
        if (plays.isEmpty()) {
            return;
        }

        // Clears a highlight left by an earlier selection that fitted both ends.
        tileBoard.resetColors();
        selected = null;
        if (plays.size() == 1) {
            play((Jugada) plays.get(0));
        } else {
            // Fits both ends: a touch on the board picks the end.
            selected = tile;
            tileBoard.highlightPlayable(tile.getFicha());
        }

    }

    /**
     * Tocada la mesa: elige el extremo más cercano para la ficha seleccionada
     */
    private boolean onBoardTouch(View view, MotionEvent event) {

        if (selected != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            // A chooseEnd result of 0 is matched to plays with porIzquierda true.
            boolean endOne = tileBoard.chooseEnd(selected.getFicha(), new int[]{(int) event.getX(), (int) event.getY()}) == 0;
            for (Object jugada : playsOf(selected.getFicha())) {
                if (((Jugada) jugada).porIzquierda() == endOne) {
                    play((Jugada) jugada);
                    return true;
                }
            }
        }
        // Every touch is consumed; with no selection or no matching play, nothing happens and any
        // selection stays.
        return true;

    }

    /**
     * Jugar: el turno se cierra y la partida sigue
     */
    private void play(Jugada jugada) {

        tileBoard.resetColors();
        // Closing the turn before answering keeps a second tap from playing again.
        jugadas = null;
        selected = null;
        player.decidirLado(jugada);

    }

    /**
     * Aceptada la oferta: mostrar el anuncio
     */
    private void onChangeAccepted(View view) {

        findViewById(R.id.oferta).setVisibility(View.GONE);
        // Cleared before the ad is shown, so only a reward earned by this ad counts.
        rewardEarned = false;
        rewardedAd.setFullScreenContentCallback(new RewardAdCallback(this, game));
        rewardedAd.show(this, rewardItem -> rewardEarned = true);

    }

    /**
     * Rechazada la oferta
     */
    private void onChangeDeclined(View view) {

        findViewById(R.id.oferta).setVisibility(View.GONE);
        // Reported to the reward state before resumeGame reads isEarned.
        game.rewardState().onRewardFailed();
        resumeGame();

    }

    /**
     * Seguir tras la oferta: con la recompensa, la misma ronda se reparte de nuevo con los mismos
     * tantos; sin ella, la ronda sigue con las mismas fichas.
     */
    void resumeGame() {

        if (game.rewardState().isEarned()) {
            // resumeGame takes the opener; the dealer is the seat before it.
            game.resumeGame(config.getTargetPoints(), (lastDeal.dealer + 1) % 4, lastDeal.scores, lastDeal.round - 1);
        } else {
            // Without the reward, the held round-start answer is finally given.
            player.rondaTerminada(false);
        }

        // A shown ad cannot be shown again.
        if (rewardedAd == null) {
            loadAd();
        }

    }

    /**
     * Cargar anuncio con recompensa
     */
    private void loadAd() {

        RewardedAd.load(this, getString(R.string.id_anuncio_recompensa), new AdRequest.Builder().build(),
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        // Loading is asynchronous; until an ad arrives, rewardedAd stays null and
                        // nextEvent makes no offer.
                        rewardedAd = ad;
                    }
                });

    }

    /**
     * Estadísticas de una ronda, por el asiento que salió y por quién dominó
     */
    private void countRound(RoundEndedEvent ended) {

        // Example: team 0 winning with seat 2 as opener counts roundsWonP3; team -1 counts as
        // Tied.
        count("rounds" + (ended.team == 0 ? "Won" : (ended.team == 1 ? "Lost" : "Tied")) + "P" + (opener + 1));

        // Blocked rounds are counted by team; other rounds by the winner's seat, with 0 the
        // player, 2 the partner, and 1 and 3 the rivals.
        if (ended.blocked) {
            if (ended.team == 0) {
                stats.closedWonMe++;
                stats.pointsWonClosing += ended.points;
            } else if (ended.team == 1) {
                stats.closedLostMe++;
                stats.pointsLostClosing += ended.points;
            } else {
                stats.closedTied++;
            }
        } else if (roundWinner == 0) {
            stats.roundsWonMe++;
            stats.pointsWonMe += ended.points;
        } else if (roundWinner == 2) {
            stats.roundsWonPartner++;
            stats.pointsWonPartner += ended.points;
        } else if (roundWinner == 1) {
            stats.roundsWonOthers1++;
            stats.pointsLostMe += ended.points;
        } else {
            stats.roundsWonOthers2++;
            stats.pointsLostPartner += ended.points;
        }

        stats.save(this);

    }

    /**
     * Sumar uno al contador de GameStats con ese nombre
     */
    private void count(String field) {

        try {
            // getField finds only public fields; a missing name prints a stack trace and counts
            // nothing.
            Field counter = GameStats.class.getField(field);
            counter.setLong(stats, counter.getLong(stats) + 1);
        } catch (ReflectiveOperationException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Volver a la pantalla de inicio
     */
    private void goHome() {

        Intent intent = new Intent(this, InicioActivity.class);
        // CLEAR_TOP returns to an existing start screen instead of stacking a new one, and finish
        // closes this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

    }

    @Override
    public void iniciarRonda(OyenteJugador jugador) {
        // Requests only store the answer target and a flag; nextEvent answers them on a later
        // tick.
        player = jugador;
        roundPending = true;
    }

    @Override
    public void pedirLado(OyenteJugador jugador, int puntosPalo0) {
        player = jugador;
        sidePending = true;
    }

    @Override
    public void pedirJugada(OyenteJugador jugador, List jugadas) {
        player = jugador;
        // The play list is held until the queue empties, then opened by openTurn.
        pendingPlays = jugadas;
    }

    /**
     * Preparar layout y empezar la partida
     *
     * @param savedInstanceState bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_domino);

        config = new GameConfig(this);
        // Example: a speed of 50 gives 500 ms per tick.
        animationDelay = config.getSpeed() * 10;
        // A main-looper handler keeps the loop, the bubble timers and the game answers on the UI
        // thread.
        handler = new Handler(Looper.getMainLooper());
        analytics = FirebaseAnalytics.getInstance(this);

        /* ESTADÍSTICAS */
        stats = new GameStats();
        stats.load(this);
        // Marked in progress until the game is won or the screen closes.
        stats.inProgress = true;

        /* VISTAS */
        boardLayout = findViewById(R.id.tablero);
        boardLayout.setOnTouchListener(this::onBoardTouch);
        handLayout = findViewById(R.id.mano);
        // These arrays are indexed by seat: player, right, partner, left.
        avatars = new ImageView[]{findViewById(R.id.avatar_jugador), findViewById(R.id.avatar_derecho),
                findViewById(R.id.avatar_compi), findViewById(R.id.avatar_izquierdo)};
        nameViews = new TextView[]{findViewById(R.id.nombre_jugador), findViewById(R.id.nombre_derecho),
                findViewById(R.id.nombre_compi), findViewById(R.id.nombre_izquierdo)};
        bubbles = new TextView[]{findViewById(R.id.bocadillo_jugador), findViewById(R.id.bocadillo_derecho),
                findViewById(R.id.bocadillo_compi), findViewById(R.id.bocadillo_izquierdo)};
        findViewById(R.id.cambiar_si).setOnClickListener(this::onChangeAccepted);
        findViewById(R.id.cambiar_no).setOnClickListener(this::onChangeDeclined);

        // Example: 60 dp at density 2 gives tiles 120 px tall, drawn in the hand 60 px wide.
        tileHeight = (int) (getResources().getInteger(R.integer.alto_ficha_dp) * getResources().getDisplayMetrics().density);
        tileBoard = new TileBoard(boardLayout, this);
        tileBoard.setAnimDuration(animationDelay);

        /* ANUNCIO CON RECOMPENSA */
        if (config.isRewardsEnabled()) {
            loadAd();
        }

        /* JUGADORES Y PARTIDA */
        game = new GameController(config.isStartWithSixDouble(), config.getScoringRules(), config.isNormalExit());
        // The human is added first, then the three computer players.
        JugadorHumano human = new JugadorHumano(config.getPlayerName(0));
        human.setInterfaz(this);
        game.addPlayer(human);
        try {
            for (int i = 1; i < 4; i++) {
                game.addPlayer(new JugadorEstrategico(config.getPlayerName(i), config.getPlayerStrategy(i)));
            }
        } catch (ReflectiveOperationException ex) {
            // GameConfig only names the three strategy classes.
            throw new IllegalStateException(ex);
        }
        game.startGame(config.getTargetPoints());

        // The first tick runs after startGame, on a later pass of the main looper.
        handler.post(this::nextEvent);

    }

    /**
     * Salir de la pantalla: una partida sin terminar cuenta como abandonada
     */
    @Override
    protected void onDestroy() {

        // Removes the loop and every pending bubble timer or return to the start screen.
        handler.removeCallbacksAndMessages(null);
        // A finished game was already saved when it was won.
        if (!finished) {
            count("gamesAbandoned" + (config.getStrategySum() - 1));
            stats.inProgress = false;
            stats.save(this);
        }
        super.onDestroy();

    }

}
