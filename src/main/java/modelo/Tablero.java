/*
 * Tracks a line of play: the moves in order, one flag per tile placed, the two open ends and a
 * running pip total. colocar is the only mutator. It assumes the move fits, and it replaces the
 * immutable Extremo on the side played. Tiles are keyed by idFicha, which maps an unordered pair
 * of values to 0..27, and valoresDeFicha maps an id back to its pair.
 */
package modelo;

import java.util.ArrayList;
import java.util.List;

import juego.Jugada;
import tablero.Extremo;

/**
 * Tablero de la escalera: las jugadas realizadas y sus dos extremos.
 */
public class Tablero{
	private List jugadas = new ArrayList(); /** jugadas en el orden en que se hicieron */
	/**
	 * Indexed by idFicha, so both orders of a tile share one slot.
	 */
	private boolean[] enMesa = new boolean[28]; /** fichas colocadas, por su identificador */
	/**
	 * Starts with value -1, so extremo() reports -1 until the first colocar.
	 */
	private Extremo uno = new Extremo(-1,0); /** extremo uno (izquierdo) */
	private Extremo dos = new Extremo(-1,0); /** extremo dos (derecho) */
	private int puntos; /** puntos de las fichas colocadas */

	/**
	 * Coloca la ficha de la jugada en su extremo. La salida fija ambos extremos
	 * (uno con el primer valor de la ficha, dos con el segundo).
	 * @param jugada jugada a colocar
	 */
	public void colocar(Jugada jugada){
		DominoTile ficha = jugada.ficha();
		// The first move sets both ends from the tile whatever porIzquierda says, each with length
		// 0. Any later move replaces only the side played: its new value is the tile's other half
		// (on end 5, a 5-2 leaves 2, and a double leaves the same value), and its length grows by
		// one.
		if(jugadas.isEmpty()){
			uno = new Extremo(ficha.primero(),0);
			dos = new Extremo(ficha.segundo(),0);
		}else if(jugada.porIzquierda())
			uno = new Extremo(ficha.primero() == uno.getValor() ? ficha.segundo() : ficha.primero(),uno.getLargo()+1);
		else
			dos = new Extremo(ficha.primero() == dos.getValor() ? ficha.segundo() : ficha.primero(),dos.getLargo()+1);
		// Appended only after the ends are updated, so the isEmpty test above reflected the board
		// before this move.
		jugadas.add(jugada);
		// Both orders map to the same slot, so conectados(2,5) and conectados(5,2) both see the
		// tile.
		enMesa[idFicha(ficha.primero(),ficha.segundo())] = true;
		puntos += ficha.suma();
	}

	/**
	 * Indica si la ficha puede jugarse por el extremo dado (cualquiera en un tablero vacío).
	 * @param porIzquierda true para el extremo uno
	 */
	public boolean puedeJugar(DominoTile ficha, boolean porIzquierda){
		// On an empty board any tile fits either side. Otherwise the tile only needs one half
		// equal to that side's value.
		return jugadas.isEmpty() || ficha.contiene(extremo(porIzquierda));
	}

	/** Obtiene el valor del extremo uno (true) o dos (false); -1 con el tablero vacío. */
	public int extremo(boolean uno){ return getExtremo(uno).getValor(); }
	public int getValorExtremo(boolean uno){ return extremo(uno); }

	/** Obtiene el extremo uno (true) o dos (false). */
	public Extremo getExtremo(boolean uno){ return uno ? this.uno : dos; }

	/** Obtiene la cantidad de fichas colocadas. */
	public int fichasJugadas(){ return jugadas.size(); }
	public int getCantidadJugadas(){ return fichasJugadas(); }

	/** Indica si la ficha a-b está en el tablero. */
	public boolean conectados(int a, int b){ return enMesa[idFicha(a,b)]; }
	public boolean estaJugada(int a, int b){ return conectados(a,b); }

	/** Obtiene las jugadas realizadas, en orden. */
	public List jugadas(){ return jugadas; }
	public List getJugadas(){ return jugadas(); }

	/** Obtiene la jugada n-ésima, contando desde 1 (la salida). */
	public Jugada getJugada(int n){ return (Jugada)jugadas.get(n-1); }

	/** Obtiene los puntos de las fichas colocadas. */
	public int puntosEnTablero(){ return puntos; }

	/**
	 * Identificador (0 a 27) de la ficha a-b, en el orden 0-0, 0-1 ... 0-6, 1-1 ... 6-6.
	 */
	public static int idFicha(int a, int b){
		// menor*7 - menor*(menor-1)/2 counts the tiles in the rows below menor, and max-min is the
		// offset within row menor. Example: 2-5 gives 14-1+3 = 16. 6-6 gives 42-15+0 = 27.
		int menor = Math.min(a,b);
		return menor*7 - menor*(menor-1)/2 + Math.max(a,b) - menor;
	}

	/**
	 * Valores {menor, mayor} de la ficha con el identificador dado.
	 */
	public static int[] valoresDeFicha(int id){
		// Counts through the same order and returns the pair when the count reaches id, so 16
		// gives {2,5}. An id outside 0..27 gets null.
		int n = 0;
		for(int a = 0; a < 7; a++)
			for(int b = a; b < 7; b++)
				if(n++ == id)
					return new int[]{a,b};
		return null;
	}
	public static int[] getValoresFicha(int id){ return valoresDeFicha(id); }
}
