/*
 * Runs one round as a chain of callbacks. start deals and asks each player to begin; onRoundEnded
 * waits for every player, then offers each one its pip total; onHandDealt waits again and picks
 * the opener; each onMoveMade or onPass passes the turn on until terminar scores. The board, the
 * pass records, turno and the counters are shared by these calls, which must arrive in that order.
 * A player that answers inside the call it was given nests the next step on the same stack.
 */
package app.domino;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ixrabex.domino.jugadores.Jugador;
import juego.Jugada;
import juego.Mano;
import model.Team;
import modelo.DominoTile;
import modelo.Tablero;

/**
 * One round of four players. It deals, waits until every player is ready and has answered the
 * deal, then gives the turns until a hand is empty or four passes in a row block the round, and
 * scores it. Players answer through the GameListener calls, at once or later; each step goes on
 * when the last answer of the step before is in, on the thread of that answer.
 */
public class Round implements GameListener {
    /**
     * Seat order: a player's index here is the seat number sent to the listener.
     */
    private List<Jugador> players;
    private Jugador dealer;
    private List<Team> teams;
    /**
     * A value matching none of the GameConfig rules tested in terminar scores every round as zero.
     */
    private int scoringRules;
    private boolean primera;
    private Jugador followedPlayer;
    private RoundListener listener;
    private Tablero tablero;
    /**
     * For every player, the ids of the two-value tiles made of the open ends each time it passed.
     */
    private Map<Jugador, List<Integer>> pases;
    /**
     * Player whose answer is awaited; when a round is won by emptying a hand, this player is named
     * the winner.
     */
    private Jugador turno;
    private int pasesSeguidos;
    /**
     * listos and repartidos count the answers to the two opening steps, and each step goes on when
     * its count reaches players.size().
     */
    private int listos;
    private int repartidos;

    /**
     * salidaLibre is taken as GameController gives it; no rule reads it.
     */
    public Round(List<Jugador> players, Jugador dealer, List<Team> teams, int scoringRules, boolean primera, boolean salidaLibre) {
        this.players = players;
        this.dealer = dealer;
        this.teams = teams;
        this.scoringRules = scoringRules;
        this.primera = primera;
    }

    /**
     * When set, the first turn goes to the player after this one instead of after the dealer.
     */
    public void setFollowedPlayer(Jugador player) {
        this.followedPlayer = player;
    }

    public void setListener(RoundListener listener) {
        this.listener = listener;
    }

