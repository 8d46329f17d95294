/*
 * Tests Tablero by placing tiles through poner, which builds a Jugada from both current ends,
 * fixes the tile on the chosen side and places it on the board. The second test checks the
 * numbering that maps each tile's two values to one id and back.
 */
package modelo;

import static org.junit.Assert.*;

import org.junit.Test;

import juego.Jugada;

public class TableroTest {

	private static void poner(Tablero t, int a, int b, boolean porIzquierda) {
		Jugada j = new Jugada(t.extremo(true), t.extremo(false));
		j.fijar(new DominoTile(a, b), porIzquierda, null);
		t.colocar(j);
	}

	@Test
	public void losExtremosYConteosSiguenCadaJugadaPorAmbosLados() {
		Tablero t = new Tablero();
		assertEquals(-1, t.extremo(true));
		assertTrue(t.puedeJugar(new DominoTile(1, 2), false));

		poner(t, 5, 6, false);
		assertEquals(5, t.extremo(true));
		assertEquals(6, t.extremo(false));
		assertFalse(t.puedeJugar(new DominoTile(1, 2), true));

		poner(t, 3, 5, true);   // cubre el 5, deja el 3
		poner(t, 6, 6, false);  // un doble deja el mismo valor
		poner(t, 6, 2, false);
		assertEquals(3, t.extremo(true));
		assertEquals(2, t.getValorExtremo(false));
		// The opening 5-6 counts on neither side, so the left run holds only 3-5 (length 1) and
		// the right run holds 6-6 and 6-2 (length 2).
		assertEquals(1, t.getExtremo(true).getLargo());
		assertEquals(2, t.getExtremo(false).getLargo());
		assertEquals(4, t.fichasJugadas());
		assertEquals(11 + 8 + 12 + 8, t.puntosEnTablero());
		assertTrue(t.conectados(5, 3) && t.estaJugada(2, 6) && t.conectados(6, 6));
		assertFalse(t.conectados(3, 3) || t.conectados(2, 5));
		assertEquals(3, t.getJugada(2).ficha().primero());
		assertTrue(t.getJugada(1).esSalida());
		assertFalse(t.getJugada(2).esSalida());
	}

	@Test
	public void losIdentificadoresSiguenElOrdenDelJuegoCompleto() {
		int id = 0;
		for (int a = 0; a < 7; a++)
			for (int b = a; b < 7; b++, id++) {
				// Ids count pairs with a ≤ b row by row, so (0,0) is 0, (0,6) is 6, (1,1) is 7 and
				// (6,6) is 27, for 28 tiles; swapping the values gives the same id.
				assertEquals(id, Tablero.idFicha(a, b));
				assertEquals(id, Tablero.idFicha(b, a));
				assertArrayEquals(new int[]{a, b}, Tablero.valoresDeFicha(id));
			}
	}
}
