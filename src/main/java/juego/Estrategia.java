package juego;

import java.util.List;
import java.util.Map;

import ixrabex.domino.jugadores.Jugador;
import modelo.Tablero;

/**
 * Estrategia con la que un jugador computadora elige sus jugadas.
 */
public abstract class Estrategia{
	/**
	 * Indica si la estrategia es aplicable a la mano dada.
	 */
	public abstract boolean esAplicable(Mano mano);

	/**
	 * Elige una de las jugadas posibles.
	 * @param mano mano del jugador
	 * @param jugadas jugadas posibles
	 * @param tablero tablero de la escalera
	 * @param pasesPorJugador por jugador, los identificadores de los extremos abiertos en cada pase
	 * @param jugadores jugadores de la partida
	 * @param este jugador que elige
	 * @return jugada elegida
	 */
	public abstract Jugada elegirJugada(Mano mano, List jugadas, Tablero tablero, Map pasesPorJugador, List jugadores, Jugador este);
}
