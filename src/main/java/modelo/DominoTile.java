/*
 * An immutable tile with two int values and several getter aliases over them. The values keep the
 * order given to the constructor, so 2-5 and 5-2 are different tiles that match only where code
 * compares values in both orders. There is no equals or hashCode, so lists and sets compare tiles
 * by identity.
 */
package modelo;

/**
 * Ficha de dominó con sus dos valores (0 a 6).
 */
public class DominoTile{
	private final int primero; /** primer valor de la ficha */
	private final int segundo; /** segundo valor de la ficha */

	/**
	 * Constructor de la clase con los dos valores de la ficha.
	 * @param a primer valor
	 * @param b segundo valor
	 */
	public DominoTile(int a, int b){
		// No range check: the values are stored exactly as given.
		primero = a;
		segundo = b;
	}

	/** Obtiene el primer valor de la ficha. */
	public int primero(){ return primero; }
	public int getValorUno(){ return primero(); }
	public int getFirst(){ return primero(); }
	public int getFirstValue(){ return primero(); }

	/** Obtiene el segundo valor de la ficha. */
	public int segundo(){ return segundo; }
	public int getValorDos(){ return segundo(); }
	public int getSecond(){ return segundo(); }
	public int getSecondValue(){ return segundo(); }

	/** Indica si ambos valores de la ficha son iguales. */
	public boolean esDoble(){ return primero == segundo; }
	public boolean isDouble(){ return esDoble(); }

	/** Indica si alguno de los valores de la ficha es el dado. */
	public boolean contiene(int valor){ return primero == valor || segundo == valor; }

	/** Obtiene los puntos de la ficha (suma de sus valores). */
	public int suma(){ return primero + segundo; }
	public int getPuntos(){ return suma(); }
	public int getTotal(){ return suma(); }
}
