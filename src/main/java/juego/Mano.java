/*
 * Holds a player's tiles in insertion order. It finds a tile by its two values in either order,
 * counts tiles that carry a value, sums pips and counts doubles. fichas() returns the live list,
 * so a change made through it shows in every later call.
 */
package juego;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import modelo.DominoTile;

/**
 * Mano de fichas de un jugador.
 */
public class Mano{
	private List fichas = new ArrayList(); /** fichas de la mano */

	/** Agrega una ficha a la mano. */
	public void agregar(DominoTile ficha){ fichas.add(ficha); }

	/** Obtiene las fichas de la mano. */
	public List fichas(){ return fichas; }
	public List getFichas(){ return fichas(); }

	/** Busca la ficha a-b (en cualquier orden); null si no la tiene. */
	public DominoTile buscar(int a, int b){
		// A linear scan that returns the first match. With 2-5 held, both buscar(2,5) and
		// buscar(5,2) return it.
		Iterator it = fichas.iterator();
		while(it.hasNext()){
			DominoTile ficha = (DominoTile)it.next();
			if((ficha.primero() == a && ficha.segundo() == b) || (ficha.primero() == b && ficha.segundo() == a))
				return ficha;
		}
		return null;
	}

	/** Indica si la mano tiene la ficha a-b (en cualquier orden). */
	public boolean tieneFicha(int a, int b){ return buscar(a,b) != null; }
	public boolean tiene(int a, int b){ return tieneFicha(a,b); }

	/** Cantidad de fichas que tienen el valor dado (un doble cuenta una vez). */
	public int cuantas(int valor){
		int c = 0;
		// A 3-3 adds one to cuantas(3), because contiene tests the whole tile rather than each
		// half.
		for(Object ficha: fichas)
			if(((DominoTile)ficha).contiene(valor)) c++;
		return c;
	}

	/** Quita la ficha de la mano. */
	public void quitar(DominoTile ficha){ fichas.remove(ficha); }
	/**
	 * Removes through List.remove. DominoTile defines no equals, so only the very object held is
	 * removed. A tile that isn't in the hand leaves the hand unchanged.
	 */
	public void jugar(DominoTile ficha){ quitar(ficha); }

	/** Suma de los puntos de las fichas de la mano. */
	public int sumaPuntos(){
		// Example: 6-6 and 1-2 give 15. An empty hand gives 0.
		int s = 0;
		for(Object ficha: fichas)
			s += ((DominoTile)ficha).suma();
		return s;
	}
	public int puntos(){ return sumaPuntos(); }
	public int getPuntos(){ return sumaPuntos(); }

	/** Cantidad de dobles en la mano. */
	public int cantidadDobles(){
		int c = 0;
		for(Object ficha: fichas)
			if(((DominoTile)ficha).esDoble()) c++;
		return c;
	}

	/**
	 * @return las fichas de la mano, como "a-b" separadas por espacios
	 */
	@Override
	public String toString(){
		// Builds text such as "6-6 1-2". trim drops the trailing space.
		String s = "";
		for(Object ficha: fichas)
			s += ((DominoTile)ficha).primero()+"-"+((DominoTile)ficha).segundo()+" ";
		return s.trim();
	}
}
