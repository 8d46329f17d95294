/*
 * Round calls these in order: the deal, then plays and passes, counts for a blocked round, then
 * revealed hands, score and end.
 */
package app.domino;

import java.util.List;

import ixrabex.domino.jugadores.Jugador;
import juego.Mano;
import modelo.DominoTile;

/**
 * Receives what a Round does: the deal, each play and pass, the pips of a blocked round, the
 * hands at its end, its score and its end. Hands come as one list of tiles per seat.
 */
public interface RoundListener {
    void onHandsDealt(List[] fichas);
    /**
     * posicion is the number of tiles on the board after the play; jugador is the seat.
     */
    void onTilePlayed(DominoTile ficha, boolean cabeza, int posicion, int jugador);
    void onPass(int numero, boolean triplePase);
    void onCounts(int[] pips);
    void onHandsRevealed(List[] fichas, Jugador p);
    void onScore(int ganadores, int puntos);
    void onRoundEnded(List[] fichas, int puntos, int ganadores, Jugador ganador, boolean tranque, Mano mano);
}
