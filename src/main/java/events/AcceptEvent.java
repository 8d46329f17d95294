/*
 * Holds a player and a seat number in public final fields, set once by the constructor.
 */
package events;

import ixrabex.domino.jugadores.Jugador;

/**
 * A player accepts, with the seat given.
 */
public class AcceptEvent extends GameEvent {
    public final Jugador player;
    public final int seat;

    public AcceptEvent(Jugador player, int seat) {
        this.player = player;
        this.seat = seat;
    }
}
