package ixrabex.domino.jugadores;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.domino.GameListener;
import modelo.DominoTile;
import modelo.Tablero;
import juego.InterfazJugador;
import juego.Jugada;
import juego.OyenteJugador;

/**
 * Implementación de un jugador de la partida controlado manualmente mediante una interfaz de jugador.
 */
public class JugadorHumano extends Jugador implements OyenteJugador{
	private GameListener partida;
	private InterfazJugador interfaz;
	private Tablero tablero;

	/** 
	 * Establece un lado del palo para la jugada dada y la comunica a la partida.
	 */
	@Override
    public void decidirLado(Jugada jugada){
		// This reads the tablero saved by jugarTurno or abrirRonda, so one of them must run first.
		// The side rules match the automatic strategies, using mano.cuantas in place of their
		// counts.
		if(tablero.fichasJugadas() == 0){
			DominoTile ficha = jugada.ficha();
			if(!ficha.esDoble())
				jugada.setLado(1);
			else{
				if(mano.cuantas(ficha.primero()) > 2)
					jugada.setLado(0);
				else
					if(mano.cuantas(ficha.primero()) == 2)
						jugada.setLado(1);
					else
						jugada.setLado(2);
			}
		}else{
			int cuantas = mano.cuantas(jugada.extremoDer());
			if(cuantas == 1)
				jugada.setLado(0);
			else if(cuantas == 2)
				jugada.setLado(1);
			else jugada.setLado(2);
		}
		// The tile is removed from the hand before the partida hears of the move.
		mano.jugar(jugada.ficha());
		partida.onMoveMade(jugada);
	}

	/**
	 * Establece el turno del jugador para la partida actual.
	 */
	@Override
    public void turnoIniciado(){
		partida.onTurnStarted(this);
	}
	
	/**
	 * Indica a la partida que esta ronda (set) terminó.
	 */
	@Override
    public void rondaTerminada(boolean tanteo){
		partida.onRoundEnded(this,tanteo);
	}
	
	/**
	 * Indica a la partida que la mano le fue repartida al momento.
	 */
	@Override
    public void manoRepartida(){ 
		partida.onHandDealt(this);
	}

	/**
	 * Notifica al jugador que tiene que iniciar una nueva ronda para la partida.
	 */
	@Override
    public void iniciarRonda(GameListener partida){
		this.partida = partida;
		interfaz.iniciarRonda(this);
	}

	/**
	 * Muestra al jugador las opciones de jugadas que puede y espera a que elija una.
	 * Si no tiene jugadas posibles, lo notifica a la partida.
	 */
	@Override
    public void jugarTurno(GameListener partida, Tablero tablero, Map pasesPorJugador, List jugadores){
		// partida and tablero are kept because decidirLado runs later as a callback from the
		// interfaz.
		this.partida = partida;
		this.tablero = tablero;
		
		List jugadas = listarJugadas(tablero);
		if(jugadas.isEmpty())
				partida.onPass(this);
		else
			interfaz.pedirJugada(this,jugadas);
	}
	
	/**
	 * Pide al jugador, mediante la interfaz, que elija un lado.
	 */
	@Override
    public void elegirLado(GameListener partida, int puntosPalo0){
		this.partida = partida;
		interfaz.pedirLado(this,puntosPalo0);
	}
	
	/**
	 * Apertura forzosa si tiene el doble 6: se le ofrece como única jugada.
	 */
	@Override
    public void abrirRonda(GameListener partida, Tablero tablero){
		// Without 6-6 no request is sent. With it, the opening is offered as the only play.
		if(mano.tieneFicha(6,6)){
			this.partida = partida;
			this.tablero = tablero;
			DominoTile apertura = mano.buscar(6,6);
			Jugada movimiento = new Jugada(-1,-1);
			movimiento.fijar(apertura,false,this);
			List jugadas = new ArrayList();
			jugadas.add(movimiento);
			interfaz.pedirJugada(this,jugadas);
		}
	}

	/**
	 * Agrega una interfaz de juego para que el jugador reciba información.
	 * @param interfaz interfaz a agregar
	 */
	public void setInterfaz(InterfazJugador interfaz){
		this.interfaz = interfaz;
	}
	
	/**
	 * Constructor de la clase que obtiene el nombre del jugador.
	 * @param nombre nombre del jugador
	 */
	public JugadorHumano(String nombre){
		super(nombre);
	}
}
