/*
 * Carries only the player, held in a final field set once.
 */
package events;

import ixrabex.domino.jugadores.Jugador;

/**
 * A player's request.
 */
public class RequestEvent extends GameEvent {
    public final Jugador player;

    public RequestEvent(Jugador player) {
        this.player = player;
    }
}
