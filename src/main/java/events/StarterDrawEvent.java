/*
 * tiles is indexed by seat and stored as given; the game screen uses winner to show the bubble of
 * the seat that will open.
 */
package events;

import modelo.DominoTile;

/**
 * The draw for the opener: the seat picked at random before it, one tile per seat,
 * the seat that wins the draw and whether the top total was tied.
 */
public class StarterDrawEvent extends GameEvent {
    public final int firstSeat;
    public final DominoTile[] tiles;
    public final int winner;
    public final boolean tie;

    public StarterDrawEvent(int firstSeat, DominoTile[] tiles, int winner, boolean tie) {
        this.firstSeat = firstSeat;
        this.tiles = tiles;
        this.winner = winner;
        this.tie = tie;
    }
}