    /**
     * Shuffles the 28 tiles, seven to each player, and asks every player to start the round.
     */
    public void start() {
        List<DominoTile> domino = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            for (int j = i; j < 7; j++) {
                domino.add(new DominoTile(i, j));
            }
        }
        Collections.shuffle(domino);
        this.tablero = new Tablero();
        this.pases = new HashMap<>();
        for (int k = 0; k < this.players.size(); k++) {
            Mano mano = new Mano();
            for (int l = 0; l < 7; l++) {
                // Four players of seven tiles take all 28, which are built from every pair with 0
                // <= i <= j <= 6.
                mano.agregar(domino.remove(0));
            }
            this.players.get(k).setMano(mano);
            this.pases.put(this.players.get(k), new ArrayList<>());
        }
        this.listener.onHandsDealt(this.copiarManos());
        for (int m = 0; m < this.players.size(); m++) {
            this.players.get(m).iniciarRonda(this);
        }
    }

    /**
     * Copies each hand into a new list per seat, so later plays do not change lists already given
     * to the listener.
     */
    private List[] copiarManos() {
        List[] fichas = new List[this.players.size()];
        for (int i = 0; i < fichas.length; i++) {
            fichas[i] = new ArrayList(this.players.get(i).getMano().fichas());
        }
        return fichas;
    }

    private Jugador siguiente(Jugador p) {
        // Wraps in a circle: with four players, index 3 goes to 0.
        return this.players.get((this.players.indexOf(p) + 1) % this.players.size());
    }

    private int equipo(Jugador p) {
        for (int i = 0; i < this.teams.size(); i++) {
            if (this.teams.get(i).getPlayers().contains(p)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A player is ready. The flag carries no rule here.
     */
    @Override
    public void onRoundEnded(Jugador player, boolean tanteo) {
        this.listos++;
        // Only the last arrival goes on, and each player is then offered its own pip total.
        if (this.listos == this.players.size()) {
            for (int i = 0; i < this.players.size(); i++) {
                Jugador p = this.players.get(i);
                p.elegirLado(this, p.puntos());
            }
        }
    }

    /**
     * A player has answered the deal. After the last one, the six-double holder opens the first
     * round under that rule; otherwise the player after the dealer (or after the followed player)
     * has the first turn.
     */
    @Override
    public void onHandDealt(Jugador player) {
        this.repartidos++;
        if (this.repartidos == this.players.size()) {
            if (this.primera) {
                for (int i = 0; i < this.players.size(); i++) {
                    Jugador p = this.players.get(i);
                    Iterator it = p.getMano().fichas().iterator();
                    while (it.hasNext()) {
                        DominoTile ficha = (DominoTile) it.next();
                        if (ficha.getFirst() == 6 && ficha.getSecond() == 6) {
                            // Set before abrirRonda so that onMoveMade credits the opening move to
                            // the six-double holder.
                            this.turno = p;
                            p.abrirRonda(this, this.tablero);
                            return;
                        }
                    }
                }
            }
            // Example: with the dealer at seat 3 and no followed player, seat 0 starts.
            this.onTurnStarted(this.siguiente(this.followedPlayer != null ? this.followedPlayer : this.dealer));
        }
    }

    @Override
    public void onTurnStarted(Jugador player) {
        this.turno = player;
        player.jugarTurno(this, this.tablero, this.pases, this.players);
    }

    /**
     * The player on turn has taken the tile from its hand; the round lays it.
     */
    @Override
    public void onMoveMade(Jugada lastMove) {
        // The tile is laid before the report, so fichasJugadas() already counts it; the round's
        // first tile reports 1.
        this.tablero.colocar(lastMove);
        this.pasesSeguidos = 0;
        this.listener.onTilePlayed(lastMove.ficha(), lastMove.porIzquierda(), this.tablero.fichasJugadas(), this.players.indexOf(this.turno));
        // Checked after laying, so laying the last tile ends the round with turno as the winner.
        if (this.turno.manoVacia()) {
            this.terminar(false);
        } else {
            this.onTurnStarted(this.siguiente(this.turno));
        }
    }

    /**
     * The player had no tile to play: a pass. The fourth pass in a row blocks the round.
     */
    @Override
    public void onPass(Jugador player) {
        // Stores the two open ends the player could not match; every later jugarTurno receives
        // this record.
        this.pases.get(player).add(Tablero.idFicha(this.tablero.extremo(true), this.tablero.extremo(false)));
        this.pasesSeguidos++;
        // The flag is true only on the third pass in a row; the fourth pass is still reported,
        // with false.
        this.listener.onPass(this.players.indexOf(player), this.pasesSeguidos == 3);
        if (this.pasesSeguidos == 4) {
            this.terminar(true);
        } else {
            this.onTurnStarted(this.siguiente(player));
        }
    }

    /**
     * Scores the round. A blocked round goes to the team with fewer pips and its player with
     * fewest pips; on equal pips nobody scores and the winner is the player with fewest pips.
     */
    private void terminar(boolean tranque) {
        int[] pips = new int[this.players.size()];
        int[] porEquipo = new int[this.teams.size()];
        for (int i = 0; i < pips.length; i++) {
            pips[i] = this.players.get(i).puntos();
            porEquipo[this.equipo(this.players.get(i))] += pips[i];
        }
        Jugador ganador = this.turno;
        int ganadores = this.equipo(ganador);
        if (tranque) {
            this.listener.onCounts(pips);
            // Example: team totals 20 and 15 give team 1; 18 and 18 give -1.
            ganadores = porEquipo[0] < porEquipo[1] ? 0 : (porEquipo[1] < porEquipo[0] ? 1 : -1);
            ganador = null;
            for (int j = 0; j < pips.length; j++) {
                Jugador p = this.players.get(j);
                // Strict < keeps the earlier seat on equal pips: eligible pips 4, 7, 4 pick the
                // first 4.
                if ((ganadores == -1 || this.equipo(p) == ganadores) && (ganador == null || pips[j] < ganador.puntos())) {
                    ganador = p;
                }
            }
        }
        int puntos = 0;
        if (ganadores != -1) {
            for (int k = 0; k < pips.length; k++) {
                // Example with pips 0, 5, 3, 8 and the winners at seats 0 and 2: default rules add
                // all of them for 16, and race rules add the losers' 5 and 8 for 13.
                if (this.scoringRules == GameConfig.RULES_DEFAULT || (this.scoringRules == GameConfig.RULES_RACE && this.equipo(this.players.get(k)) != ganadores)) {
                    puntos += pips[k];
                }
            }
            if (this.scoringRules == GameConfig.RULES_FIXED_ROUNDS) {
                puntos = 25;
            }
        }
        List[] fichas = this.copiarManos();
        // For a blocked round, onCounts has already come before these three calls.
        this.listener.onHandsRevealed(fichas, ganador);
        this.listener.onScore(ganadores, puntos);
        this.listener.onRoundEnded(fichas, puntos, ganadores, ganador, tranque, ganador.getMano());
    }
}
