/*
 * Tests whole games through GameController and single rounds through Round. The game tests seat
 * four computer players, drain every event queued, and replay the events in check. check rebuilds
 * hands and ends to validate each event, then returns per-round facts that the tests compare for
 * dealer, opener and winner order. The round tests build a Round directly with Fixed players whose
 * hands are set at round start. This class is the round's listener and keeps counts, team, points,
 * winner and the blocked flag for the assertions.
 */
package app.domino;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

import events.*;
import ixrabex.domino.jugadores.Jugador;
import ixrabex.domino.jugadores.JugadorEstrategico;
import juego.Mano;
import model.Team;
import modelo.DominoTile;
import modelo.Tablero;

public class RoundTest implements RoundListener {

    // ---- whole games through GameController, four computer players seated as the game screen does

    private final List<Jugador> seats = new ArrayList<>();

    /**
     * Each seat gets the name and strategy class GameConfig gives it. seats keeps the same player
     * objects, so a test can pass one back, as setFollowedPlayer does.
     */
    private GameController controller(boolean sixDouble, int rules, boolean exitNormally) throws Exception {
        GameController gc = new GameController(sixDouble, rules, exitNormally);
        GameConfig cfg = GameConfig.getInstance();
        for (int i = 0; i < 4; i++) {
            seats.add(new JugadorEstrategico(cfg.getPlayerName(i), cfg.getPlayerStrategy(i)));
            gc.addPlayer(seats.get(i));
        }
        return gc;
    }

    private static List<GameEvent> drain(GameController gc) {
        List<GameEvent> ev = new ArrayList<>();
        // Pulls until pollEvent returns null. check expects a GameWonEvent last, so the whole game
        // must already be queued when startGame or resumeGame returns.
        for (GameEvent e = gc.pollEvent(); e != null; e = gc.pollEvent()) ev.add(e);
        return ev;
    }

