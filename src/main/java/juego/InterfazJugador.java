package juego;

import java.util.List;

/**
 * Interfaz con la que un jugador humano recibe los pedidos de la partida.
 */
public interface InterfazJugador{
	/** Avisa que comienza una ronda. */
	void iniciarRonda(OyenteJugador jugador);

	/** Muestra las jugadas posibles para que el jugador elija una. */
	void pedirJugada(OyenteJugador jugador, List jugadas);

	/** Pide al jugador que elija un lado. */
	void pedirLado(OyenteJugador jugador, int puntosPalo0);
}
