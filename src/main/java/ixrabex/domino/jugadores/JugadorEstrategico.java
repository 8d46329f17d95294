package ixrabex.domino.jugadores;

import java.util.List;
import java.util.Map;

import app.domino.GameListener;
import modelo.DominoTile;
import modelo.Tablero;
import juego.Estrategia;
import juego.Jugada;

/**
 * Implementación de un jugador de la partida controlado automáticamente.
 */
public class JugadorEstrategico extends Jugador{
	private Estrategia estrategia; /** estrategia utilizada para que el "jugador computadora" juegue automáticamente */

	/**
	 * Notifica que su partida actual ha terminado (set).
	 * @param oyente partida actual
	 */
	@Override
    public void iniciarRonda(GameListener oyente){
		// The round-ended notice carries whether the strategy applies to the current hand.
		oyente.onRoundEnded(this,estrategia.esAplicable(mano));
	}

	/**
	 * Juega una ficha para su turno de forma automática.
	 */
	@Override
    public void jugarTurno(GameListener oyente, Tablero tablero, Map pasesPorJugador, List jugadores){
		List jugadas = listarJugadas(tablero);
		if(jugadas.isEmpty())
			oyente.onPass(this);
		else{
			Jugada jugada = estrategia.elegirJugada(mano,jugadas,tablero,pasesPorJugador,jugadores,this);
			// The tile leaves the hand before the move is announced, so listeners see the updated
			// hand.
			mano.jugar(jugada.ficha());
			oyente.onMoveMade(jugada);
		}
	}
	
	/**
	 * No elige lado por sí mismo: se lo notifica a la partida.
	 * @param oyente partida en la que participa
	 */
	@Override
    public void elegirLado(GameListener oyente, int puntosPalo0){
        oyente.onHandDealt(this);
	}
	
	/**
	 * Apertura con el doble 6 si el jugador lo tiene.
	 */
	@Override
    public void abrirRonda(GameListener oyente, Tablero tablero){
		// Without 6-6 nothing is sent. The side is 0 if more than one tile with a 6 remains after
		// playing it, otherwise 1.
		if(mano.tieneFicha(6,6)){
			DominoTile apertura = mano.buscar(6,6);
			mano.jugar(apertura);
			Jugada movimiento = new Jugada(-1,-1);
			movimiento.fijar(apertura,true,this);
			if(mano.cuantas(6) > 1)
				movimiento.setLado(0);
			else
				movimiento.setLado(1);
			oyente.onMoveMade(movimiento);
		}
	}

	/**
	 * Constructor de la clase con su nombre y objeto estrategia a utilizar.
	 * @param nombre nombre del jugador
	 * @param nombreClaseEstrategia nombre de la clase de la estrategia
	 */
	public JugadorEstrategico(String nombre, String nombreClaseEstrategia) throws ClassNotFoundException, IllegalAccessException, InstantiationException{
		super(nombre);
		// This needs the fully qualified name of an Estrategia subclass with an accessible
		// no-argument constructor. Otherwise the declared exceptions or a ClassCastException are
		// raised.
		estrategia = (Estrategia)Class.forName(nombreClaseEstrategia).newInstance();
	}
}
