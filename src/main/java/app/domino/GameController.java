/*
 * Runs a four-seat domino match of two teams and turns each round callback into a GameEvent on a
 * queue that the caller drains with pollEvent. Players must be added with addPlayer before
 * startGame or resumeGame, which return silently unless the count equals GameConfig's player
 * count. Both methods rebuild teams, reset scores and queue GameStartedEvent. A new game starts at
 * once when six-double start is on, or otherwise first draws tiles to pick the starter. After each
 * round end the controller adds the points and either queues GameWonEvent or starts the next
 * round. Every enqueue retries itself when put is interrupted.
 */
package app.domino;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import events.AcceptEvent;
import events.CountsEvent;
import events.CustodyEvent;
import events.GameEvent;
import events.GameStartedEvent;
import events.GameWonEvent;
import events.HandsDealtEvent;
import events.HandsRevealedEvent;
import events.PassEvent;
import events.RequestEvent;
import events.RoundEndedEvent;
import events.ScoreEvent;
import events.StarterDrawEvent;
import events.TilePlayedEvent;

import model.GameEventListener;
import model.Team;
import modelo.DominoTile;
import juego.Mano;
import ixrabex.domino.jugadores.Jugador;
import rewards.RewardHandler;
import rewards.RewardState;

public class GameController implements RoundListener, GameEventListener, RewardHandler {
    private final RewardState rewardState = new RewardState();
    private List<Jugador> players;
    private List<Team> teams;
    /**
     * Created without a capacity limit, so put does not wait for space; an interrupt is the only
     * failure the callbacks handle.
     */
    private BlockingQueue<GameEvent> eventQueue;
    /**
     * Handed to every new Round. The draw, resumeGame, a first-round six-double and a non-normal
     * round exit store the seat before the chosen player.
     */
    private Jugador currentPlayer;
    private Jugador followedPlayer;
    /**
     * Points per team, indexed like teams. Events receive copies, except GameWonEvent, which gets
     * this array.
     */
    private int[] teamScores;
    private int roundNumber;
    private int lastRoundStart;
    private int targetScore;
    private int scoringRules;
    private boolean startWithSixDouble;
    private boolean exitNormally;
    /**
     * Seat offset between partners: seat k pairs with seat (k + 2) mod 4.
     */
    private final int teamSize;

    public GameController(boolean startWithSixDouble, int scoringRules, boolean exitNormally) {
        this.teamSize = 2;
        this.lastRoundStart = -1;
        this.startWithSixDouble = startWithSixDouble;
        this.scoringRules = scoringRules;
        this.exitNormally = exitNormally;
        this.players = new ArrayList<>();
        this.eventQueue = new LinkedBlockingQueue<>();
    }

    // Player seated three places after the given one.
    private Jugador previousPlayer(Jugador p) {
        // With four players, index 0 gives 3 and index 2 gives 1, the seat before.
        int myIndex = this.players.indexOf(p);
        return this.players.get((myIndex + 3) % this.players.size());
    }

    /**
     * Seats go to teams by index modulo the team count. With two teams, seats 0 and 2 form team 0
     * and seats 1 and 3 form team 1, matching the partners set two seats apart.
     */
    private void createPlayers(String[] teamNames) {
        this.teams = new ArrayList<>();
        this.teamScores = new int[teamNames.length];
        for (int i = 0; i < teamNames.length; i++) {
            this.teams.add(new Team(teamNames[i]));
            this.teamScores[i] = 0;
        }
        for (int j = 0; j < this.players.size(); j++) {
            this.teams.get(j % teamNames.length).addPlayer(this.players.get(j));
        }

        for (int k = 0; k < this.players.size(); k++) {
            this.players.get(k).setCompanero(this.players.get((k + this.teamSize) % 4));
        }
    }

    private void queueGameWon(int ganadores) {
        try {
            // The live score array is passed, not a copy.
            this.eventQueue.put(new GameWonEvent(this.teamScores, ganadores));
        } catch (InterruptedException ex) {
            this.queueGameWon(ganadores);
        }
    }

    /**
     * The round counter rises before the round is built. More than two rounds past lastRoundStart
     * makes the round follow followedPlayer. For example, lastRoundStart 3 qualifies from round 6,
     * and -1 qualifies from round 2.
     */
    private void startRound(boolean primera, boolean salidaLibre) {
        this.roundNumber++;
        Round ronda = new Round(this.players, this.currentPlayer, this.teams, this.scoringRules, primera, salidaLibre);
        if (this.roundNumber - this.lastRoundStart > 2) {
            ronda.setFollowedPlayer(this.followedPlayer);
        }
        // The listener is set before start so that any callback the round makes reaches this
        // controller.
        ronda.setListener(this);
        ronda.start();
    }

