/*
 * Two final values set at construction; the game screen places its passing bubble by seat.
 */
package events;

/**
 * A seat passed; thirdPass when it is the third pass in a row.
 */
public class PassEvent extends GameEvent {
    public final int seat;
    public final boolean thirdPass;

    public PassEvent(int seat, boolean thirdPass) {
        this.seat = seat;
        this.thirdPass = thirdPass;
    }
}
