/*
 * Records one move. The constructor captures the board's two ends as they were before the move,
 * with -1 for an empty board. fijar then adds the tile, the side and the player. The covered and
 * newly opened values are worked out from those ends and the tile, so fijar must run before those
 * getters, which read the tile. The aliased getters read the same fields under other names, and
 * senal is stored separately from the move itself.
 */
package juego;

import ixrabex.domino.jugadores.Jugador;
import modelo.DominoTile;

/**
 * Jugada de un jugador: la ficha, el extremo donde va y los extremos del tablero antes de ella.
 */
public class Jugada{
	private int extremoUno; /** extremo uno del tablero antes de la jugada (-1 si estaba vacío) */
	private int extremoDos; /** extremo dos del tablero antes de la jugada (-1 si estaba vacío) */
	private DominoTile ficha; /** ficha jugada */
	private boolean porIzquierda; /** true si se juega por el extremo uno */
	private Jugador jugador; /** autor de la jugada */
	private int senal; /** señal (0, 1 o 2) que la estrategia agrega a la jugada */

	/**
	 * Constructor de la clase con los extremos actuales del tablero.
	 */
	public Jugada(int extremoUno, int extremoDos){
		// Passing -1 for both ends marks the opening move. esSalida tests only extremoUno.
		this.extremoUno = extremoUno;
		this.extremoDos = extremoDos;
	}

	/**
	 * Fija la ficha, el extremo y el autor de la jugada.
	 * @param porIzquierda true para el extremo uno
	 */
	public void fijar(DominoTile ficha, boolean porIzquierda, Jugador jugador){
		// ficha stays null until this runs, and extremoDer and extremoIzq dereference it.
		this.ficha = ficha;
		this.porIzquierda = porIzquierda;
		this.jugador = jugador;
	}

	/** Obtiene la ficha jugada. */
	public DominoTile ficha(){ return ficha; }
	public DominoTile getFicha(){ return ficha(); }

	/** Obtiene el autor de la jugada. */
	public Jugador jugador(){ return jugador; }
	public Jugador getJugador(){ return jugador(); }

	/** Indica si la jugada va por el extremo uno. */
	public boolean porIzquierda(){ return porIzquierda; }
	public boolean enExtremoUno(){ return porIzquierda(); }

	/** Valor del extremo que cubre la ficha (con el tablero vacío, su primer valor). */
	public int extremoDer(){
		// Takes the end on the chosen side. On an empty board that end is -1, so the tile's first
		// value counts as covered. Example: ends 3 and 5, tile 5-2 on side two: covered is 5.
		int extremo = porIzquierda ? extremoUno : extremoDos;
		return (extremo == -1) ? ficha.primero() : extremo;
	}
	public int getValorCubierto(){ return extremoDer(); }

	/** Valor que la ficha deja abierto: su otro valor (el mismo en un doble). */
	public int extremoIzq(){ return (ficha.primero() == extremoDer()) ? ficha.segundo() : ficha.primero(); }
	/**
	 * Same as extremoIzq. With ends 3 and 5 and tile 5-2 on side two, 5 is covered and 2 is left
	 * open. A 4-4 played on a 4 leaves 4 open.
	 */
	public int getValorNuevo(){ return extremoIzq(); }

	/** Obtiene el extremo uno del tablero antes de la jugada. */
	public int getExtremoUno(){ return extremoUno; }

	/** Obtiene el extremo dos del tablero antes de la jugada. */
	public int getExtremoDos(){ return extremoDos; }

	/** Indica si la jugada es la salida (abre el tablero y fija ambos extremos). */
	public boolean esSalida(){ return extremoUno == -1; }

	/** Fija la señal de la jugada. */
	public void setLado(int lado){ senal = lado; }
	/**
	 * Both setters write the same field.
	 */
	public void setSenal(int senal){ setLado(senal); }

	/** Obtiene la señal de la jugada. */
	public int getSenal(){ return senal; }
}
