/*
 * An immutable pair: the value left open at one end and the number of tiles added on that side.
 * Tablero swaps in a new instance on each move instead of changing the old one, and uses -1 as the
 * value of an end on an empty board.
 */
package tablero;

/**
 * Extremo abierto de la escalera: su valor y las fichas colocadas por ese lado.
 */
public class Extremo{
	private final int valor; /** valor que queda abierto */
	private final int largo; /** fichas colocadas por este extremo */

	/**
	 * Constructor de la clase con el valor abierto y el largo del extremo.
	 */
	public Extremo(int valor, int largo){
		this.valor = valor;
		this.largo = largo;
	}

	/** Obtiene el valor abierto del extremo. */
	public int getValor(){ return valor; }

	/** Obtiene la cantidad de fichas colocadas por este extremo (sin contar la salida). */
	public int getLargo(){ return largo; }
}
