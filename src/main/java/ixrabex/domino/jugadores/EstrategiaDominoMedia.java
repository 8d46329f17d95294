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
 * Evaluación completa de jugadas.
 */
public class EstrategiaDominoMedia extends Estrategia {
	private Map/*<Integer,List<Integer>>*/ vecinos;
	private Map/*<Integer,Integer>*/ cantidadPorNumero;
	private List/*<Integer>*/ sinFichas;
	private List/*<Integer>*/ dobles;
	private Map/*<Integer,List<Integer>>*/ vecinosTablero;
	private Map/*<Integer,List<Integer>>*/ noVecinosTablero;
	private Map/*<Integer,Integer>*/ cantidadNoVecinos;
	private List/*<Integer>*/ bloqueados;
	/**
	 * Filled by evaluarTablero: the players in ascending order of tiles held, starting from este.
	 */
	private List/*<Jugadores>*/ ordenJugadores;
	private Map/*<Integer,Integer>*/ puntuacion;
	private int pesoCantidad = 2;
	private int pesoDoble = 5;
	private int penalizacionUnica = -3;
	private int penalizacionBloqueo = -10;
	/**
	 * bonificacion rewards keeping an end open. bonificacionDoble, doubled, is the fixed score for
	 * a closing play.
	 */
	private int bonificacion = 8;
	private int bonificacionDoble = 12;
	
