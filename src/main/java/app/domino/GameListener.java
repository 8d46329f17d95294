package app.domino;

import ixrabex.domino.jugadores.Jugador;
import juego.Jugada;

/**
 * Receives game progress: moves, turn starts, deals, round ends and the overall winner.
 */
public interface GameListener {
    void onMoveMade(Jugada lastMove);
    void onTurnStarted(Jugador player);
    void onRoundEnded(Jugador winner, boolean isRoundWin);
    void onHandDealt(Jugador firstPlayer);
    void onPlayerWon(Jugador winner);
}
