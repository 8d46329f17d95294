package juego;

/**
 * Respuestas del jugador humano a su interfaz.
 */
public interface OyenteJugador{
	/** Juega la jugada elegida. */
	void decidirLado(Jugada jugada);

	/** Avisa que comenzó su turno. */
	void turnoIniciado();

	/** Avisa que la ronda terminó para el jugador. */
	void rondaTerminada(boolean tanteo);

	/** Avisa que recibió su mano. */
	void manoRepartida();
}
