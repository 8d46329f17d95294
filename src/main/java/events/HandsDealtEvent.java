/*
 * hands is indexed by seat, so the game screen copies hands[0] as its own hand; dealer, scores and
 * round are reused when a round is dealt again.
 */
package events;

import java.util.List;

/**
 * A round is dealt: the tiles per seat, the team scores, the dealer's seat and the round number.
 */
public class HandsDealtEvent extends GameEvent {
    public final List[] hands;
    public final int[] scores;
    public final int dealer;
    public final int round;

    public HandsDealtEvent(List[] hands, int[] scores, int dealer, int round) {
        this.hands = hands;
        this.scores = scores;
        this.dealer = dealer;
        this.round = round;
    }
}
