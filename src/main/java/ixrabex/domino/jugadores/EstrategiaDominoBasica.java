package ixrabex.domino.jugadores;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import modelo.DominoTile;
import modelo.Tablero;
import juego.Estrategia;
import juego.Jugada;
import juego.Mano;

/**
 * Evaluación simple de jugadas.
 */
public class EstrategiaDominoBasica extends Estrategia{
	/**
	 * Every map and list here is rebuilt by indexarMano or indexarTablero on each elegirJugada
	 * call. Each map gets all seven keys 0 to 6, so the get(...) casts never see null.
	 */
	private Map/*<Integer,List<Integer>>*/ vecinos;
	private Map/*<Integer,Integer>*/ cantidadPorNumero;
	private List/*<Integer>*/ sinFichas;
	private List/*<Integer>*/ dobles;
	private Map/*<Integer,List<Integer>>*/ vecinosTablero;
	private Map/*<Integer,List<Integer>>*/ noVecinosTablero;
	private Map/*<Integer,Integer>*/ cantidadNoVecinos;
	private List/*<Integer>*/ bloqueados;
	/**
	 * Weights are summed into one int score per play. Positive values favour a play and negative
	 * values push it down.
	 */
	private int pesoDoble = 5;
	private int penalizacionUnica = -3;
	private int pesoCantidad = 2;
	private int penalizacionCantidad = -2;
	private int penalizacionBloqueo = -10;
	
	/**
	 * Obtiene la información de la mano del jugador que servirá para evaluar las jugadas.
	 * @param mano mano del jugador
	 */
	private void indexarMano(Mano mano){
		vecinos = new HashMap();
		cantidadPorNumero = new HashMap();
		sinFichas = new ArrayList();
		dobles = new ArrayList();
		int c;
		// For value i, the count is how many j in 0..6 satisfy tieneFicha(i,j). Holding 3-3 and
		// 3-5 gives a count of 2 for value 3, because the double counts only once.
		for(int i = 0; i < 7; i++){
			List l = new ArrayList();
			c = 0;
			for(int j = 0; j < 7; j++)
				if(mano.tieneFicha(i,j)){
					l.add(new Integer(j));
					c++;
				}
			vecinos.put(new Integer(i),l);
			cantidadPorNumero.put(new Integer(i),new Integer(c));
			if(c == 0) sinFichas.add(new Integer(i));
	}
	
		Iterator it = mano.fichas().iterator();
		DominoTile ficha;
		while(it.hasNext()){
			ficha = (DominoTile)it.next();
			if(ficha.esDoble())
				dobles.add(new Integer(ficha.primero()));
	}
	}
	
	/**
	 * Obtiene la información del tablero que servirá para evaluar las jugadas.
	 * @param tablero tablero de la escalera
	 */
	private void indexarTablero(Tablero tablero){
		vecinosTablero = new HashMap();
		noVecinosTablero = new HashMap();
		cantidadNoVecinos = new HashMap();
		bloqueados = new ArrayList();
		int c;
		// cantidadNoVecinos for i is the number of values j with conectados(i,j) false, so it is 7
		// minus the connected ones. Value i is added to bloqueados when conectados(i,i) is false.
		for(int i = 0; i < 7; i++){
			List l1 = new ArrayList();
			List l2 = new ArrayList();
			c = 0;
			for(int j = 0; j < 7; j++){
				if(tablero.conectados(i,j))
					l1.add(new Integer(j));
				else{
					l2.add(new Integer(j));
					c++;
				}
			}
		vecinosTablero.put(new Integer(i),l1);
			noVecinosTablero.put(new Integer(i),l2);
			cantidadNoVecinos.put(new Integer(i),new Integer(c));
			if(!tablero.conectados(i,i))
				bloqueados.add(new Integer(i));
	}
	}
	
	/**
	 * Evalúa cada una de las jugadas posibles sin tener en cuenta el tablero de la partida.
	 * @param jugadas jugadas posibles
	 * @return puntuaciones
	 */
	private int[] puntuarJugadas(List jugadas){
		// This scoring is used for the first tile. A double scores pesoDoble + value +
		// pesoCantidad*count, so 5-5 with three tiles of 5 gives 5+5+2*3=16. A non-double scores
		// 2*(count(a)+count(b)).
		int[] puntuaciones = new int[jugadas.size()];
		DominoTile ficha;
		for(int i = 0; i < jugadas.size(); i++){
			ficha = ((Jugada)jugadas.get(i)).ficha();
			if(ficha.esDoble())
				puntuaciones[i] = pesoDoble + (ficha.primero())
								 + pesoCantidad*((Integer)cantidadPorNumero.get(new Integer(ficha.primero()))).intValue();
			else
				puntuaciones[i] = pesoCantidad*(((Integer)cantidadPorNumero.get(new Integer(ficha.primero()))).intValue()
								 + ((Integer)cantidadPorNumero.get(new Integer(ficha.segundo()))).intValue());
		}
		return puntuaciones;
	}
	
	/**
	 * Esta estrategia nunca se considera aplicable.
	 */
	@Override
	public boolean esAplicable(Mano mano) { return false; }
	