    /**
     * Checks every event of a game against the hands dealt and the board (turn order, plays that
     * fit their end, passes only without a fitting tile, blocked after four passes in a row, points
     * by the rule, scores adding up, the winner at the target); returns per round {round, dealer,
     * opener, winner}.
     */
    private static List<int[]> check(List<GameEvent> ev, int rules, int target, int[] scores) {
        assertTrue(ev.get(0) instanceof GameStartedEvent);
        List<int[]> rounds = new ArrayList<>();
        List[] hands = null;
        // e1 and e2 are the open ends (-1 before the opener), turn is the seat due to act (-1
        // until the first play), and run counts passes since the last play.
        int e1 = -1, e2 = -1, turn = -1, run = 0;
        int[] r = null;
        for (GameEvent e : ev) {
            if (e instanceof HandsDealtEvent) {
                HandsDealtEvent h = (HandsDealtEvent) e;
                // The scores shown at each deal must equal the totals this method keeps.
                assertArrayEquals(scores, h.scores);
                hands = h.hands;
                // Seven tiles per hand and 28 distinct ids mean the four hands make up the full
                // set.
                Set<Integer> ids = new HashSet<>();
                for (List hand : hands) {
                    assertEquals(7, hand.size());
                    for (Object f : hand) ids.add(Tablero.idFicha(((DominoTile) f).primero(), ((DominoTile) f).segundo()));
                }
                assertEquals(28, ids.size());
                // Round numbers must be consecutive. The first may be any number, as in a resumed
                // game.
                assertTrue(rounds.isEmpty() || h.round == r[0] + 1);
                // r is {round, dealer, opener, winner}. The opener and winner are filled in later.
                rounds.add(r = new int[]{h.round, h.dealer, -1, -1});
                e1 = e2 = turn = -1;
                run = 0;
            } else if (e instanceof TilePlayedEvent) {
                TilePlayedEvent t = (TilePlayedEvent) e;
                // The first play of a round records the opener. Every later play must come from
                // the seat due.
                if (turn == -1) r[2] = t.seat; else assertEquals(turn, t.seat);
                // Removing from the dealt list proves the seat held the tile. Since DominoTile has
                // no equals, the event must carry the same object that was dealt.
                assertTrue(hands[t.seat].remove(t.tile));
                if (e1 == -1) {
                    e1 = t.tile.primero();
                    e2 = t.tile.segundo();
                } else {
                    // Example: after a 6-6 both ends are 6, and a 6-3 played on end one makes e1
                    // 3.
                    int end = t.endOne ? e1 : e2;
                    assertTrue(t.tile.contiene(end));
                    int open = t.tile.primero() == end ? t.tile.segundo() : t.tile.primero();
                    if (t.endOne) e1 = open; else e2 = open;
                }
                // The next seat is (seat+1) % 4, and a play resets the pass run.
                turn = (t.seat + 1) % 4;
                run = 0;
            } else if (e instanceof PassEvent) {
                PassEvent p = (PassEvent) e;
                assertEquals(turn, p.seat);
                // thirdPass is true only on the third pass in a row.
                assertEquals(++run == 3, p.thirdPass);
                // A pass is valid only if no tile in that hand matches either end.
                for (Object f : hands[p.seat]) assertFalse(((DominoTile) f).contiene(e1) || ((DominoTile) f).contiene(e2));
                turn = (p.seat + 1) % 4;
            } else if (e instanceof HandsRevealedEvent) {
                r[3] = ((HandsRevealedEvent) e).winner;
            } else if (e instanceof RoundEndedEvent) {
                RoundEndedEvent end = (RoundEndedEvent) e;
                // A round is blocked exactly when it ended after four passes in a row.
                assertEquals(run == 4, end.blocked);
                int[] pips = new int[2];
                // Seats 0 and 2 add their pips to team 0, and seats 1 and 3 to team 1.
                for (int i = 0; i < 4; i++) {
                    assertEquals(hands[i], end.hands[i]);
                    for (Object f : hands[i]) pips[i % 2] += ((DominoTile) f).suma();
                }
                // If not blocked, the winning team is the parity of the winner's seat. If blocked,
                // it is the team with fewer pips, or -1 on a tie.
                int team = !end.blocked ? r[3] % 2 : pips[0] < pips[1] ? 0 : pips[1] < pips[0] ? 1 : -1;
                if (!end.blocked) assertTrue(hands[r[3]].isEmpty());
                assertEquals(team, end.team);
                // A tie scores 0. Fixed-round rules give 25, race rules the losing team's pips,
                // and the default all pips left. Example: team pips 5 and 17 score 25, 17 and 22
                // respectively.
                int points = team == -1 ? 0 : rules == GameConfig.RULES_FIXED_ROUNDS ? 25
                        : rules == GameConfig.RULES_RACE ? pips[1 - team] : pips[0] + pips[1];
                assertEquals(points, end.points);
                if (team != -1) scores[team] += points;
                assertArrayEquals(scores, end.scores);
                // The game is over exactly when the scoring team reaches the target.
                assertEquals(team != -1 && scores[team] >= target, end.gameOver);
            }
        }
        // The game must end with GameWonEvent, right after the round that reached the target.
        GameWonEvent won = (GameWonEvent) ev.get(ev.size() - 1);
        assertTrue(won.scores[won.team] >= target);
        assertTrue(((RoundEndedEvent) ev.get(ev.size() - 2)).gameOver);
        return rounds;
    }

    @Test
    public void startGamePlaysAWholeGameAndDealerMovesOnByTheNormalExit() throws Exception {
        GameController gc = controller(false, GameConfig.RULES_DEFAULT, true);
        gc.startGame(100);
        List<GameEvent> ev = drain(gc);
        StarterDrawEvent draw = (StarterDrawEvent) ev.get(1);
        // The draw's winner holds the highest sum among the drawn tiles, and the next line expects
        // that seat to open round one.
        for (DominoTile f : draw.tiles) assertTrue(f.suma() <= draw.tiles[draw.winner].suma());
        List<int[]> rounds = check(ev, GameConfig.RULES_DEFAULT, 100, new int[2]);
        assertEquals(draw.winner, rounds.get(0)[2]);
        for (int i = 0; i < rounds.size(); i++) {
            assertEquals(i + 1, rounds.get(i)[0]);
            // With the normal exit, each round opens from the seat after the dealer, and the
            // dealer moves on one seat per round.
            assertEquals((rounds.get(i)[1] + 1) % 4, rounds.get(i)[2]);
            if (i > 0) assertEquals((rounds.get(i - 1)[1] + 1) % 4, rounds.get(i)[1]);
        }
    }

