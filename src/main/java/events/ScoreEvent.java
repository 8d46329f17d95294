/*
 * The screen shows points in a bubble at the round winner's seat, and shows nothing when team is
 * -1.
 */
package events;

/**
 * The points of a round and the team that takes them (-1: nobody).
 */
public class ScoreEvent extends GameEvent {
    public final int team;
    public final int points;

    public ScoreEvent(int team, int points) {
        this.team = team;
        this.points = points;
    }
}
