/*
 * Pairs a player with a raw list of tiles; both are final and fixed at construction.
 */
package events;

import ixrabex.domino.jugadores.Jugador;
import java.util.List;

/**
 * A player's tiles in custody.
 */
public class CustodyEvent extends GameEvent {
    public final Jugador player;
    public final List tiles;

    public CustodyEvent(Jugador player, List tiles) {
        this.player = player;
        this.tiles = tiles;
    }
}
