/*
 * Carries a round's final state. The game screen updates the scoreboard from scores and counts
 * statistics from team, points and blocked. A blocked round is counted by team, with -1 as tied;
 * any other round is counted by the winner's seat from the revealed-hands event before it.
 */
package events;

import java.util.List;
import juego.Mano;

/**
 * A round ended: the tiles left per seat, its points and team (-1: nobody), the team scores,
 * whether it was blocked, whether the game is over, and the winner's hand.
 */
public class RoundEndedEvent extends GameEvent {
    public final List[] hands;
    public final int points;
    public final int team;
    public final int[] scores;
    public final boolean blocked;
    public final boolean gameOver;
    public final Mano winnerHand;

    public RoundEndedEvent(List[] hands, int points, int team, int[] scores, boolean blocked, boolean gameOver, Mano winnerHand) {
        this.hands = hands;
        this.points = points;
        this.team = team;
        this.scores = scores;
        this.blocked = blocked;
        this.gameOver = gameOver;
        this.winnerHand = winnerHand;
    }
}
