/*
 * The array is stored as given and indexed by seat.
 */
package events;

/**
 * A blocked round: the pips left per seat.
 */
public class CountsEvent extends GameEvent {
    public final int[] pips;

    public CountsEvent(int[] pips) {
        this.pips = pips;
    }
}