    private void dealAndStart() {
        // Builds the 28 distinct tiles, one per pair i <= j with values 0 to 6.
        List<DominoTile> domino = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            for (int j = i; j < 7; j++) {
                domino.add(new DominoTile(i, j));
            }
        }
        Collections.shuffle(domino);
        DominoTile[] fichas = new DominoTile[this.players.size()];
        for (int k = 0; k < this.players.size(); k++) {
            // Each seat takes the next tile off the shuffled list, one tile per player.
            fichas[k] = domino.remove(0);
        }
        boolean empate = false;
        DominoTile mayor = null;
        int winner = -1;
        // The highest total wins. An equal total sets empate and takes the lead only when its
        // getFirst is larger, and a later higher total clears empate. For totals 7, 9, 9, 4, seat
        // 1 leads, seat 2 ties and sets empate, and seat 3 changes nothing.
        for (int l = 0; l < this.players.size(); l++) {
            if (mayor != null && fichas[l].getTotal() <= mayor.getTotal()) {
                if (fichas[l].getTotal() == mayor.getTotal()) {
                    empate = true;
                    if (fichas[l].getFirst() > mayor.getFirst()) {
                        mayor = fichas[l];
                        winner = l;
                    }
                }
            } else {
                mayor = fichas[l];
                winner = l;
                empate = false;
            }
        }
        try {
            // The index is the seat chosen at random in startGame, read before currentPlayer moves
            // to the seat before the winner.
            this.eventQueue.put(new StarterDrawEvent(this.players.indexOf(this.currentPlayer), fichas, winner, empate));
            this.currentPlayer = this.previousPlayer(this.players.get(winner));
            this.startRound(false, this.exitNormally);
        } catch (InterruptedException ex) {
            // A retry reshuffles, so the repeated draw can pick another starter; nothing else has
            // changed at this point.
            this.dealAndStart();
        }
    }

    @Override
    public void onPass(int numero, boolean triplePase) {
        try {
            // As in every callback, only the put can throw, so the retry queues the event exactly
            // once.
            this.eventQueue.put(new PassEvent(numero, triplePase));
        } catch (InterruptedException ex) {
            this.onPass(numero, triplePase);
        }
    }

    @Override
    public void onHandsDealt(List[] fichas) {
        try {
            // Scores are copied so later rounds don't change the event; the round number is the
            // one startRound has just raised.
            this.eventQueue.put(new HandsDealtEvent(fichas, Arrays.copyOf(this.teamScores, this.teamScores.length), this.players.indexOf(this.currentPlayer), this.roundNumber));
        } catch (InterruptedException ex) {
            this.onHandsDealt(fichas);
        }
    }

    @Override
    public void onTilePlayed(DominoTile ficha, boolean cabeza, int posicion, int jugador) {
        try {
            this.eventQueue.put(new TilePlayedEvent(ficha, cabeza, posicion, jugador));
            // On the first round of a six-double start, the seat before whoever played 6-6 is
            // stored. If seat 2 plays it, currentPlayer becomes seat 1, and a normal exit then
            // passes the next round to seat 2.
            if (this.startWithSixDouble && this.roundNumber == 1 && ficha.getFirst() == 6 && ficha.getSecond() == 6) {
                this.currentPlayer = this.players.get((jugador + 3) % 4);
            }
        } catch (InterruptedException ex) {
            this.onTilePlayed(ficha, cabeza, posicion, jugador);
        }
    }

    @Override
    public void onRequest(Jugador solicita) {
        try {
            this.eventQueue.put(new RequestEvent(solicita));
        } catch (InterruptedException ex) {
            this.onRequest(solicita);
        }
    }

    @Override
    public void onAccept(Jugador acepta, int jugador) {
        try {
            this.eventQueue.put(new AcceptEvent(acepta, jugador));
        } catch (InterruptedException ex) {
            this.onAccept(acepta, jugador);
        }
    }

    @Override
    public void onHandsRevealed(List[] fichas, Jugador p) {
        try {
            this.eventQueue.put(new HandsRevealedEvent(fichas, this.players.indexOf(p)));
        } catch (InterruptedException ex) {
            this.onHandsRevealed(fichas, p);
        }
    }

    @Override
    public void onScore(int ganadores, int puntos) {
        try {
            this.eventQueue.put(new ScoreEvent(ganadores, puntos));
        } catch (InterruptedException ex) {
            this.onScore(ganadores, puntos);
        }
    }

    @Override
    public void onRoundEnded(List[] fichas, int puntos, int ganadores, Jugador ganador, boolean tranque, Mano mano) {
        try {
            // ganadores of -1 means no team scores and the game cannot end this round.
            if (ganadores != -1) {
                this.teamScores[ganadores] += puntos;
            }
            // The game ends when the winning team reaches or passes the target: with 100 as
            // target, 92 plus 10 gives 102 and ends it.
            boolean fin = ganadores != -1 && this.teamScores[ganadores] >= this.targetScore;
            this.eventQueue.put(new RoundEndedEvent(fichas, puntos, ganadores, Arrays.copyOf(this.teamScores, this.teamScores.length), tranque, fin, mano));
            if (fin) {
                this.queueGameWon(ganadores);
            } else {
                // A normal exit rotates the start one seat onward; otherwise the round's winner
                // leads, stored as the seat before it.
                if (this.exitNormally) {
                    this.currentPlayer = this.getNextPlayer(this.currentPlayer);
                } else {
                    this.currentPlayer = this.previousPlayer(ganador);
                }
                this.startRound(false, this.exitNormally);
            }
        } catch (InterruptedException ex) {
            // The retry adds the round's points again.
            if (ganadores != -1) {
                this.teamScores[ganadores] -= puntos;
            }
            this.onRoundEnded(fichas, puntos, ganadores, ganador, tranque, mano);
        }
    }

    @Override
    public void onCustody(Jugador mano, List fichasCustodia) {
        try {
            this.eventQueue.put(new CustodyEvent(mano, fichasCustodia));
        } catch (InterruptedException ex) {
            this.onCustody(mano, fichasCustodia);
        }
    }

    @Override
    public void onCounts(int[] pips) {
        try {
            this.eventQueue.put(new CountsEvent(pips));
        } catch (InterruptedException ex) {
            this.onCounts(pips);
        }
    }

    public void addPlayer(Jugador player) {
        this.players.add(player);
    }

    /**
     * Applies only to rounds started after this call, and only once the markRoundStart gap has
     * passed.
     */
    public void setFollowedPlayer(Jugador player) {
        this.followedPlayer = player;
    }

    @Override
    public RewardState rewardState() {
        return this.rewardState;
    }

    public int indexOfPlayer(Jugador player) {
        return this.players.indexOf(player);
    }

    public GameEvent pollEvent() {
        // Does not block: it returns null when no event is waiting.
        return this.eventQueue.poll();
    }

    /**
     * After a call at round r, the rounds numbered r + 1 and r + 2 start without the followed
     * player, and from round r + 3 they have it again.
     */
    public void markRoundStart() {
        this.lastRoundStart = this.roundNumber;
    }

    public void startGame(int puntos) {
        GameConfig cfg = GameConfig.getInstance();
        // Returns silently unless every seat from the config has a player.
        if (this.players.size() != cfg.getPlayerCount()) {
            return;
        }
        this.roundNumber = 0;
        this.createPlayers(cfg.getTeamNames());
        this.targetScore = puntos;
        // Replaces the array that createPlayers made, so all team scores start at zero.
        this.teamScores = new int[this.teams.size()];
        int firstIndex = new Random().nextInt(this.players.size());
        this.currentPlayer = this.players.get(firstIndex);
        try {
            this.eventQueue.put(new GameStartedEvent(this.players, this.teams, this.targetScore));
            // With a six-double start the draw is skipped and the round is built as the first one.
            if (this.startWithSixDouble) {
                this.startRound(true, this.exitNormally);
            } else {
                this.dealAndStart();
            }
        } catch (InterruptedException ex) {
            // A retry repeats the whole start: new teams, zero scores and a new random first seat.
            this.startGame(puntos);
        }
    }

    public void resumeGame(int puntos, int quien, int[] scores, int ronda) {
        GameConfig cfg = GameConfig.getInstance();
        if (this.players.size() != cfg.getPlayerCount()) {
            return;
        }
        // The next startRound raises this, so resuming at 3 plays round 4.
        this.roundNumber = ronda;
        this.createPlayers(cfg.getTeamNames());
        this.targetScore = puntos;
        this.teamScores = new int[this.teams.size()];
        // Only two team scores are restored, so scores needs at least two entries.
        this.teamScores[0] = scores[0];
        this.teamScores[1] = scores[1];
        // Stores the seat before quien: quien 0 gives seat 3.
        this.currentPlayer = this.players.get((quien + 3) % 4);
        try {
            this.eventQueue.put(new GameStartedEvent(this.players, this.teams, this.targetScore));
            // The round counts as the first only when resuming at round 0 with a six-double start.
            this.startRound(ronda == 0 && this.startWithSixDouble, this.exitNormally);
        } catch (InterruptedException ex) {
            this.resumeGame(puntos, quien, scores, ronda);
        }
    }

    public Jugador getNextPlayer(Jugador player) {
        int myIndex = this.players.indexOf(player);
        // Wraps around: seat 3 is followed by seat 0.
        return this.players.get((myIndex + 1) % this.players.size());
    }
}
