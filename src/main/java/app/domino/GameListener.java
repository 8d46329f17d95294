package app.domino;

import ixrabex.domino.jugadores.Jugador;
import juego.Jugada;

/**
 * Receives game progress: moves, turn starts, deals, round ends and passes.
 */
public interface GameListener {
    void onMoveMade(Jugada lastMove);
    void onTurnStarted(Jugador player);
    void onRoundEnded(Jugador player, boolean tanteo);
    void onHandDealt(Jugador player);
    void onPass(Jugador player);
}