    @Test
    public void withoutNormalExitTheRoundWinnerOpensNext() throws Exception {
        GameController gc = controller(false, GameConfig.RULES_RACE, false);
        gc.startGame(100);
        List<int[]> rounds = check(drain(gc), GameConfig.RULES_RACE, 100, new int[2]);
        // Without the normal exit, the winner of each round opens the next one.
        for (int i = 1; i < rounds.size(); i++) assertEquals(rounds.get(i - 1)[3], rounds.get(i)[2]);
    }

    @Test
    public void sixDoubleRuleOpensTheFirstRoundWith66ByItsHolder() throws Exception {
        GameController gc = controller(true, GameConfig.RULES_DEFAULT, true);
        gc.startGame(60);
        List<GameEvent> ev = drain(gc);
        HandsDealtEvent dealt = (HandsDealtEvent) ev.get(1);
        TilePlayedEvent first = (TilePlayedEvent) ev.get(2);
        // The first event after the deal is the 6-6, sum 12, played from the hand that was dealt
        // it.
        assertEquals(12, first.tile.suma());
        assertTrue(dealt.hands[first.seat].contains(first.tile));
        check(ev, GameConfig.RULES_DEFAULT, 60, new int[2]);
    }

    @Test
    public void resumeGameStartsFromGivenScoresRoundAndOpener() throws Exception {
        GameController gc = controller(false, GameConfig.RULES_FIXED_ROUNDS, true);
        // Expected in the first round: number 5, after the 4 given; opener seat 2 as given; dealer
        // 1, the seat before it. check starts from scores 30 and 40.
        gc.resumeGame(100, 2, new int[]{30, 40}, 4);
        List<int[]> rounds = check(drain(gc), GameConfig.RULES_FIXED_ROUNDS, 100, new int[]{30, 40});
        assertArrayEquals(new int[]{5, 1, 2}, Arrays.copyOf(rounds.get(0), 3));
    }

    @Test
    public void fromTheThirdRoundAfterMarkTheRoundOpensAfterTheFollowedPlayer() throws Exception {
        GameController gc = controller(false, GameConfig.RULES_FIXED_ROUNDS, true);
        gc.markRoundStart();
        gc.setFollowedPlayer(seats.get(2));
        gc.startGame(100); // a team needs four rounds won
        List<int[]> rounds = check(drain(gc), GameConfig.RULES_FIXED_ROUNDS, 100, new int[2]);
        assertTrue(rounds.size() >= 4);
        // Rounds 1 and 2 open from the seat after the dealer. From round 3 on, the opener is seat
        // 3, the seat after the followed seat 2.
        for (int[] r : rounds) assertEquals(r[0] < 3 ? (r[1] + 1) % 4 : 3, r[2]);
    }

    // ---- one Round with fixed hands, heard through its RoundListener

    /** A computer player that takes a fixed hand once the round has dealt, and keeps the pass map. */
    static class Fixed extends JugadorEstrategico {
        /**
         * Built in the constructor and swapped in at iniciarRonda, before the superclass handles
         * the round start.
         */
        final Mano hand = new Mano();
        Map passes;

        Fixed(int... values) throws Exception {
            super("f", "ixrabex.domino.jugadores.EstrategiaDominoBasica");
            for (int i = 0; i < values.length; i += 2) hand.agregar(new DominoTile(values[i], values[i + 1]));
        }

        @Override
        public void iniciarRonda(GameListener oyente) {
            setMano(hand);
            super.iniciarRonda(oyente);
        }

        @Override
        public void jugarTurno(GameListener oyente, Tablero tablero, Map pases, List jugadores) {
            // Keeps the pass map the round hands over, so tests can read what each player was
            // recorded as passing on.
            passes = pases;
            super.jugarTurno(oyente, tablero, pases, jugadores);
        }
    }

    private int[] counts;
    /**
     * team -2 and points -1 never come from a round, so a missing onScore fails the assertions.
     */
    private int team = -2, points = -1, passes;
    private Jugador winner, revealed;
    private boolean blocked;

    /** Seat 3 deals, the 6-6 holder (seat 0) opens; seats 0 and 2 are team 0. */
    private List<Fixed> play(int rules, Fixed... players) {
        List<Team> teams = Arrays.asList(new Team("a"), new Team("b"));
        for (int i = 0; i < 4; i++) teams.get(i % 2).addPlayer(players[i]);
        Round round = new Round(Arrays.asList(players), players[3], teams, rules, true, true);
        round.setListener(this);
        // The assertions after play rely on start having run the round to its end and called back
        // this listener.
        round.start();
        return Arrays.asList(players);
    }