	/**
	 * Determina si la jugada pasada finaliza el juego.
	 * @param jugada jugada que se procesa
	 * @param tablero tablero de la escalera
	 * @return true si la jugada cierra la escalera
	 */
	private boolean cierraRonda(Jugada jugada, Tablero tablero){
		DominoTile ficha = jugada.ficha();
		// This simulates the ends after the play: the end on the side being played is replaced
		// with extremoIzq.
		int[] ext = new int[]{tablero.extremo(true),tablero.extremo(false)};
		boolean p = jugada.porIzquierda();
		int pos = jugada.extremoIzq();
		if(p)
			ext[0] = pos;
		else
			ext[1] = pos;
		
		// Revisar como proceder cuando se cuenta con una ficha en la mano igual a ambos extremos
		boolean bloqueo = true;
		// The play closes only if both ends qualify. An end with exactly 1 unconnected value
		// qualifies if the tile contains it. An end with exactly 2 qualifies if the tile is a
		// non-double containing it and the value is in bloqueados. Any other count rules the play
		// out.
		for(int i = 0; i < 2; i++){
			pos = ext[i];
			// Bloqueo completo
			if(((Integer)cantidadNoVecinos.get(new Integer(pos))).intValue() == 1)
				bloqueo = bloqueo && ficha.contiene(pos); // Siempre y cuando sea la misma ficha
			// Bloqueo parcial
			else if(((Integer)cantidadNoVecinos.get(new Integer(pos))).intValue() == 2)
				bloqueo = bloqueo && ficha.contiene(pos) && !ficha.esDoble() && bloqueados.contains(new Integer(pos));
			else
				bloqueo = false;
		}
		
		return bloqueo;
	}
	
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
	 * @param pasesPorJugador por jugador, los identificadores de los extremos abiertos en cada pase
	 * @param jugadores jugadores de la partida
	 * @param este jugador del cliente actual
	 */
	private void evaluarTablero(Tablero tablero, Map pasesPorJugador, List jugadores, Jugador este){
		vecinosTablero = new HashMap();
		noVecinosTablero = new HashMap();
		cantidadNoVecinos = new HashMap();
		bloqueados = new ArrayList();
		int c;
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
	
		// Determinar el orden de los jugadores en base a la cantidad de fichas con las que cuenta
		ordenJugadores = new ArrayList();
		// The loop walks four seats from este using siguiente. Each player is inserted after the
		// last one holding no more tiles than it, so ties keep seat order. The jugadores list is
		// expected to have four players.
		Jugador j = este;
		int cantidad, p;
		for(int i = 0; i < 4; i++){
			cantidad = (j.getMano().fichas()).size();
			p = 0;
            for(Object jugador: ordenJugadores){
                if(cantidad >= ((Jugador)jugador).getMano().fichas().size())
					p = ordenJugadores.indexOf(jugador)+1;
            }
			ordenJugadores.add(p,j);
			j = j.siguiente(jugadores,j);
	}
	
		// Evaluación de los extremos
		puntuacion = new HashMap();
        // libres[v] turns false once v is a value of the opening tile or has already scored as a
        // left end.
        boolean[] libres = new boolean[7];
		for(int i = 0; i < 7; i++){
			puntuacion.put(new Integer(i),new Integer(0));
			libres[i] = true;
	}

		// - El tablero según las jugadas realizadas
        for(Object obj: tablero.jugadas()){
            Jugada jugada = (Jugada) obj;
			// signo is +1 for plays by este or its partner and -1 for all others.
			int signo = (jugada.jugador() == este || jugada.jugador() == este.getCompanero()) ? 1 : -1;
			// The opening adds 3*signo to each of its values, only once for a double. A later
			// non-double: extremoDer loses signo, and extremoIzq gains 3*signo the first time and
			// 2*signo after that. Later doubles add nothing.
			if(jugada.esSalida()){
				int pos = jugada.extremoIzq();
				puntuacion.put(new Integer(pos),
					new Integer(((Integer)puntuacion.get(new Integer(pos))).intValue()+signo*3));
				pos = jugada.extremoDer();
				if(pos != jugada.extremoIzq())
					puntuacion.put(new Integer(pos),
						new Integer(((Integer)puntuacion.get(new Integer(pos))).intValue()+signo*3));
				libres[jugada.extremoIzq()] = false;
				libres[jugada.extremoDer()] = false;
			}else if(!jugada.ficha().esDoble()){
				int pos = jugada.extremoDer();
				puntuacion.put(new Integer(pos),
					new Integer(((Integer)puntuacion.get(new Integer(pos))).intValue()-signo));
				pos = jugada.extremoIzq();
				if(libres[pos]){
					puntuacion.put(new Integer(pos),
						new Integer(((Integer)puntuacion.get(new Integer(pos))).intValue()+signo*3));
					libres[pos] = false;
				}else
					puntuacion.put(new Integer(pos),
						new Integer(((Integer)puntuacion.get(new Integer(pos))).intValue()+signo*2));
			}
    }

		// - Los pases de cada jugador (los extremos abiertos cuando pasó)
		Iterator it = pasesPorJugador.keySet().iterator();
		Jugador jugador;
		List pasesJugador;
		Iterator it2;
		int[] valores;
		while(it.hasNext()){
			jugador = (Jugador)it.next();
			// The weight is 5 minus rank, so the fewest tiles get 5 and the most get 2. It is
			// negated for opponents. A key missing from ordenJugadores gets indexOf -1, so its
			// weight is 6.
			int signo = 5-ordenJugadores.indexOf(jugador);
			if(jugador != este && jugador != este.getCompanero()) signo = -signo;
			pasesJugador = (List)pasesPorJugador.get(jugador);
			it2 = pasesJugador.iterator();
			while(it2.hasNext()){
				// Each entry is the id of the two open ends when that player passed, which
				// valoresDeFicha turns into its two values. Both get the weight, equal ones only once.
				valores = tablero.valoresDeFicha(((Integer)it2.next()).intValue());
				puntuacion.put(new Integer(valores[0]),new Integer(((Integer)puntuacion.get(new Integer(valores[0]))).intValue()+signo));
				if(valores[0] != valores[1])
					puntuacion.put(new Integer(valores[1]),new Integer(((Integer)puntuacion.get(new Integer(valores[1]))).intValue()+signo));
			}
	}
}