	/**
	 * Elige la mejor jugada entre todas las posibles teniendo en cuenta ciertos factores prefijados.
	 * El factor que más afecta a la elección es la cantidad de fichas del jugador para un mismo valor.
	 * Cuando se evalúa una jugada sobre el tablero, los criterios para elegir la mejor jugada son:
	 * - No quedarse con una ficha solitaria.
	 * - Preferir los dobles de mayor valor.
	 * - No bloquearse por el extremo que queda.
	 */
	@Override
	public Jugada elegirJugada(Mano mano, List jugadas, Tablero tablero, Map pasesPorJugador, List jugadores, Jugador este){
		// A single legal play is returned at once with side 0, and no scoring is done.
		if(jugadas.size() == 1){
			Jugada unica = (Jugada)jugadas.get(0);
			unica.setLado(0);
			return unica;
		}
		
		// On a non-empty board every score starts at 0, and each rule below adds to it.
		int[] puntuaciones = new int[jugadas.size()];
		
		indexarMano(mano);
		if(tablero.fichasJugadas() == 0)
			puntuaciones = puntuarJugadas(jugadas);
		else{
			indexarTablero(tablero);
		
			DominoTile ficha;
			Jugada actual;
			int idizq, idder;
			Iterator it = jugadas.iterator();
			while(it.hasNext()){
				actual = (Jugada)it.next();
			ficha = actual.ficha();
			idizq = actual.extremoIzq();
			idder = actual.extremoDer();
			
				// Scores are stored at jugadas.indexOf(actual), so plays that are equal by
				// equals() would share one slot.
				if(ficha.esDoble())		// Darle prioridad a los dobles
				puntuaciones[jugadas.indexOf(actual)] += pesoDoble + ficha.primero();
			if(((Integer)cantidadPorNumero.get(new Integer(ficha.primero()))).intValue() == 1)	// No dejarse una ficha solitaria
					puntuaciones[jugadas.indexOf(actual)] += penalizacionUnica;
				if(!ficha.esDoble() && ((Integer)cantidadPorNumero.get(new Integer(ficha.segundo()))).intValue() == 1)
				puntuaciones[jugadas.indexOf(actual)] += penalizacionUnica;
			
			// Evaluacion de la cantidad de fichas del jugador para cada uno de los valores de los extremos
				puntuaciones[jugadas.indexOf(actual)] += pesoCantidad*((Integer)cantidadPorNumero.get(new Integer(idizq))).intValue();
				// The count for extremoIzq is added and the count for extremoDer is subtracted.
				// Counts of 3 and 2 give 6-4=2.
				puntuaciones[jugadas.indexOf(actual)] += penalizacionCantidad*((Integer)cantidadPorNumero.get(new Integer(idder))).intValue();
			
			// No bloquearse
			// - Bloqueo total
			if(((Integer)cantidadNoVecinos.get(new Integer(idder))).intValue() == 1) // Quedarse con un unico vecino
					puntuaciones[jugadas.indexOf(actual)] += penalizacionBloqueo;
			// - Bloqueo parcial
			if(((Integer)cantidadNoVecinos.get(new Integer(idder))).intValue() == 2 &&
			((Integer)cantidadPorNumero.get(new Integer(idder))).intValue() == 2) // Quedarse con 2 fichas iguales entre 2 unicos vecinos
					puntuaciones[jugadas.indexOf(actual)] += penalizacionBloqueo;
	}
		}
		
		// Obtención de la mejor puntuación
		int puntuacionMaxima = -100;
		// The lowest score reachable here is -30 (-6, then -2*7, then -10), so at least one play
		// always matches the maximum.
		for(int i = 0; i < jugadas.size(); i++)
			if(puntuaciones[i] > puntuacionMaxima)
				puntuacionMaxima = puntuaciones[i];
		List jugadasMax = new ArrayList();
		for(int i = 0; i < jugadas.size(); i++)
			if(puntuaciones[i] == puntuacionMaxima)
				jugadasMax.add(jugadas.get(i));

		// Selección aleatoria de una de las mejores jugadas
		Random r = new Random();
		int tot = jugadasMax.size();
		Jugada mejor = (Jugada)jugadasMax.get(r.nextInt(tot));

		// Portada
		if(tablero.fichasJugadas() == 0){
			// For the first tile, a non-double always gets side 1. A double gets side 0 when more
			// than two tiles share its value, side 1 when exactly two do, and side 2 otherwise.
			DominoTile ficha = mejor.ficha();
			if(!ficha.esDoble())
				mejor.setLado(1);
			else{
				if(((Integer)cantidadPorNumero.get(new Integer(ficha.primero()))).intValue() > 2)
					mejor.setLado(0);
				else
					if(((Integer)cantidadPorNumero.get(new Integer(ficha.primero()))).intValue() == 2)
						mejor.setLado(1);
					else
						mejor.setLado(2);
			}
		}else{
			// Later plays take their side from the count of extremoDer: 1 gives 0, 2 gives 1, and
			// 0 or 3 and above give 2.
			int idder = mejor.extremoDer();
			int cantidad = ((Integer)cantidadPorNumero.get(new Integer(idder))).intValue();
			if(cantidad == 1)
				mejor.setLado(0);
			else if(cantidad == 2)
				mejor.setLado(1);
			else
				mejor.setLado(2);
		}
		
		return mejor;
	}
	
	/**
	 * Constructor de la clase vacío.
	 */
	public EstrategiaDominoBasica(){
	}
}
