/*
 * scores is indexed by team; the screen reads the losing team's score at 1 - team.
 */
package events;

/**
 * The game is over: the team scores and the winning team.
 */
public class GameWonEvent extends GameEvent {
    public final int[] scores;
    public final int team;

    public GameWonEvent(int[] scores, int team) {
        this.scores = scores;
        this.team = team;
    }
}
