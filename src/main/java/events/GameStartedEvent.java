/*
 * The raw lists are stored as given; the game screen keeps teams and reads the team names at index
 * 0 and 1 for the scoreboard and the result.
 */
package events;

import java.util.List;

/**
 * A game starts: the players in seat order, the teams and the points to reach.
 */
public class GameStartedEvent extends GameEvent {
    public final List players;
    public final List teams;
    public final int targetScore;

    public GameStartedEvent(List players, List teams, int targetScore) {
        this.players = players;
        this.teams = teams;
        this.targetScore = targetScore;
    }
}