    @Test
    public void blockedRoundGoesToTheTeamWithFewerPipsAndEachRuleScoresIt() throws Exception {
        // Team 0 keeps 3+2 = 5 pips and team 1 keeps 0+17 = 17. The default rule scores 22, fixed
        // rounds 25, and race 17.
        int[][] rulePoints = {{GameConfig.RULES_DEFAULT, 22}, {GameConfig.RULES_FIXED_ROUNDS, 25}, {GameConfig.RULES_RACE, 17}};
        for (int[] rp : rulePoints) {
            passes = 0;
            // Seat 0 opens with the 6-6. No one else holds a 6, and seat 0's 1-2 doesn't fit
            // either, so all four pass and the round is blocked.
            List<Fixed> p = play(rp[0], new Fixed(6, 6, 1, 2), new Fixed(0, 0), new Fixed(1, 1), new Fixed(4, 5, 3, 5));
            assertEquals(4, passes);
            assertTrue(blocked);
            assertArrayEquals(new int[]{3, 0, 2, 17}, counts);
            assertEquals(0, team);
            assertEquals(rp[1], points);
            // The winner is seat 2, whose 1-1 is the lowest hand in the winning team. revealed
            // names the same player.
            assertSame(p.get(2), winner);
            assertSame(p.get(2), revealed);
            // Each player passed once, against ends 6 and 6. Seat 0's map holds a single id for
            // each, idFicha(6,6) = 27.
            for (Fixed f : p) assertEquals(Arrays.asList(Tablero.idFicha(6, 6)), p.get(0).passes.get(f));
        }
    }

    @Test
    public void blockedTieScoresNothingAndTheFewestPipsWin() throws Exception {
        // Team 0 keeps 3+2 = 5 pips and team 1 keeps 1+4 = 5, a tie. The winner is seat 1, with
        // the fewest pips (1).
        List<Fixed> p = play(GameConfig.RULES_DEFAULT, new Fixed(6, 6, 1, 2), new Fixed(0, 1), new Fixed(0, 2), new Fixed(1, 3));
        assertTrue(blocked);
        assertEquals(-1, team);
        assertEquals(0, points);
        assertSame(p.get(1), winner);
    }

    @Test
    public void emptyHandEndsTheRoundAndEachRuleScoresIt() throws Exception {
        // Seat 0 plays its only tile, the 6-6, and the round ends. The others keep 1, 4 and 7
        // pips: 12 in all, and 1+7 = 8 for team 1 under race rules.
        int[][] rulePoints = {{GameConfig.RULES_DEFAULT, 12}, {GameConfig.RULES_FIXED_ROUNDS, 25}, {GameConfig.RULES_RACE, 8}};
        for (int[] rp : rulePoints) {
            // Cleared each pass, so the assertNull below shows that onCounts isn't called when a
            // hand empties.
            counts = null;
            List<Fixed> p = play(rp[0], new Fixed(6, 6), new Fixed(0, 1), new Fixed(2, 2), new Fixed(3, 4));
            assertFalse(blocked);
            assertNull(counts);
            assertEquals(0, team);
            assertEquals(rp[1], points);
            assertSame(p.get(0), winner);
        }
    }

    @Override public void onHandsDealt(List[] fichas) { }
    @Override public void onTilePlayed(DominoTile ficha, boolean cabeza, int posicion, int jugador) { }
    /**
     * Counts passes across the round. triplePase must be true only on the third.
     */
    @Override public void onPass(int numero, boolean triplePase) { passes++; assertEquals(passes == 3, triplePase); }
    @Override public void onCounts(int[] pips) { counts = pips; }
    @Override public void onHandsRevealed(List[] fichas, Jugador p) { revealed = p; }
    @Override public void onScore(int ganadores, int puntos) { team = ganadores; points = puntos; }

    @Override
    public void onRoundEnded(List[] fichas, int puntos, int ganadores, Jugador ganador, boolean tranque, Mano mano) {
        assertEquals(team, ganadores);
        assertEquals(points, puntos);
        // The Mano passed in must be the winner's own hand object.
        assertSame(ganador.getMano(), mano);
        winner = ganador;
        blocked = tranque;
    }
}
