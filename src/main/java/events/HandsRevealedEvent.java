/*
 * The game screen keeps winner only to place the score bubble and to count the round in the events
 * that follow.
 */
package events;

import java.util.List;

/**
 * The round's end: the tiles left per seat and the seat of the round's winner.
 */
public class HandsRevealedEvent extends GameEvent {
    public final List[] hands;
    public final int winner;

    public HandsRevealedEvent(List[] hands, int winner) {
        this.hands = hands;
        this.winner = winner;
    }
}