	/**
	 * Evalúa cada una de las jugadas posibles sin tener en cuenta el tablero de la partida.
	 * @param jugadas jugadas posibles
	 * @return puntuaciones
	 */
	private int[] puntuarJugadas(List jugadas){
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
	 * Verifica que el juego resulte rentable para el cliente.
	 * La estimación de puntos tiene en cuenta principalmente la cantidad de fichas del compañero despues de la jugada a evaluar.
	 */
	private boolean esRentable(Jugada jugada, Mano mano, Tablero tablero, Jugador yo){
		// 168 is the pip total of a full double-six set of 28 tiles. Example: 100 points
		// outstanding, 10 mine, 10 tiles left, and a partner with 3 tiles gives
		// 10+6*(90/18*1.2)=46. Since 46 < 54, the play is rentable.
		int puntosTotales = 168-tablero.puntosEnTablero()-jugada.ficha().suma(); // ponderable
		int puntosMios = mano.sumaPuntos()-jugada.ficha().suma(); // ponderable
		int fichasRondaRes = 28-tablero.fichasJugadas()-mano.fichas().size();
		int fichasJugadorsRes = yo.getCompanero().getMano().fichas().size()*2;
		int puntosMiosEst = puntosMios + (int)(fichasJugadorsRes*((float)(puntosTotales-puntosMios)/((fichasRondaRes-1)*2)*1.2f));
		return puntosMiosEst < puntosTotales-puntosMiosEst;
	}
	
	/**
	 * Se considera aplicable cuando los puntos de la mano superan 3.
	 */
	@Override
	public boolean esAplicable(Mano mano) { return mano.puntos() > 3; }
	
	/**
	 * Elige la mejor jugada entre todas las posibles teniendo en cuenta ciertos factores prefijados.
	 * El factor que más afecta a la elección es la cantidad de fichas del jugador para un mismo valor.
	 * Cuando se evalúa una jugada sobre el tablero, los criterios para elegir la mejor jugada son:
	 * - Preferir los dobles con mayor suma de puntos.
	 * - No quedarse con una ficha solitaria.
	 * - No quedarse con la ficha cuando sea el último y único comodín para un extremo.
	 * - Mantener abierta la escalera por ambos extremos aumentando la cantidad de fichas.
	 * - Cerrar el juego cuando sea rentable.
	 * - Estimación de los puntos propios y del compañero.
	 */
	@Override
	public Jugada elegirJugada(Mano mano, List jugadas, Tablero tablero, Map pasesPorJugador, List jugadores, Jugador este){
		if(jugadas.size() == 1){
			Jugada unica = (Jugada)jugadas.get(0);
			unica.setLado(0);
			return unica;
		}
		
		int[] puntuaciones = new int[jugadas.size()];
		
		indexarMano(mano);
		if(tablero.fichasJugadas() == 0)
			puntuaciones = puntuarJugadas(jugadas);
		else{
			evaluarTablero(tablero,pasesPorJugador,jugadores,este);
		
			DominoTile ficha;
			Jugada actual;
			int idizq, idder;
			Iterator it = jugadas.iterator();
			while(it.hasNext()){
				actual = (Jugada)it.next();
			ficha = actual.ficha();
			idizq = actual.extremoIzq();
			idder = actual.extremoDer();
			
				// A closing play replaces its score outright with +24 or -24, and the other rules
				// are skipped.
				if(cierraRonda(actual,tablero)){ // Cerrar el juego ventajosamente
					boolean rentable = esRentable(actual,mano,tablero,este);
					int indice = jugadas.indexOf(actual);
					if(rentable)
						puntuaciones[indice] = 2*bonificacionDoble;
					else
						puntuaciones[indice] = 2*-bonificacionDoble;
				}else{
					int abiertoIzq, cuantosIgIzq, cierreIzq, abiertoDer, cuantosIgDer, cierreDer;
					// cuantosIg is the count for the value, minus one when a double of that value
					// is held. cierre is the unconnected count, minus one when the value is in
					// bloqueados. abierto is 1 when cuantosIg exceeds cierre-cuantosIg, so 3
					// against 5 gives 3>2.
					cuantosIgIzq = (dobles.contains(new Integer(idizq))) ? ((Integer)cantidadPorNumero.get(new Integer(idizq))).intValue()-1
											 												 	 : ((Integer)cantidadPorNumero.get(new Integer(idizq))).intValue();
					if(bloqueados.contains(new Integer(idizq)))
						cierreIzq = ((Integer)cantidadNoVecinos.get(new Integer(idizq))).intValue()-1;
					else cierreIzq = ((Integer)cantidadNoVecinos.get(new Integer(idizq))).intValue();
					abiertoIzq = (cuantosIgIzq > cierreIzq-cuantosIgIzq) ? 1 : 0;
					cuantosIgDer = (dobles.contains(new Integer(idder))) ? ((Integer)cantidadPorNumero.get(new Integer(idder))).intValue()-1
												 					 	 : ((Integer)cantidadPorNumero.get(new Integer(idder))).intValue();					
					if(bloqueados.contains(new Integer(idder)))
						cierreDer = ((Integer)cantidadNoVecinos.get(new Integer(idder))).intValue()-1;
					else cierreDer = ((Integer)cantidadNoVecinos.get(new Integer(idder))).intValue();
					abiertoDer = (cuantosIgDer > cierreDer-cuantosIgDer) ? 1 : 0;
	
					if(ficha.esDoble()){ // Proceder segun la cantidad de dobles que se tengan
						if(((Integer)cantidadNoVecinos.get(new Integer(idder))).intValue() == 2 &&
							((Integer)cantidadPorNumero.get(new Integer(idder))).intValue() == 2) // Quedarse con 2 fichas iguales entre 2 unicos vecinos
							puntuaciones[jugadas.indexOf(actual)] += penalizacionBloqueo;
						else if(((Integer)cantidadNoVecinos.get(new Integer(idder))).intValue() == 2 &&
							((Integer)cantidadPorNumero.get(new Integer(idder))).intValue() == 1) // Quedarse con 1 de las 2 fichas iguales y con 2 vecinos
							puntuaciones[jugadas.indexOf(actual)] += bonificacionDoble;
						else{
							// Doubles above 3 earn their excess, so 6-6 scores 5+3=8.
							puntuaciones[jugadas.indexOf(actual)] += (ficha.primero() > 3) ? pesoDoble + ficha.primero()-3
																							 : pesoDoble;
						}
					}else{ // Se juega con cualquier ficha
						// For non-doubles, an open left end adds 8; otherwise it adds
						// puntuacion[idizq]+count-1. An open right end subtracts 8; otherwise it
						// subtracts puntuacion[idder].
						if(((Integer)cantidadPorNumero.get(new Integer(ficha.primero()))).intValue() == 1)	// No dejarse una ficha solitaria
							puntuaciones[jugadas.indexOf(actual)] += penalizacionUnica;
						if(((Integer)cantidadPorNumero.get(new Integer(ficha.segundo()))).intValue() == 1)
							puntuaciones[jugadas.indexOf(actual)] += penalizacionUnica;
	
						// No bloquearse
						// - Bloqueo total
						if(((Integer)cantidadNoVecinos.get(new Integer(idder))).intValue() == 1) // Quedarse con un unico vecino
							puntuaciones[jugadas.indexOf(actual)] += penalizacionBloqueo;
						// - Bloqueo parcial
						if(((Integer)cantidadNoVecinos.get(new Integer(idder))).intValue() == 2 &&
							((Integer)cantidadPorNumero.get(new Integer(idder))).intValue() == 2 &&
							dobles.contains(new Integer(idder))) // Quedarse con 2 fichas iguales entre 2 unicos vecinos
							puntuaciones[jugadas.indexOf(actual)] += penalizacionBloqueo;
							
						// Mantener abierto por izquierda
						if(abiertoIzq != 0)
							puntuaciones[jugadas.indexOf(actual)] += bonificacion;
						else
							puntuaciones[jugadas.indexOf(actual)] += ((Integer)puntuacion.get(new Integer(idizq))).intValue()+((Integer)cantidadPorNumero.get(new Integer(idizq))).intValue()-1;
						
						// Mantener abierto por derecha
						if(abiertoDer != 0)
							puntuaciones[jugadas.indexOf(actual)] -= bonificacion;
						else
							puntuaciones[jugadas.indexOf(actual)] -= ((Integer)puntuacion.get(new Integer(idder))).intValue();
					}
				}
	}
		}
		
		// Obtención de la mejor puntuación
		int puntuacionMaxima = -100;
		// A play scoring below -100 is never chosen. If every play does, jugadasMax is empty and
		// nextInt(0) throws IllegalArgumentException.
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
		int lado;
		// The side rules match elegirJugada in EstrategiaDominoBasica, and setLado is called once
		// at the end.
		if(tablero.fichasJugadas() == 0){
			DominoTile ficha = mejor.ficha();
			if(!ficha.esDoble())
				lado = 1;
			else{
				if(((Integer)cantidadPorNumero.get(new Integer(ficha.primero()))).intValue() > 2)
					lado = 0;
				else
					if(((Integer)cantidadPorNumero.get(new Integer(ficha.primero()))).intValue() == 2)
						lado = 1;
					else
						lado = 2;
			}
		}else{
			int idder = mejor.extremoDer();
			int cantidad = ((Integer)cantidadPorNumero.get(new Integer(idder))).intValue();
			if(cantidad == 1)
				lado = 0;
			else if(cantidad == 2){
				lado = 1;
			}
			else
				lado = 2;
		}
		mejor.setLado(lado);
		
		return mejor;
	}
	
	/**
	 * Constructor de la clase vacío.
	 */
	public EstrategiaDominoMedia(){
	}
}
