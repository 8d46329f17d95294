package ixrabex.domino.jugadores;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.domino.GameListener;
import modelo.DominoTile;
import modelo.Tablero;
import juego.Jugada;
import juego.Mano;

/**
 * Interfaz abstracta del jugador que define las operaciones y accesos básicos de un jugador. 
 */
public abstract class Jugador{
	protected String nombre; /** nombre del jugador */
	protected Mano mano; /** mano de fichas asignada al jugador */
	protected Jugador companero; /** compañero del jugador */
	
	/**
	 * Obtiene el jugador que participa en el mismo equipo.
	 */
	public Jugador getCompanero(){ return companero; }
	
	/**
	 * Crea la lista de las jugadas posibles a realizar actualmente.
	 * @param tablero tablero de la escalera
	 * @return lista con las jugadas posibles
	 */
	List listarJugadas(Tablero tablero){
		// A tile can produce two plays, one for each flag value given to puedeJugar and fijar. The
		// true-flag play is offered only once a tile is on the board, so the opening tile is
		// listed once. Both plays record the ends as they are now.
		List jugadas = new ArrayList();
		Iterator itFichas = mano.fichas().iterator();
		DominoTile actual;

		while(itFichas.hasNext()){
			actual = (DominoTile)itFichas.next();
			if(tablero.puedeJugar(actual,false)){
				Jugada jActual = new Jugada(tablero.extremo(true),tablero.extremo(false));
		jActual.fijar(actual,false,this);
				jugadas.add(jActual);
		}
			if(tablero.puedeJugar(actual,true) && tablero.fichasJugadas() != 0){
				Jugada jActual = new Jugada(tablero.extremo(true),tablero.extremo(false));
		jActual.fijar(actual, true,this);
				jugadas.add(jActual);
			}
	}
	
		return jugadas;
	}

	/**
	 * Obtiene la mano del jugador.
	 */
	public Mano getMano(){
		return mano;
	}
	
	/**
	 * Obtiene el nombre del jugador.
	 */
	public String getNombre(){ return nombre; }
	
	/**
	 * Inicia una nueva partida (set) para el jugador.
	 * @param oyente partida actual
	 */
	public abstract void iniciarRonda(GameListener oyente);

	/**
	 * Convoca al jugador cuando es su turno para tirar una ficha.
	 * @param oyente partida en que participa el jugador
	 * @param tablero tablero de la escalera
	 * @param pasesPorJugador por jugador, los identificadores de los extremos abiertos en cada pase
	 * @param jugadores jugadores participantes en la misma escalera
	 */
	public abstract void jugarTurno(GameListener oyente, Tablero tablero, Map pasesPorJugador, List jugadores);
	
	/**
	 * Convoca al jugador para que elija el lado.
	 * @param oyente partida en que participa el jugador
	 * @param puntosPalo0 valor entregado por la partida
	 */
	public abstract void elegirLado(GameListener oyente, int puntosPalo0);
	
	/**
	 * Hace que el jugador tire la ficha de la apertura (el doble 6).
	 * @param oyente instancia actual de la partida
	 * @param tablero tablero de la escalera actual
	 */
	public abstract void abrirRonda(GameListener oyente, Tablero tablero);

	/**
	 * Quita la ficha especificada de la mano del jugador.
	 * @param ficha ficha a quitar
	 */
	public void quitarFicha(DominoTile ficha){
		mano.quitar(ficha);
	}

	/**
	 * Agrega alguién como compañero al jugador.
	 */
	public void setCompanero(Jugador jugador){
		companero = jugador;
	}

	/**
	 * Asigna una nueva mano de fichas al jugador.
	 */
	public void setMano(Mano mano){
		this.mano = mano;
	}

	/**
	 * Devuelve el próximo jugador que participará en la partida.
	 * @param jugadores lista de los jugadores en la partida
	 * @param yo jugador en que se basará para obtener el próximo
	 * @return jugador siguiente
	 */
	Jugador siguiente(List jugadores, Jugador yo){
		// The order wraps around, so the last player is followed by index 0. If yo is not in the
		// list, indexOf returns -1 and the result is also index 0.
		return (Jugador)jugadores.get((jugadores.indexOf(yo)+1) % jugadores.size());
	}
	
	/**
	 * Verifica si el jugador terminó la partida.
	 * @return true si el jugador terminó la partida
	 */
	public boolean manoVacia(){ return mano.fichas().isEmpty(); }
	
	/**
	 * Devuelve los puntos de la mano del jugador, o 0 si no tiene mano.
	 */
	public int puntos(){
		// The constructor always sets a Mano, but setMano(null) can clear it, hence the null check
		// here.
		return (mano != null) ? mano.puntos() : 0;
	}
	
	/**
	 * Constructor de la clase con un nombre prefijado para el jugador.
	 * @param nombre nombre del jugador
	 */
	public Jugador(String nombre){
		this.nombre = nombre;
		// Every player starts with its own Mano, so manoVacia and listarJugadas work before
		// setMano is called.
		mano = new Mano();
	}
	
	/**
	 * @return cadena con el estado del jugador
	 */
	@Override
    public String toString(){
		String estado = "JUGADOR "+getNombre()+"\nMano:\n";
		return estado+mano.toString()+"\n";
	}
}
