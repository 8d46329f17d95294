/*
 * Checks this package's players against a bare Tablero, with no game running. jugarRondas deals 30
 * seeded shuffles of the 28 tiles to four JugadorEstrategico players of a named strategy and pairs
 * seats 0-2 and 1-3. The holder of 6-6 opens, then turns pass in seat order until a hand empties
 * or four passes in a row block the round. The listener captures each move or pass, and the test
 * checks it and lays the tile. A second test runs JugadorHumano through a stub InterfazJugador.
 */
package ixrabex.domino.jugadores;

import static org.junit.Assert.*;

import java.util.*;

import org.junit.Test;

import app.domino.GameListener;
import juego.InterfazJugador;
import juego.Jugada;
import juego.Mano;
import juego.OyenteJugador;
import modelo.DominoTile;
import modelo.Tablero;

public class JugadoresTest {
	private Jugada jugada;
	private Jugador paso;

	/**
	 * jugada and paso are cleared before each turn, so a non-null value means that this turn
	 * produced it.
	 */
	private final GameListener oyente = new GameListener() {
		public void onMoveMade(Jugada j) { jugada = j; }
		public void onTurnStarted(Jugador p) { }
		public void onRoundEnded(Jugador p, boolean b) { }
		public void onHandDealt(Jugador p) { }
		public void onPass(Jugador p) { paso = p; }
	};

	/**
	 * True when any tile in the hand fits either end; used to prove that a pass was forced.
	 */
	private static boolean encaja(Mano mano, Tablero t) {
		for (Object f : mano.fichas())
			if (t.puedeJugar((DominoTile) f, true) || t.puedeJugar((DominoTile) f, false)) return true;
		return false;
	}

	/** Juega rondas completas entre cuatro jugadores con la estrategia dada y revisa cada turno. */
	private void jugarRondas(String estrategia) throws Exception {
		int pases = 0;
		for (long semilla = 0; semilla < 30; semilla++) {
			List jugadores = new ArrayList();
			Map pasesPorJugador = new HashMap();
			List fichas = new ArrayList();
			// Taking b >= a lists each tile once: 7 + 6 + ... + 1 = 28, exactly four hands of 7.
			for (int a = 0; a < 7; a++)
				for (int b = a; b < 7; b++) fichas.add(new DominoTile(a, b));
			// The seed makes each of the 30 deals repeatable.
			Collections.shuffle(fichas, new Random(semilla));
			int abre = 0;
			for (int i = 0; i < 4; i++) {
				Jugador j = new JugadorEstrategico("J" + i, estrategia);
				for (int k = 0; k < 7; k++) j.getMano().agregar((DominoTile) fichas.remove(0));
				// All 28 tiles are dealt, so exactly one seat holds 6-6 and opens.
				if (j.getMano().tieneFicha(6, 6)) abre = i;
				jugadores.add(j);
				pasesPorJugador.put(j, new ArrayList());
			}
			for (int i = 0; i < 2; i++) {
				((Jugador) jugadores.get(i)).setCompanero((Jugador) jugadores.get(i + 2));
				((Jugador) jugadores.get(i + 2)).setCompanero((Jugador) jugadores.get(i));
			}
			Tablero t = new Tablero();
			Jugador actual = (Jugador) jugadores.get(abre);
			jugada = null;
			actual.abrirRonda(oyente, t);
			assertTrue(jugada.ficha().esDoble() && jugada.ficha().contiene(6));
			assertFalse(actual.getMano().tieneFicha(6, 6));
			// Players only report moves; the board changes only where the test calls colocar.
			t.colocar(jugada);
			int seguidos = 0, turno = abre;
			// Four passes in a row mean that no seat can play, so the round is blocked.
			while (!actual.manoVacia() && seguidos < 4) {
				turno = (turno + 1) % 4;
				actual = (Jugador) jugadores.get(turno);
				List antes = new ArrayList(actual.getMano().fichas());
				jugada = null;
				paso = null;
				actual.jugarTurno(oyente, t, pasesPorJugador, jugadores);
				if (paso != null) {
					assertSame(actual, paso);
					assertFalse(encaja(actual.getMano(), t));
					((List) pasesPorJugador.get(actual)).add(Tablero.idFicha(t.extremo(true), t.extremo(false)));
					seguidos++;
					pases++;
					continue;
				}
				DominoTile f = jugada.ficha();
				assertSame(actual, jugada.jugador());
				assertTrue(antes.contains(f));
				assertFalse(actual.getMano().fichas().contains(f));
				assertEquals(antes.size() - 1, actual.getMano().fichas().size());
				// The covered value must equal the board end on the chosen side and be one of the
				// tile's pips.
				assertEquals(t.extremo(jugada.porIzquierda()), jugada.getValorCubierto());
				assertTrue(f.contiene(jugada.getValorCubierto()));
				t.colocar(jugada);
				seguidos = 0;
			}
		}
		// Over all deals at least one pass must happen, so the pass branch is exercised.
		assertTrue(pases > 0);
	}

	@Test
	public void cadaEstrategiaJuegaRondasLegales() throws Exception {
		jugarRondas("ixrabex.domino.jugadores.EstrategiaDominoBasica");
		jugarRondas("ixrabex.domino.jugadores.EstrategiaDominoMedia");
		jugarRondas("ixrabex.domino.jugadores.EstrategiaDominoPro");
	}

	@Test
	public void elHumanoEligeEnSuInterfazYJuegaLaJugadaElegida() {
		final List pedidas = new ArrayList();
		JugadorHumano h = new JugadorHumano("Yo");
		h.setInterfaz(new InterfazJugador() {
			public void iniciarRonda(OyenteJugador o) { }
			public void pedirJugada(OyenteJugador o, List jugadas) { pedidas.addAll(jugadas); }
			public void pedirLado(OyenteJugador o, int puntos) { }
		});
		DominoTile f34 = new DominoTile(3, 4), f56 = new DominoTile(5, 6);
		h.getMano().agregar(f34);
		h.getMano().agregar(f56);
		h.getMano().agregar(new DominoTile(1, 1));
		Tablero t = new Tablero();
		Jugada salida = new Jugada(-1, -1);
		salida.fijar(new DominoTile(3, 6), false, null);
		// The board opens with 3-6, giving ends 3 and 6: 3-4 fits the 3, 5-6 fits the 6, and 1-1
		// fits neither, hence the two offered moves.
		t.colocar(salida);

		h.jugarTurno(oyente, t, new HashMap(), new ArrayList());
		assertEquals(2, pedidas.size());
		Jugada elegida = (Jugada) pedidas.get(1);
		assertSame(f56, elegida.ficha());
		assertFalse(elegida.porIzquierda());

		// decidirLado completes the turn: the chosen move reaches the listener and its tile leaves
		// the hand.
		h.decidirLado(elegida);
		assertSame(elegida, jugada);
		assertEquals(0, elegida.getSenal());  // le queda una sola ficha con el 6 cubierto: la que juega
		assertFalse(h.getMano().fichas().contains(f56));
		assertEquals(2, h.getMano().fichas().size());
	}
}
