/*
 * Three callbacks, each naming the Jugador concerned. onAccept also carries an int, and onCustody
 * carries the list of tiles held in custody.
 */
package model;

import java.util.List;

import ixrabex.domino.jugadores.Jugador;

/**
 * Receives a player's requests, acceptances and tiles in custody. Round raises none of them.
 */
public interface GameEventListener {
    void onRequest(Jugador solicita);
    void onAccept(Jugador acepta, int jugador);
    void onCustody(Jugador mano, List fichasCustodia);
}
