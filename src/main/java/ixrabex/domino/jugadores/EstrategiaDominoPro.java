/*
 * Picks a domino play by scoring every legal play in the given list and choosing at random among
 * the highest scores. It then stores a signal on the chosen play, derived from how many tiles of
 * the covered value the hand held. Each call first rebuilds the hand tallies in analizarPartida.
 * Unless the board is empty, it then rebuilds the board tallies in inicializarMesa and the reading
 * of the other players in inicializarAnalisis, which replays every board play and recorded pass to
 * infer per-player counts, side advantages and strong or weak values. The scoring methods only
 * read these fields, so the three builders must run in that order before any scoring.
 */
package ixrabex.domino.jugadores;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import modelo.DominoTile;
import tablero.Extremo;
import modelo.Tablero;

import juego.Estrategia;
import juego.Jugada;
import juego.Mano;

/**
 * Values run 0 to 6, and every per-value map is keyed by boxed Integer 0..6, so lookups with an
 * int autobox to the same keys. All fields are overwritten on each elegirJugada call and carry
 * nothing between turns.
 */
@SuppressLint("UseSparseArrays")
public class EstrategiaDominoPro extends Estrategia
{
	// COSECHADORA DE FICHAS
	private Map conexiones;
	/**
	 * For each value, how many tiles in our hand show it. A double counts once, so a count ranges
	 * 0..7 and includes the tile about to be played.
	 */
	private Map conteosPorValor;
	/**
	 * Values for which conteosPorValor is zero.
	 */
	private List valoresLibres;
	/**
	 * Values of the doubles in our hand; dobles.size() is the number of doubles held.
	 */
	private List dobles;

	// ANALIZADORA DE MESA
	private Map compatibles;
	/**
	 * Per value i, the values j whose tile i-j is not yet on the board. This includes tiles we
	 * hold and the double i-i itself.
	 */
	private Map noCompatibles;
	/**
	 * Size of the noCompatibles list per value: unplayed tiles showing the value, ours included. 7
	 * means none has been played and 0 means the value is exhausted.
	 */
	private Map restantes;
	/**
	 * Values whose double has not been played.
	 */
	private List noDobles;
	private Extremo extremoUno;
	private Extremo extremoDos;
	/**
	 * True when both board ends show the same value.
	 */
	private boolean extremosIguales;

	// ANALIZADORA DE JUGADORES
	private Jugador jugadorPropio;
	/**
	 * Seat 1..4 of the current player, counted from jugadorPropio by index in the players list.
	 * Both scoring methods branch on it.
	 */
	private int posicionPropia;
	/**
	 * Per player, a running tally per value built only from plays already on the board by
	 * registrarJugada; it feeds ventajaPorValor.
	 */
	private Map manosPorJugador;
	/**
	 * Per value, the tallies of the current player and partner minus those of the two others.
	 * Positive values become fuertes and negative ones debiles.
	 */
	private Map ventajaPorValor;
	/**
	 * Per player other than the current one, end values that registrarJugada recorded when that
	 * player covered a value favoring their side and left an end that did not; balanceJugadores
	 * treats these like a known void.
	 */
	private Map pasadasPorJugador;
	/**
	 * Per player other than the current one, believed tiles held per value: -1 unknown, 0 none,
	 * positive an inferred count.
	 */
	private Map conocidosPorJugador;
	/**
	 * Per player other than the current one, the values with a believed count of exactly 0.
	 */
	private Map sinValorPorJugador;
	/**
	 * fuertes and debiles never share a value, because marcarFuerza removes a value from one list
	 * when adding it to the other.
	 */
	private List fuertes;
	private List debiles;
	/**
	 * Only filled for values above 3 whose double is unplayed and not in our hand; maps the value
	 * to the players who may still hold tiles of it.
	 */
	private Map candidatosPorValor;

	// FORMULA DE PUNTAJE DE JUGADAS
	private int pesoAlto;
	/**
	 * The three weights (6, 4 and 2 from the constructor) scale almost every bonus and penalty.
	 * For example, pesoAlto * 6 = 36 is the score for a closing play judged winnable.
	 */
	private int pesoMedio;
	private int pesoBajo;

	public EstrategiaDominoPro()
	{
		this.pesoAlto = 6;
		this.pesoMedio = 4;
		this.pesoBajo = 2;
	}

	@Override
	public boolean esAplicable(Mano juego)
	{
		// Applies only to hands holding three or more doubles.
		return juego.cantidadDobles() > 2;
	}

	@Override
	public Jugada elegirJugada(Mano juego, List jugadas, Tablero mesa, Map pasesPorJugador, List jugadores, Jugador jugadorActual)
	{
		Jugada jugadaFinal;
		// With a single choice, nothing is scored and the signal is 0 whatever the hand holds.
		if (jugadas.size() == 1)
		{
			jugadaFinal = (Jugada)jugadas.get(0);
			jugadaFinal.setSenal(0);
			return jugadaFinal;
		}

		// Must run first: puntuarApertura and everything below read conteosPorValor and dobles.
		this.analizarPartida(juego);
		int[] puntajes;
		if (mesa.getCantidadJugadas() == 0)
		{
			puntajes = this.puntuarApertura(jugadas);
		}
		else
		{
			// inicializarMesa must run before inicializarAnalisis, which reads restantes,
			// noCompatibles and noDobles. inicializarAnalisis also needs at least one play on the
			// board, which this branch ensures.
			this.inicializarMesa(mesa);
			this.inicializarAnalisis(mesa, pasesPorJugador, jugadores, jugadorActual);
			// A full hand with no passes recorded for the current player is treated as the first
			// turn after the opening.
			if (juego.getFichas().size() == 7 && ((List)pasesPorJugador.get(jugadorActual)).isEmpty())
			{
				puntajes = this.puntuarInicio(juego, jugadas, mesa, jugadores, jugadorActual);
			}
			else
			{
				puntajes = this.puntuarJugadas(juego, jugadas, mesa, jugadores, jugadorActual);
			}
		}
		// Finds the top score, then gathers every play that reaches it. The random pick spreads
		// ties evenly.
		int mejorPuntaje = -100;
		for (int i = 0; i < jugadas.size(); ++i)
		{
			int puntaje = puntajes[i];
			if (puntaje > mejorPuntaje)
			{
				mejorPuntaje = puntaje;
			}
		}
		final List<Jugada> mejores = new ArrayList<Jugada>();
		for (int j = 0; j < jugadas.size(); ++j)
		{
			if (puntajes[j] == mejorPuntaje)
			{
				mejores.add((Jugada)jugadas.get(j));
			}
		}
		final int size = mejores.size();
		final Random random = new Random();
		jugadaFinal = mejores.get(random.nextInt(size));
		// Opening signal: a non-double gives 1. A double gives 0 when the value's count (the
		// double included) is above 2, and 1 at exactly 2. A count of 1 falls through to 2.
		// inicializarAnalisis reads 0, 1 and 2 back as 2, 1 and 0 other tiles of that value.
		if (mesa.getCantidadJugadas() == 0)
		{
			final DominoTile ficha = jugadaFinal.getFicha();
			if (!ficha.esDoble())
			{
				jugadaFinal.setSenal(1);
				return jugadaFinal;
			}
			if ((int)this.conteosPorValor.get(ficha.getValorUno()) > 2)
			{
				jugadaFinal.setSenal(0);
				return jugadaFinal;
			}
			if ((int)this.conteosPorValor.get(ficha.getValorUno()) == 2)
			{
				jugadaFinal.setSenal(1);
				return jugadaFinal;
			}
		}
		else
		{
			final int valorCubierto = jugadaFinal.getValorCubierto();
			// Counted before the tile leaves the hand, so cantidad includes it. 1 gives signal 0,
			// 2 gives 1, and 3 or more gives 2; the signal is the number of that value's tiles
			// left, capped at 2.
			final int cantidad = (int)this.conteosPorValor.get(valorCubierto);
			if (cantidad == 1)
			{
				jugadaFinal.setSenal(0);
				return jugadaFinal;
			}
			if (cantidad == 2)
			{
				jugadaFinal.setSenal(1);
				return jugadaFinal;
			}
		}
		jugadaFinal.setSenal(2);
		return jugadaFinal;
	}

	/**
	 * Scores an opening move from our hand alone, since no board state exists yet.
	 */
	private int[] puntuarApertura(final List jugadas)
	{
		final int[] puntajes = new int[jugadas.size()];
		int doblePesado = -1;
		for (int i = 0; i < 7; ++i)
		{
			// A value shown on six of our tiles, whose double we also hold. If several qualify,
			// the last one found wins.
			if ((int)this.conteosPorValor.get(i) == 6 && this.dobles.contains(i))
			{
				doblePesado = i;
			}
		}
		if (doblePesado != -1)
		{
			for (int j = 0; j < jugadas.size(); ++j)
			{
				final DominoTile ficha = ((Jugada)jugadas.get(j)).getFicha();
				if (ficha.getValorUno() != doblePesado && ficha.getValorDos() != doblePesado)
				{
					// Every play avoiding that value scores 10 and the rest keep 0.
					puntajes[j] = 10;
				}
			}
		}
		else
		{
			for (int k = 0; k < jugadas.size(); ++k)
			{
				final DominoTile ficha = ((Jugada)jugadas.get(k)).getFicha();
				if (!ficha.esDoble())
				{
					// A non-double scores the sum of its two values' counts; for example, 3-5 with
					// counts 3 and 2 scores 5.
					puntajes[k] = (int) this.conteosPorValor.get(ficha.getValorUno()) + (int) this.conteosPorValor.get(ficha.getValorDos());
				}
				else if ((int) this.conteosPorValor.get(ficha.getValorUno()) == 1)
				{
					// A double that is its value's only tile scores 8.
					puntajes[k] = 8;
				}
				else if (this.dobles.size() == 1)
				{
					// The lone double held scores 10.
					puntajes[k] = 10;
				}
				else
				{
					// With several doubles, count dominates and value breaks ties; a 4-4 with
					// count 3 scores 34, beating a 6-6 with count 2 at 26.
					puntajes[k] = (int) this.conteosPorValor.get(ficha.getValorUno()) * 10 + ficha.getValorUno();
				}
			}
		}
		return puntajes;
	}

	/**
	 * Scores the first move of a player still holding seven tiles and with no passes. Seats 4, 3
	 * and 2 each weigh plays differently, and seat 1 leaves every score at 0.
	 */
	private int[] puntuarInicio(final Mano juego, final List jugadas, final Tablero mesa, final List jugadores, final Jugador jugador)
	{
		final int[] puntajes = new int[jugadas.size()];
		// Treats the tile from getJugada(1) as the opening tile.
		final boolean salidaDoble = mesa.getJugada(1).getFicha().esDoble();
		for (final Jugada jugada : (List<Jugada>) jugadas)
		{
			final int indice = jugadas.indexOf(jugada);
			final DominoTile ficha = jugada.getFicha();
			final int valorNuevo = jugada.getValorNuevo();
			final int valorCubierto = jugada.getValorCubierto();
			switch (this.posicionPropia)
			{
				case 4:
				{
					final int valorSalida = mesa.getJugada(1).getFicha().getValorUno();
					// After a double opening of a strong value that the partner is not known to
					// lack, covering that value costs pesoAlto and exposing it earns pesoAlto.
					if (salidaDoble && this.fuertes.contains(valorSalida) && !((List) this.sinValorPorJugador.get(jugador.getCompanero())).contains(valorSalida))
					{
						if (valorCubierto == valorSalida)
						{
							puntajes[indice] -= this.pesoAlto;
						}
						if (valorNuevo == valorSalida)
						{
							puntajes[indice] += this.pesoAlto;
						}
					}
					else if (salidaDoble)
					{
						// Penalizes opening a value whose tile with the opening value is still out
						// and not in our hand.
						if (((List) this.noCompatibles.get(valorSalida)).contains(valorNuevo) && valorSalida != valorNuevo && !((List) this.conexiones.get(valorSalida)).contains(valorNuevo))
						{
							puntajes[indice] -= this.pesoMedio;
						}
						// Rewards keeping our single tile of the opening value in play when we
						// hold the tile joining it to the value we expose.
						if ((int) this.conteosPorValor.get(valorSalida) == 1 && valorCubierto != valorSalida && valorNuevo != valorSalida && juego.tiene(valorNuevo, valorSalida))
						{
							puntajes[indice] += this.pesoMedio;
						}
					}
					puntajes[indice] += this.bonusExtremos(valorNuevo, valorCubierto);
					puntajes[indice] += this.balanceJugadores(valorNuevo, valorCubierto, jugador, jugadores);
					if (ficha.esDoble())
					{
						if (ficha.getValorUno() > 3)
						{
							puntajes[indice] += this.pesoAlto + ficha.getValorUno();
						}
						else
						{
							// Low doubles score 6 + 2 + 2 * calcularMultiplicador. For example,
							// with multiplier 4, a 2-2 scores 16 against 6 + 5 = 11 for a 5-5.
							puntajes[indice] += this.pesoAlto + this.pesoBajo + this.pesoBajo * this.calcularMultiplicador(valorNuevo);
						}
					}
					else if (this.dobles.contains(valorNuevo) && valorNuevo > 3)
					{
						puntajes[indice] += valorNuevo;
					}
					else
					{
						// Values 0..3 get one point more than their count, so a low value with
						// count 2 scores 3, the same as a high value with count 3.
						puntajes[indice] += ((valorNuevo > 3) ? ((int) this.conteosPorValor.get(valorNuevo)) : ((int) this.conteosPorValor.get(valorNuevo) + 1));
					}
					// Each end that leaves our hand without another tile of its value costs
					// pesoBajo.
					if ((int) this.conteosPorValor.get(valorCubierto) == 1)
					{
						puntajes[indice] -= this.pesoBajo;
					}
					if (!ficha.esDoble() && (int) this.conteosPorValor.get(valorNuevo) == 1)
					{
						puntajes[indice] -= this.pesoBajo;
					}
					break;
				}
				case 3:
				{
					puntajes[indice] += this.bonusExtremos(valorNuevo, valorCubierto);
					puntajes[indice] += this.balanceJugadores(valorNuevo, valorCubierto, jugador, jugadores);
					// A double answering a non-double opening always gets pesoAlto plus its value.
					if (ficha.esDoble() && !salidaDoble)
					{
						puntajes[indice] += this.pesoAlto + valorNuevo;
					}
					else if (ficha.esDoble() && salidaDoble)
					{
						if (ficha.getValorUno() > 3)
						{
							puntajes[indice] += this.pesoAlto + ficha.getValorUno();
						}
						else
						{
							puntajes[indice] += this.pesoAlto + this.pesoBajo + this.pesoBajo * this.calcularMultiplicador(valorNuevo);
						}
					}
					if (!ficha.esDoble())
					{
						if (this.dobles.contains(valorNuevo) && valorNuevo > 3)
						{
							puntajes[indice] += valorNuevo;
						}
						else
						{
							puntajes[indice] += ((valorNuevo > 3) ? ((int) this.conteosPorValor.get(valorNuevo)) : ((int) this.conteosPorValor.get(valorNuevo) + 1));
						}
						if (salidaDoble)
						{
							final int valorSalida = mesa.getJugada(1).getFicha().getValorUno();
							// Exposing a value tied to the opening double through an unplayed tile
							// we do not hold adds 1, and adds a second point when that value is
							// low or its own double is already played.
							if (((List) this.noCompatibles.get(valorSalida)).contains(valorNuevo) && valorSalida != valorNuevo && !((List) this.conexiones.get(valorSalida)).contains(valorNuevo))
							{
								++puntajes[indice];
								if (valorNuevo < 4 || !this.noDobles.contains(valorNuevo))
								{
									++puntajes[indice];
								}
							}
						}
					}
					if ((int) this.conteosPorValor.get(valorCubierto) == 1)
					{
						puntajes[indice] -= this.pesoBajo;
					}
					if (!ficha.esDoble() && (int) this.conteosPorValor.get(valorNuevo) == 1)
					{
						puntajes[indice] -= this.pesoBajo;
					}
					break;
				}
				case 2:
				{
					// A double whose value appears on fewer than five of our tiles takes pesoAlto
					// plus its value and skips every other check.
					if (ficha.esDoble() && (int) this.conteosPorValor.get(valorNuevo) < 5)
					{
						puntajes[indice] += this.pesoAlto + valorNuevo;
						break;
					}
					if (!ficha.esDoble())
					{
						if (this.dobles.contains(valorNuevo) && valorNuevo > 3)
						{
							puntajes[indice] += this.pesoMedio + valorNuevo;
						}
						else
						{
							puntajes[indice] += ((valorNuevo > 3) ? ((int) this.conteosPorValor.get(valorNuevo)) : ((int) this.conteosPorValor.get(valorNuevo) + 1));
						}
						if ((int) this.conteosPorValor.get(valorNuevo) == 1)
						{
							puntajes[indice] -= this.pesoMedio;
						}
					}
					break;
				}
			}
		}
		return puntajes;
	}

	/**
	 * Scores mid-game plays. Special endings come first: a sure domino, then closing plays judged
	 * by puedeGanarMano. Next come blocking plays, and then the seat-based weighing that cases 4
	 * and 3 do in full. Seats 2 and 1 share the section after the switch.
	 */
	private int[] puntuarJugadas(final Mano juego, final List jugadas, final Tablero mesa, final List jugadores, final Jugador jugador)
	{
		final int[] puntajes = new int[jugadas.size()];
		for (final Jugada jugada : (List<Jugada>) jugadas)
		{
			final int indice = jugadas.indexOf(jugada);
			final DominoTile ficha = jugada.getFicha();
			final int valorNuevo = jugada.getValorNuevo();
			final int valorCubierto = jugada.getValorCubierto();
			// Value of the end the play does not touch.
			final int valorOpuesto = mesa.getValorExtremo(!jugada.enExtremoUno());
			// After this play both ends show valorNuevo, and the only other unplayed tile with
			// that value is the double we hold, so the last tile can follow. It scores 24.
			if (juego.getFichas().size() == 2 && (int)this.restantes.get(valorNuevo) == 2 && (int)this.conteosPorValor.get(valorNuevo) == 2 && this.dobles.contains(valorNuevo) && !ficha.esDoble() && valorOpuesto == valorNuevo)
			{
				puntajes[indice] = this.pesoAlto * 4;
			}
			else if (this.esJugadaSegura(jugada))
			{
				if (this.puedeGanarMano(jugada, juego, mesa, jugadores, jugador))
				{
					puntajes[indice] = this.pesoAlto * 6;
				}
				else
				{
					puntajes[indice] = this.pesoAlto * -6;
				}
			}
			else
			{
				// A block sets the base to ±pesoAlto; the seat scoring below adds to it.
				if (!this.esJugadaFinal(jugador, jugadores, mesa) && this.esBloqueo(jugada))
				{
					if (this.puedeGanarMano(jugada, juego, mesa, jugadores, jugador))
					{
						puntajes[indice] = this.pesoAlto;
					}
					else
					{
						puntajes[indice] = -this.pesoAlto;
					}
				}
				// Seat 4 puts jugadorPropio at the next index after the current player, and seat 3
				// two indexes on, wrapping. Default leaves only the base score.
				switch (this.posicionPropia)
				{
					case 4:
					{
						if (this.esJugadaFinal(jugador, jugadores, mesa))
						{
							puntajes[indice] += ficha.getPuntos();
							continue;
						}
						// When jugadorPropio has at most two tiles, holds the covered value and is
						// not known to hold the new one, this play earns 12.
						if (!ficha.esDoble() && this.jugadorPropio.getMano().getFichas().size() < 3 && (int) ((Map) this.conocidosPorJugador.get(this.jugadorPropio)).get(valorNuevo) <= 0 && (int) ((Map) this.conocidosPorJugador.get(this.jugadorPropio)).get(valorCubierto) > 0)
						{
							puntajes[indice] += this.pesoAlto * 2;
						}
						puntajes[indice] += this.bonusExtremos(valorNuevo, valorCubierto);
						puntajes[indice] += this.balanceJugadores(valorNuevo, valorCubierto, jugador, jugadores);
						if (ficha.esDoble())
						{
							if ((int) this.restantes.get(valorCubierto) == 2 && (int) this.conteosPorValor.get(valorCubierto) == 2)
							{
								puntajes[indice] -= this.pesoMedio;
							}
							else
							{
								// A double scores its value when high or pesoBajo when low, plus
								// pesoMedio times the multiplier. For example, a 5-5 with
								// multiplier 3 adds 5 + 12 = 17.
								puntajes[indice] += ((ficha.getValorUno() > 3) ? ficha.getValorUno() : this.pesoBajo) + this.pesoMedio * this.calcularMultiplicador(valorNuevo);
							}
						}
						else
						{
							// Rewards exposing a value whose only possible holder is the partner,
							// and penalizes it when the partner is ruled out.
							if (this.candidatosPorValor.containsKey(valorNuevo))
							{
								final List<Jugador> candidatos = (List<Jugador>) this.candidatosPorValor.get(valorNuevo);
								if (candidatos.size() == 1 && candidatos.get(0) == jugador.getCompanero())
								{
									puntajes[indice] += this.pesoAlto;
								}
								else if (!candidatos.contains(jugador.getCompanero()))
								{
									puntajes[indice] -= this.pesoMedio;
								}
							}
							if (this.dobles.contains(valorNuevo) && valorNuevo > 3)
							{
								puntajes[indice] += valorNuevo - this.pesoBajo;
							}
							else
							{
								puntajes[indice] += (int) this.conteosPorValor.get(valorNuevo);
							}
							if (this.dobles.contains(valorCubierto))
							{
								puntajes[indice] -= this.pesoBajo;
							}
							// The jugada end that enExtremoUno selects equals the new value and
							// that value is not weak: +pesoBajo.
							if ((jugada.enExtremoUno() && valorNuevo == jugada.getExtremoUno() || !jugada.enExtremoUno() && valorNuevo == jugada.getExtremoDos()) && !this.debiles.contains(valorNuevo))
							{
								puntajes[indice] += this.pesoBajo;
							}
							// Exposing a weak value costs pesoMedio. Otherwise, exposing a value
							// still linked by an unplayed tile we lack to some weak value costs
							// pesoBajo once.
							if (!this.debiles.contains(valorNuevo))
							{
								for (final int debil : (List<Integer>) this.debiles)
								{
									if (((List) this.noCompatibles.get(debil)).contains(valorNuevo) && debil != valorNuevo && !((List) this.conexiones.get(debil)).contains(valorNuevo))
									{
										puntajes[indice] -= this.pesoBajo;
										break;
									}
								}
							}
							else
							{
								puntajes[indice] -= this.pesoMedio;
							}
							// Covering a weak, non-double value that sits on exactly two of our
							// tiles, while the new value is our last of its kind, earns pesoBajo.
							if (this.debiles.contains(valorCubierto) && ((List) this.conexiones.get(valorCubierto)).size() == 2 && !this.dobles.contains(valorCubierto) && (int) this.conteosPorValor.get(valorNuevo) == 1)
							{
								puntajes[indice] += this.pesoBajo;
							}
							// When both ends are weak and differ, playing on end one earns
							// pesoBajo only if that end's getLargo is larger; on a tie, end two
							// gets it.
							if (this.debiles.contains(this.extremoUno.getValor()) && this.debiles.contains(this.extremoDos.getValor()) && !this.extremosIguales && this.extremoUno.getLargo() > this.extremoDos.getLargo() == jugada.enExtremoUno())
							{
								puntajes[indice] += this.pesoBajo;
							}
							// Covering the last unplayed tile of a value costs pesoAlto. Covering
							// when we hold both of its two remaining tiles costs twice that.
							if ((int) this.restantes.get(valorCubierto) == 1)
							{
								puntajes[indice] -= this.pesoAlto;
							}
							if ((int) this.restantes.get(valorCubierto) == 2 && (int) this.conteosPorValor.get(valorCubierto) == 2)
							{
								puntajes[indice] -= this.pesoAlto * 2;
							}
						}
						if ((int) this.conteosPorValor.get(valorCubierto) == 1)
						{
							--puntajes[indice];
						}
						if (!ficha.esDoble() && (int) this.conteosPorValor.get(valorNuevo) == 1)
						{
							--puntajes[indice];
						}
						continue;
					}
					case 3:
					{
						if (this.esJugadaFinal(jugador, jugadores, mesa))
						{
							puntajes[indice] -= ficha.getPuntos();
							continue;
						}
						// The seat-3 counterpart of the seat-4 check: the partner has at most two
						// tiles, is not known to hold the covered value and is known to hold the
						// new one.
						if (!ficha.esDoble() && jugador.getCompanero().getMano().getFichas().size() < 3 && (int) ((Map) this.conocidosPorJugador.get(jugador.getCompanero())).get(valorCubierto) <= 0 && (int) ((Map) this.conocidosPorJugador.get(jugador.getCompanero())).get(valorNuevo) > 0)
						{
							puntajes[indice] += this.pesoAlto * 2;
						}
						puntajes[indice] += this.bonusExtremos(valorNuevo, valorCubierto);
						puntajes[indice] += this.balanceJugadores(valorNuevo, valorCubierto, jugador, jugadores);
						if (ficha.esDoble())
						{
							if ((int) this.restantes.get(valorCubierto) == 2 && (int) this.conteosPorValor.get(valorCubierto) == 2)
							{
								puntajes[indice] -= this.pesoMedio;
							}
							else
							{
								puntajes[indice] += ((ficha.getValorUno() > 3) ? ficha.getValorUno() : this.pesoBajo) + this.pesoMedio * this.calcularMultiplicador(valorNuevo);
							}
						}
						else
						{
							if (this.candidatosPorValor.containsKey(valorNuevo))
							{
								final List<Jugador> candidatos = (List<Jugador>) this.candidatosPorValor.get(valorNuevo);
								if (candidatos.size() == 1 && candidatos.get(0) == jugador.getCompanero())
								{
									puntajes[indice] += this.pesoAlto;
								}
								else if (!candidatos.contains(jugador.getCompanero()))
								{
									puntajes[indice] -= this.pesoMedio;
								}
							}
							if (this.dobles.contains(valorNuevo) && valorNuevo > 3)
							{
								puntajes[indice] += valorNuevo - this.pesoBajo;
							}
							else
							{
								puntajes[indice] += (int) this.conteosPorValor.get(valorNuevo);
							}
							if (this.dobles.contains(valorCubierto))
							{
								puntajes[indice] -= this.pesoBajo;
							}
							// If the partner is not known to hold the new value, a strong value
							// the partner does hold and still linked to it adds one or two points.
							// A value the partner is known to hold adds pesoBajo instead.
							if ((int) ((Map) this.conocidosPorJugador.get(jugador.getCompanero())).get(valorNuevo) <= 0)
							{
								for (final int fuerte : (List<Integer>) this.fuertes)
								{
									if (((List) this.noCompatibles.get(fuerte)).contains(valorNuevo) && fuerte != valorCubierto && (int) ((Map) this.conocidosPorJugador.get(jugador.getCompanero())).get(fuerte) > 0)
									{
										++puntajes[indice];
										if (valorNuevo < 4 || !this.noDobles.contains(valorNuevo))
										{
											++puntajes[indice];
										}
										break;
									}
								}
							}
							else
							{
								puntajes[indice] += this.pesoBajo;
							}
							if (!this.debiles.contains(valorNuevo))
							{
								for (final int debil : (List<Integer>) this.debiles)
								{
									if (((List) this.noCompatibles.get(debil)).contains(valorNuevo) && debil != valorNuevo && !((List) this.conexiones.get(debil)).contains(valorNuevo))
									{
										puntajes[indice] -= this.pesoBajo;
										break;
									}
								}
							}
							else
							{
								puntajes[indice] -= this.pesoMedio;
							}
							if (this.debiles.contains(valorCubierto) && ((List) this.conexiones.get(valorCubierto)).size() == 2 && !this.dobles.contains(valorCubierto) && (int) this.conteosPorValor.get(valorNuevo) == 1)
							{
								puntajes[indice] += this.pesoBajo;
							}
							if (this.debiles.contains(this.extremoUno.getValor()) && this.debiles.contains(this.extremoDos.getValor()) && !this.extremosIguales && this.extremoUno.getLargo() > this.extremoDos.getLargo() == jugada.enExtremoUno())
							{
								puntajes[indice] += this.pesoBajo;
							}
							// restantes of 7 means no tile of that value has been played yet.
							if ((int) this.restantes.get(valorNuevo) == 7 && valorNuevo > 3)
							{
								puntajes[indice] -= this.pesoBajo;
							}
							if ((int) this.restantes.get(valorCubierto) == 1)
							{
								puntajes[indice] -= this.pesoAlto;
							}
							if ((int) this.restantes.get(valorCubierto) == 2 && (int) this.conteosPorValor.get(valorCubierto) == 2)
							{
								puntajes[indice] -= this.pesoAlto * 2;
							}
						}
						if ((int) this.conteosPorValor.get(valorCubierto) == 1)
						{
							--puntajes[indice];
						}
						if (!ficha.esDoble() && (int) this.conteosPorValor.get(valorNuevo) == 1)
						{
							--puntajes[indice];
						}
						continue;
					}
					// Seat 2 uses the final-play check and then shares the common section with
					// seat 1.
					case 2:
					{
						if (this.esJugadaFinal(jugador, jugadores, mesa))
						{
							puntajes[indice] += ficha.getPuntos();
							continue;
						}
						break;
					}
					case 1:
					{
						break;
					}
					default:
					{
						continue;
					}
				}
				puntajes[indice] += this.bonusExtremos(valorNuevo, valorCubierto);
				puntajes[indice] += this.balanceJugadores(valorNuevo, valorCubierto, jugador, jugadores);
				if (ficha.esDoble())
				{
					if ((int) this.restantes.get(valorCubierto) == 2 && (int) this.conteosPorValor.get(valorCubierto) == 2)
					{
						puntajes[indice] -= this.pesoAlto;
					}
					else
					{
						// Here low doubles get pesoMedio rather than pesoBajo and high doubles add
						// pesoBajo, so doubles weigh more than in seats 3 and 4.
						puntajes[indice] += ((ficha.getValorUno() > 3) ? (ficha.getValorUno() + this.pesoBajo) : this.pesoMedio) + this.pesoMedio * this.calcularMultiplicador(valorNuevo);
					}
				}
				else
				{
					if (this.candidatosPorValor.containsKey(valorNuevo))
					{
						final List<Jugador> candidatos = (List<Jugador>) this.candidatosPorValor.get(valorNuevo);
						if (candidatos.size() == 1 && candidatos.get(0) == jugador.getCompanero())
						{
							puntajes[indice] += this.pesoMedio;
						}
						else if (!candidatos.contains(jugador.getCompanero()))
						{
							puntajes[indice] -= this.pesoMedio;
						}
					}
					if (this.dobles.contains(valorNuevo) && valorNuevo > 3)
					{
						puntajes[indice] += valorNuevo - this.pesoBajo;
					}
					else
					{
						puntajes[indice] += (int) this.conteosPorValor.get(valorNuevo);
					}
					if (this.dobles.contains(valorCubierto))
					{
						puntajes[indice] -= this.pesoBajo;
					}
					if (!this.debiles.contains(valorNuevo))
					{
						for (final int debil : (List<Integer>) this.debiles)
						{
							if (((List) this.noCompatibles.get(debil)).contains(valorNuevo) && debil != valorNuevo && !((List) this.conexiones.get(debil)).contains(valorNuevo))
							{
								puntajes[indice] -= this.pesoBajo;
								break;
							}
						}
					}
					else
					{
						puntajes[indice] -= this.pesoMedio;
					}
					if (this.debiles.contains(valorCubierto) && ((List) this.conexiones.get(valorCubierto)).size() == 2 && !this.dobles.contains(valorCubierto) && (int) this.conteosPorValor.get(valorNuevo) == 1)
					{
						puntajes[indice] += this.pesoBajo;
					}
					if (this.debiles.contains(this.extremoUno.getValor()) && this.debiles.contains(this.extremoDos.getValor()) && !this.extremosIguales && this.extremoUno.getLargo() > this.extremoDos.getLargo() == jugada.enExtremoUno())
					{
						puntajes[indice] += this.pesoBajo;
					}
					// The unplayed-value penalty applies only to seat 1 in this shared section.
					if (this.posicionPropia == 1 && (int) this.restantes.get(valorNuevo) == 7 && valorNuevo > 3)
					{
						puntajes[indice] -= this.pesoBajo;
					}
					// Unlike seats 3 and 4, both exhaustion cases cost the same, pesoAlto * 2.
					if ((int) this.restantes.get(valorCubierto) == 1 || ((int) this.restantes.get(valorCubierto) == 2 && (int) this.conteosPorValor.get(valorCubierto) == 2))
					{
						puntajes[indice] -= this.pesoAlto * 2;
					}
				}
				// Shared end penalties, twice those of seats 3 and 4.
				if ((int) this.conteosPorValor.get(valorCubierto) == 1)
				{
					puntajes[indice] -= this.pesoBajo;
				}
				if (!ficha.esDoble() && (int) this.conteosPorValor.get(valorNuevo) == 1)
				{
					puntajes[indice] -= this.pesoBajo;
				}
			}
		}
		return puntajes;
	}

	/**
	 * Removes by the index found with indexOf. Passing the int value straight to remove would pick
	 * the List.remove(int) overload and delete by position, not by element. A value not in the
	 * jugadas is ignored.
	 */
	private void quitarMarca(final boolean fuerte, final int valor)
	{
		int index;
		if (fuerte)
		{
			index = this.fuertes.indexOf(valor);
			if (index == -1)
			{
				return;
			}
			this.fuertes.remove(index);
		}
		else
		{
			index = this.debiles.indexOf(valor);
			if (index == -1)
			{
				return;
			}
			this.debiles.remove(index);
		}
	}

	/**
	 * Grades how the unplayed tiles of a value are split between us (propios) and everyone else
	 * (resto). Propios of 1 with resto 1 gives 4; 2 and 1 or 2 and 2 give 3; 1 with resto 3 gives
	 * 1; 1 with resto 2 gives 2; propios above resto + 1 gives 0.
	 */
	private int calcularMultiplicador(final int valor)
	{
		final int propios = (int) this.conteosPorValor.get(valor);
		final int resto = (int) this.restantes.get(valor) - propios;
		final int restoMasUno = resto + 1;
		if (propios > restoMasUno)
		{
			return 0;
		}
		if (propios == restoMasUno)
		{
			if (propios == 2)
			{
				return 3;
			}
		}
		else if (propios == resto)
		{
			if (propios == 1)
			{
				return 4;
			}
			if (propios == 2)
			{
				return 3;
			}
		}
		else if (resto != 2)
		{
			// Reached only when propios is below resto.
			return 1;
		}
		return 2;
	}

	/**
	 * Tests both ends as they would be after the play. This decides whether the play scores ±36 in
	 * puntuarJugadas.
	 */
	private boolean esJugadaSegura(final Jugada jugada)
	{
		final DominoTile ficha = jugada.getFicha();
		final int[] extremos = { this.extremoUno.getValor(), this.extremoDos.getValor() };
		final boolean enUno = jugada.enExtremoUno();
		final int valorNuevo = jugada.getValorNuevo();
		if (enUno)
		{
			extremos[0] = valorNuevo;
		}
		else
		{
			extremos[1] = valorNuevo;
		}
		boolean segura = true;
		for (int i = 0; i < 2; ++i)
		{
			final int valor = extremos[i];
			// An end is closed when this tile is the last unplayed tile with its value, or when a
			// non-double tile holding it leaves only that value's unplayed double. Any open end
			// makes the play unsafe.
			if (((int) this.restantes.get(valor) != 1 || !ficha.contiene(valor)) && ((int) this.restantes.get(valor) != 2 || !ficha.contiene(valor) || ficha.esDoble() || !this.noDobles.contains(valor)))
			{
				segura = false;
			}
		}
		return segura;
	}

	/**
	 * Blocking needs three things. The new ends must differ, the tile joining them must still be
	 * out and not held by the author, and the free end must be nearly exhausted (one tile left, or
	 * two with its double still out). alcanzables gathers the values one or two unplayed tiles away from
	 * the free end, and the play blocks if it shows one of them.
	 */
	private boolean esBloqueo(final Jugada jugada)
	{
		final int[] extremos = { this.extremoUno.getValor(), this.extremoDos.getValor() };
		int valorLibre;
		if (jugada.enExtremoUno())
		{
			extremos[0] = jugada.getValorNuevo();
			valorLibre = extremos[1];
		}
		else
		{
			extremos[1] = jugada.getValorNuevo();
			valorLibre = extremos[0];
		}
		if (extremos[0] != extremos[1] && ((List) this.noCompatibles.get(extremos[0])).contains(extremos[1]) && !jugada.getJugador().getMano().tiene(extremos[0], extremos[1]))
		{
			if ((int) this.restantes.get(valorLibre) == 1 || ((int) this.restantes.get(valorLibre) == 2 && this.noDobles.contains(valorLibre)))
			{
				final ArrayList<Integer> alcanzables = new ArrayList<Integer>();
				int otroValor = -1;
				for (final int vecino : (List<Integer>) this.noCompatibles.get(valorLibre))
				{
					if (vecino != valorLibre)
					{
						alcanzables.add(vecino);
						otroValor = vecino;
					}
				}
				// otroValor is the last value other than valorLibre in its unplayed list. The
				// second hop gathers the values linked to that one.
				for (final int vecino : (List<Integer>) this.noCompatibles.get(otroValor))
				{
					if (vecino != otroValor && vecino != valorLibre)
					{
						alcanzables.add(vecino);
					}
				}
				return alcanzables.contains(jugada.getValorNuevo());
			}
		}
		return false;
	}

	/**
	 * Estimates whether jugadorPropio can play out every tile from the current ends. It uses our
	 * own counts when jugadorPropio is the current player, and otherwise what is believed of its
	 * hand.
	 */
	private boolean esJugadaFinal(final Jugador jugador, final List jugadores, final Tablero mesa)
	{
		final int valorUno = mesa.getValorExtremo(true);
		final int restantesUno = (int)this.restantes.get(valorUno);
		final int valorDos = mesa.getValorExtremo(false);
		final int restantesDos = (int)this.restantes.get(valorDos);
		int fichas = this.jugadorPropio.getMano().getFichas().size();
		// conocidosPorJugador has no entry for the current player, hence the switch to
		// conteosPorValor. An unknown -1 never passes the > 0 tests below.
		final int propiosUno = (int) ((jugador == this.jugadorPropio) ? this.conteosPorValor : (Map) this.conocidosPorJugador.get(this.jugadorPropio)).get(valorUno);
		final int propiosDos = (int) ((jugador == this.jugadorPropio) ? this.conteosPorValor : (Map) this.conocidosPorJugador.get(this.jugadorPropio)).get(valorDos);
		if (valorUno == valorDos)
		{
			// Equal ends: true when at most three tiles of the value remain and every tile
			// jugadorPropio holds shows it.
			if (restantesUno <= 3 && fichas == propiosUno && fichas <= restantesUno)
			{
				return true;
			}
		}
		else
		{
			// Tiles that hold all the remaining ones of an end value are removed, and one is added
			// back when both ends are held and the tile joining them is still out. For example, 3
			// tiles with 1 of 1 on one end and 2 of 2 on the other gives 0, so true.
			if ((propiosUno == 1 && restantesUno == 1) || (propiosUno == 2 && restantesUno == 2))
			{
				fichas -= propiosUno;
			}
			if ((propiosDos == 1 && restantesDos == 1) || (propiosDos == 2 && restantesDos == 2))
			{
				fichas -= propiosDos;
			}
			if (propiosUno > 0 && propiosDos > 0 && ((List)this.noCompatibles.get(valorUno)).contains(valorDos))
			{
				++fichas;
			}
			if (fichas == 0)
			{
				return true;
			}
		}
		// Otherwise true only when jugadorPropio plays next with one tile that matches both ends.
		return jugador.siguiente(jugadores, jugador) == this.jugadorPropio && this.jugadorPropio.getMano().getFichas().size() == 1 && propiosUno > 0 && propiosDos > 0;
	}

	/**
	 * Compares our remaining pips plus an estimate of the partner's pips against the pips left for
	 * the other two. It counts tile halves: each unplayed tile adds one half per value it shows,
	 * and a double adds two.
	 */
	private boolean puedeGanarMano(final Jugada jugada, final Mano juego, final Tablero mesa, final List jugadores, final Jugador jugador)
	{
		int puntos = juego.getPuntos() - jugada.getFicha().getPuntos();
		// Partner's tiles times two gives the halves still to assign to the partner.
		int fichasCompanero = jugador.getCompanero().getMano().getFichas().size() * 2;
		final int[] conocidos = new int[7];
		int otroValor = -1;
		for (int i = 0; i < 7; ++i)
		{
			if ((int) ((Map) this.conocidosPorJugador.get(jugador.getCompanero())).get(i) == -1)
			{
				conocidos[i] = 0;
			}
			else
			{
				conocidos[i] = (int) ((Map) this.conocidosPorJugador.get(jugador.getCompanero())).get(i);
			}
		}
		// Unplayed halves per value that are not in our hand; an unplayed double adds its second
		// half.
		final int[] disponibles = new int[7];
		for (int j = 0; j < 7; ++j)
		{
			disponibles[j] = (int) this.restantes.get(j);
			if (this.noDobles.contains(j))
			{
				++disponibles[j];
			}
		}
		for (final DominoTile ficha : (List<DominoTile>) juego.getFichas())
		{
			--disponibles[ficha.getValorUno()];
			--disponibles[ficha.getValorDos()];
		}
		final int[] extremos = { this.extremoUno.getValor(), this.extremoDos.getValor() };
		int valorLibre;
		if (jugada.enExtremoUno())
		{
			extremos[0] = jugada.getValorNuevo();
			valorLibre = extremos[1];
		}
		else
		{
			extremos[1] = jugada.getValorNuevo();
			valorLibre = extremos[0];
		}
		int reserva;
		// Equal ends withhold nothing. Otherwise the tile joining the free end to otroValor is
		// removed from the pool and given to us, to the partner or withheld, depending on who is
		// known to hold both values.
		if (extremos[0] == extremos[1])
		{
			reserva = 0;
		}
		else
		{
			for (final int vecino : (List<Integer>) this.noCompatibles.get(valorLibre))
			{
				if (vecino != valorLibre)
				{
					otroValor = vecino;
				}
			}
			--disponibles[valorLibre];
			--disponibles[otroValor];
			final Jugador siguiente = jugador.siguiente(jugadores, jugador);
			if (((List) this.conexiones.get(valorLibre)).contains(otroValor))
			{
				puntos -= otroValor + valorLibre;
				reserva = 4;
			}
			else if ((int) ((Map) this.conocidosPorJugador.get(jugador.getCompanero())).get(valorLibre) > 0 && (int) ((Map) this.conocidosPorJugador.get(jugador.getCompanero())).get(otroValor) > 0)
			{
				--conocidos[valorLibre];
				--conocidos[otroValor];
				fichasCompanero -= 2;
				reserva = 2;
			}
			else if ((int) ((Map) this.conocidosPorJugador.get(siguiente)).get(valorLibre) > 0 && (int) ((Map) this.conocidosPorJugador.get(siguiente)).get(otroValor) > 0)
			{
				reserva = 0;
			}
			else
			{
				reserva = 2;
			}
		}
		// The free end's unplayed double leaves the pool, counted against our pips if we hold it
		// or given to the partner when believed held.
		if (this.noDobles.contains(valorLibre))
		{
			disponibles[valorLibre] -= 2;
			if (((List) this.conexiones.get(valorLibre)).contains(valorLibre))
			{
				puntos -= valorLibre + valorLibre;
			}
			else if ((int) ((Map) this.conocidosPorJugador.get(jugador.getCompanero())).get(valorLibre) > 1)
			{
				--conocidos[valorLibre];
				fichasCompanero -= 2;
			}
		}
		int puntosCompanero = 0;
		// First gives the partner the halves it is known to hold, up to what remains in the pool.
		for (int k = 0; k < 7; ++k)
		{
			if (conocidos[k] > 0)
			{
				final int min = Math.min(conocidos[k], disponibles[k]);
				puntosCompanero += k * min;
				fichasCompanero -= min;
				conocidos[k] -= min;
				disponibles[k] -= min;
			}
		}
		// The partner's remaining halves are then filled from the highest values down, reserva
		// halves are set aside, and what is left per value adds to the opponents' pips.
		int valor = 6;
		int puntosRestantes = 0;
		while (valor >= 0)
		{
			final int min2 = Math.min(fichasCompanero, disponibles[valor]);
			if (min2 > 0)
			{
				puntosCompanero += valor * min2;
				fichasCompanero -= min2;
				disponibles[valor] -= min2;
			}
			final int min3 = Math.min(reserva, disponibles[valor]);
			if (min3 > 0)
			{
				reserva -= min3;
				disponibles[valor] -= min3;
			}
			puntosRestantes += disponibles[valor] * valor;
			--valor;
		}
		return puntos + puntosCompanero < puntosRestantes;
	}

	/**
	 * A player is dropped if known to hold none of the value. A play made while an end showed the
	 * value also drops its author, unless that tile was a double of the value or higher.
	 */
	private void calcularPosibles(final int valor, final Tablero mesa, final List jugadores, final Jugador jugador)
	{
		// Jugadores que todavía pueden tener fichas del valor
		final ArrayList<Jugador> posibles = new ArrayList<Jugador>();
		posibles.addAll(jugadores);
		posibles.remove(jugador);
		for (final Jugador otro : (Set<Jugador>) this.sinValorPorJugador.keySet())
		{
			if ((int) ((Map) this.conocidosPorJugador.get(otro)).get(valor) == 0)
			{
				posibles.remove(otro);
			}
		}
		for (final Jugada jugada : (List<Jugada>) mesa.getJugadas())
		{
			if (!jugada.esSalida())
			{
				final Jugador autor = jugada.getJugador();
				if (posibles.contains(autor))
				{
					final int extremoDos = jugada.getExtremoDos();
					final int extremoUno = jugada.getExtremoUno();
					final int valorDoble = jugada.getFicha().esDoble() ? jugada.getFicha().getValorUno() : -1;
					if ((extremoDos != valor && extremoUno != valor) || valor <= valorDoble)
					{
						continue;
					}
					posibles.remove(autor);
				}
			}
		}
		this.candidatosPorValor.put(valor, posibles);
	}

	/**
	 * Rebuilds the reading of the other players from the board and the passes. It sets
	 * jugadorPropio, the seat, believed counts, tallies, advantages, strong and weak values and
	 * candidate holders, in that order, because each step reads the ones before.
	 */
	private void inicializarAnalisis(final Tablero mesa, final Map pasesPorJugador, final List jugadores, Jugador jugador)
	{
		// Se toma como referencia al jugador con menos fichas
		this.jugadorPropio = jugador;
		Jugador actual = jugador;
		// Four siguiente steps from the current player walk the table once, so a tie for fewest
		// tiles keeps the player reached first.
		for (int i = 0; i < 4; ++i)
		{
			actual = actual.siguiente(jugadores, actual);
			if (actual.getMano().getFichas().size() < this.jugadorPropio.getMano().getFichas().size())
			{
				this.jugadorPropio = actual;
			}
		}
		final int indicePropio = jugadores.indexOf(this.jugadorPropio);
		// Seat is counted from jugadorPropio by jugadores index and wrapped to 1..4. jugadorPropio at
		// index 2 and the current player at 0 give 0+1-2 = -1, which becomes 3. Seat 1 means the
		// current player has the fewest tiles; because the comparison is strict, a tie keeps the
		// current player.
		final int posicion = jugadores.indexOf(jugador) + 1 - indicePropio;
		this.posicionPropia = posicion;
		if (posicion < 1)
		{
			this.posicionPropia += 4;
		}
		// Believed counts start at -1 (unknown) for everyone but the current player; tallies start
		// at 0 for every player.
		this.conocidosPorJugador = new HashMap();
		this.sinValorPorJugador = new HashMap();
		this.manosPorJugador = new HashMap();
		this.pasadasPorJugador = new HashMap();
		for (final Jugador otro : (List<Jugador>) jugadores)
		{
			if (otro != jugador)
			{
				final HashMap<Object, Integer> conocidos = new HashMap<Object, Integer>();
				for (int j = 0; j < 7; ++j)
				{
					conocidos.put(j, -1);
				}
				this.conocidosPorJugador.put(otro, conocidos);
				this.sinValorPorJugador.put(otro, new ArrayList());
				this.pasadasPorJugador.put(otro, new ArrayList());
			}
			final HashMap<Object, Integer> mano = new HashMap<Object, Integer>();
			for (int k = 0; k < 7; ++k)
			{
				mano.put(k, 0);
			}
			this.manosPorJugador.put(otro, mano);
		}
		this.ventajaPorValor = new HashMap();
		this.fuertes = new ArrayList();
		this.debiles = new ArrayList();
		this.candidatosPorValor = new HashMap();
		for (final Jugada jugada : (List<Jugada>) mesa.getJugadas())
		{
			final DominoTile ficha = jugada.getFicha();
			final Jugador autor = jugada.getJugador();
			final int valorNuevo = jugada.getValorNuevo();
			final int valorCubierto = jugada.getValorCubierto();
			final int senal = jugada.getSenal();
			if (autor != jugador)
			{
				if (jugada.esSalida())
				{
					if (ficha.esDoble())
					{
						// Opening-double signals 0, 1 and 2 become believed counts 2, 1 and 0,
						// matching how elegirJugada sets them.
						if (senal != 0)
						{
							if (senal != 1)
							{
								((Map) this.conocidosPorJugador.get(autor)).put(valorNuevo, 0);
							}
							else
							{
								((Map) this.conocidosPorJugador.get(autor)).put(valorNuevo, 1);
							}
						}
						else
						{
							((Map) this.conocidosPorJugador.get(autor)).put(valorNuevo, 2);
						}
					}
					else
					{
						((Map) this.conocidosPorJugador.get(autor)).put(valorNuevo, 2);
						((Map) this.conocidosPorJugador.get(autor)).put(valorCubierto, 2);
					}
				}
				else
				{
					((Map) this.conocidosPorJugador.get(autor)).put(valorCubierto, senal);
					// A non-double play shows the new value, so one believed tile of it is used
					// up; an unknown -1 is left as is.
					if (!ficha.esDoble())
					{
						if ((int) ((Map) this.conocidosPorJugador.get(autor)).get(valorNuevo) > 0)
						{
							((Map) this.conocidosPorJugador.get(autor)).put(valorNuevo, (int) ((Map) this.conocidosPorJugador.get(autor)).get(valorNuevo) - 1);
						}
					}
				}
			}
			// Registers every play, ours included, so ventajaPorValor reflects the whole board.
			this.registrarJugada(jugada, jugador, jugadores);
		}
		for (final Jugador otro : (Set<Jugador>) pasesPorJugador.keySet())
		{
			if (otro == jugador)
			{
				continue;
			}
			for (final Integer idFicha : (List<Integer>) pasesPorJugador.get(otro))
			{
				// Each pass recorded for a player marks both open ends' values as held zero times by
				// that player.
				final int[] valores = mesa.getValoresFicha(idFicha);
				((Map) this.conocidosPorJugador.get(otro)).put(valores[0], 0);
				((Map) this.conocidosPorJugador.get(otro)).put(valores[1], 0);
			}
		}
		for (int valor = 0; valor < 7; ++valor)
		{
			final int restantesValor = (int) this.restantes.get(valor);
			final int propios = (int) this.conteosPorValor.get(valor);
			if (restantesValor > 0)
			{
				for (final Jugador otro : (List<Jugador>) jugadores)
				{
					if (jugador != otro)
					{
						final int conocidosValor = (int) ((Map) this.conocidosPorJugador.get(otro)).get(valor);
						// When one player and we account for every unplayed tile of a value, each
						// unplayed tile of that value we lack must be theirs, so any linked value
						// not yet believed held is set to 1.
						if (conocidosValor <= 0 || restantesValor != conocidosValor + propios)
						{
							continue;
						}
						for (final int otroValor : (List<Integer>) this.noCompatibles.get(valor))
						{
							if (valor != otroValor && !((List) this.conexiones.get(valor)).contains(otroValor) && (int) ((Map) this.conocidosPorJugador.get(otro)).get(otroValor) <= 0)
							{
								((Map) this.conocidosPorJugador.get(otro)).put(otroValor, 1);
							}
						}
					}
				}
			}
		}
		for (int valor = 0; valor < 7; ++valor)
		{
			// ventajaPorValor is filled by registrarJugada, so this needs at least one play on the
			// board.
			if ((int) this.ventajaPorValor.get(valor) > 0)
			{
				this.marcarFuerza(true, valor);
			}
			else if ((int) this.ventajaPorValor.get(valor) < 0)
			{
				this.marcarFuerza(false, valor);
			}
		}
		for (int valor = 0; valor < 7; ++valor)
		{
			int restantesValor = (int) this.restantes.get(valor);
			final boolean dobleLibre = this.noDobles.contains(valor);
			final List<Jugador> desconocidos = new ArrayList<Jugador>();
			for (final Jugador otro : (Set<Jugador>) this.conocidosPorJugador.keySet())
			{
				if ((int) ((Map) this.conocidosPorJugador.get(otro)).get(valor) == -1)
				{
					desconocidos.add(otro);
				}
			}
			// With exactly one player unknown for a value, their count is inferred. For example,
			// with 5 remaining, 2 ours, 1 for the partner and 0 for an opponent, the unknown
			// player gets 5 - 1 - 0 - 2 = 2.
			if (desconocidos.size() == 1)
			{
				final Jugador unico = desconocidos.get(0);
				int estimado = restantesValor;
				for (final Jugador otro : (Set<Jugador>) this.conocidosPorJugador.keySet())
				{
					if (otro != unico)
					{
						estimado -= (int) ((Map) this.conocidosPorJugador.get(otro)).get(valor);
					}
				}
				final int cantidad = estimado - (int) this.conteosPorValor.get(valor);
				((Map) this.conocidosPorJugador.get(unico)).put(valor, cantidad);
			}
			// Compares the pair against the opponents when the partner's count is known or was just
			// worked out above. Otherwise only our hand is weighed, with a held double counted one
			// less.
			if (desconocidos.size() != 3 && (desconocidos.size() != 2 || !desconocidos.contains(jugador.getCompanero())))
			{
				final int nuestros = (int) this.conteosPorValor.get(valor) + (int) ((Map) this.conocidosPorJugador.get(jugador.getCompanero())).get(valor);
				int suyos;
				int diferencia;
				if (desconocidos.size() == 0)
				{
					suyos = 0;
					for (final Jugador otro : (Set<Jugador>) this.conocidosPorJugador.keySet())
					{
						if (otro != jugador && otro != jugador.getCompanero())
						{
							suyos += (int) ((Map) this.conocidosPorJugador.get(otro)).get(valor);
						}
					}
					// With every count believed, diferencia is the part of the remaining tiles no
					// one accounts for; it widens the margin both ways.
					diferencia = Math.abs(restantesValor - nuestros - suyos);
				}
				else
				{
					suyos = restantesValor - nuestros;
					diferencia = 0;
				}
				final int limite = suyos + (dobleLibre ? 1 : 0) + diferencia;
				// Strong when our side exceeds the limit, weak when they exceed us plus the
				// margin, and unmarked on an exact tie at the limit.
				if (nuestros <= limite)
				{
					if (suyos > nuestros + (dobleLibre ? 1 : 0) + diferencia)
					{
						this.marcarFuerza(false, valor);
					}
					else if (nuestros == limite)
					{
						this.quitarMarca(true, valor);
						this.quitarMarca(false, valor);
					}
				}
				else
				{
					this.marcarFuerza(true, valor);
				}
			}
			else
			{
				int propiosValor;
				if (this.dobles.contains(valor))
				{
					propiosValor = (int) this.conteosPorValor.get(valor) - 1;
				}
				else
				{
					propiosValor = (int) this.conteosPorValor.get(valor);
				}
				if (dobleLibre)
				{
					--restantesValor;
				}
				// Strong when we hold more than half of the remaining tiles of the value.
				if (propiosValor > restantesValor - propiosValor)
				{
					this.marcarFuerza(true, valor);
				}
			}
			if (dobleLibre && valor > 3 && !this.dobles.contains(valor))
			{
				this.calcularPosibles(valor, mesa, jugadores, jugador);
			}
		}
		for (int valor = 0; valor < 7; ++valor)
		{
			for (final Jugador otro : (Set<Jugador>) this.conocidosPorJugador.keySet())
			{
				if ((int) ((Map) this.conocidosPorJugador.get(otro)).get(valor) == 0)
				{
					((List) this.sinValorPorJugador.get(otro)).add(valor);
				}
			}
			// Values with no unplayed tile, or only their double left, lose both marks.
			if ((int) this.restantes.get(valor) == 0 || ((int) this.restantes.get(valor) == 1 && this.noDobles.contains(valor)))
			{
				this.quitarMarca(true, valor);
				this.quitarMarca(false, valor);
			}
		}
	}

	/**
	 * Adding a value to one list drops it from the other, so a value is never both strong and
	 * weak.
	 */
	private void marcarFuerza(final boolean fuerte, final int valor)
	{
		if (fuerte && !this.fuertes.contains(valor))
		{
			this.fuertes.add(valor);
			this.quitarMarca(false, valor);
		}
		if (!fuerte && !this.debiles.contains(valor))
		{
			this.debiles.add(valor);
			this.quitarMarca(true, valor);
		}
	}

	private void registrarJugada(final Jugada jugada, final Jugador jugador, final List jugadores)
	{
		final DominoTile ficha = jugada.getFicha();
		final Jugador autor = jugada.getJugador();
		final int senal = jugada.getSenal();
		final int valorNuevo = jugada.getValorNuevo();
		final int valorCubierto = jugada.getValorCubierto();
		int extremo;
		if (jugada.enExtremoUno())
		{
			extremo = jugada.getExtremoUno();
		}
		else
		{
			extremo = jugada.getExtremoDos();
		}
		if (jugada.esSalida())
		{
			// An opening double tallies 3, 2 or 1 for signals 0, 1 and 2; a non-double opening
			// tallies 1 for each value.
			if (ficha.esDoble())
			{
				((Map) this.manosPorJugador.get(autor)).put(valorNuevo, 3 - senal);
			}
			else
			{
				((Map) this.manosPorJugador.get(autor)).put(valorNuevo, 1);
				((Map) this.manosPorJugador.get(autor)).put(valorCubierto, 1);
			}
		}
		else if (!ficha.esDoble())
		{
			((Map) this.manosPorJugador.get(autor)).put(valorNuevo, senal > 0 ? (int) ((Map) this.manosPorJugador.get(autor)).get(valorNuevo) + 2 : (int) ((Map) this.manosPorJugador.get(autor)).get(valorNuevo) + 1);
			((Map) this.manosPorJugador.get(autor)).put(valorCubierto, (int) ((Map) this.manosPorJugador.get(autor)).get(valorCubierto) - 1);
			// For a non-double play by someone other than the current player, made with differing
			// ends, covering a value that favors the author's side while the selected end does not
			// favor it records that end once.
			if (autor != jugador && jugada.getExtremoDos() != jugada.getExtremoUno() && this.tieneVentaja(autor == jugador.getCompanero(), valorCubierto) && !this.tieneVentaja(autor == jugador.getCompanero(), extremo) && !((List) this.pasadasPorJugador.get(autor)).contains(extremo))
			{
				((List) this.pasadasPorJugador.get(autor)).add(extremo);
			}
		}
		// Advantages are recomputed after each play, so the next play's check sees the board up to
		// that point.
		this.calcularVentajas(jugador, jugadores);
	}

	private void calcularVentajas(final Jugador jugador, final List jugadores)
	{
		for (int i = 0; i < 7; ++i)
		{
			int ventaja = 0;
			for (final Jugador otro : (List<Jugador>) jugadores)
			{
				if (otro == jugador || otro == jugador.getCompanero())
				{
					ventaja += (int) ((Map) this.manosPorJugador.get(otro)).get(i);
				}
				else
				{
					ventaja -= (int) ((Map) this.manosPorJugador.get(otro)).get(i);
				}
			}
			this.ventajaPorValor.put(i, ventaja);
		}
	}

	/**
	 * ±pesoBajo for exposing a strong or weak value and the reverse for covering one. When the
	 * marks do not already agree on ±4, the advantage comparison adds ±pesoBajo, so the result
	 * stays within -4..4.
	 */
	private int bonusExtremos(final int valorNuevo, final int valorCubierto)
	{
		int bonus = 0;
		if (this.fuertes.contains(valorNuevo))
		{
			bonus += this.pesoBajo;
		}
		if (this.debiles.contains(valorNuevo))
		{
			bonus -= this.pesoBajo;
		}
		if (this.fuertes.contains(valorCubierto))
		{
			bonus -= this.pesoBajo;
		}
		if (this.debiles.contains(valorCubierto))
		{
			bonus += this.pesoBajo;
		}
		if (bonus != this.pesoBajo * 2 && bonus != -this.pesoBajo * 2)
		{
			if ((int) this.ventajaPorValor.get(valorNuevo) > (int) this.ventajaPorValor.get(valorCubierto))
			{
				bonus += this.pesoBajo;
			}
			else if ((int) this.ventajaPorValor.get(valorNuevo) < (int) this.ventajaPorValor.get(valorCubierto))
			{
				bonus -= this.pesoBajo;
			}
		}
		return bonus;
	}

	/**
	 * Known voids weigh the play: a partner void in the covered value adds and one in the new
	 * value subtracts, while opponents count the other way round. An unknown -1 counts as not
	 * void.
	 */
	private int balanceJugadores(final int valorNuevo, final int valorCubierto, final Jugador jugador, final List jugadores)
	{
		int balance = 0;
		for (final Jugador otro : (List<Jugador>) jugadores)
		{
			if (otro == jugador.getCompanero())
			{
				int peso = 1;
				// The partner's weight rises from 1 to 3 in seats 3 and 4.
				if (this.posicionPropia > 2)
				{
					peso = 3;
				}
				final int parcial = balance + (((int) ((Map) this.conocidosPorJugador.get(otro)).get(valorCubierto) != 0 && !((List) this.pasadasPorJugador.get(otro)).contains(valorCubierto)) ? 0 : peso);
				if ((int) ((Map) this.conocidosPorJugador.get(otro)).get(valorNuevo) != 0 && !((List) this.pasadasPorJugador.get(otro)).contains(valorNuevo))
				{
					peso = 0;
				}
				balance = parcial - peso;
			}
			else if (otro != jugador && otro != jugador.getCompanero())
			{
				int peso = 1;
				// An opponent weighs 3 when it is jugadorPropio or plays next, else 1. For
				// example, with the next opponent void in the new value and all else unknown, the
				// result is +3.
				if (otro == this.jugadorPropio || otro == jugador.siguiente(jugadores, jugador))
				{
					peso = 3;
				}
				final int parcial = balance - (((int) ((Map) this.conocidosPorJugador.get(otro)).get(valorCubierto) != 0 && !((List) this.pasadasPorJugador.get(otro)).contains(valorCubierto)) ? 0 : peso);
				if ((int) ((Map) this.conocidosPorJugador.get(otro)).get(valorNuevo) != 0 && !((List) this.pasadasPorJugador.get(otro)).contains(valorNuevo))
				{
					peso = 0;
				}
				balance = parcial + peso;
			}
		}
		return balance;
	}

	/**
	 * Tallies our hand per value. conexiones lists the partner values per value, and a double
	 * appears once in its own list.
	 */
	private void analizarPartida(final Mano juego)
	{
		this.conexiones = new HashMap();
		this.conteosPorValor = new HashMap();
		this.valoresLibres = new ArrayList();
		this.dobles = new ArrayList();
		for (int i = 0; i < 7; ++i)
		{
			final ArrayList<Integer> vecinos = new ArrayList<Integer>();
			int cantidad = 0;
			for (int j = 0; j < 7; ++j)
			{
				if (juego.tiene(i, j))
				{
					vecinos.add(j);
					++cantidad;
				}
			}
			this.conexiones.put(i, vecinos);
			this.conteosPorValor.put(i, cantidad);
			if (cantidad == 0)
			{
				this.valoresLibres.add(i);
			}
		}
		for (final DominoTile ficha : (List<DominoTile>) juego.getFichas())
		{
			if (ficha.esDoble())
			{
				this.dobles.add(ficha.getValorUno());
			}
		}
	}

	/**
	 * Builds the board tallies and the current ends that esJugadaSegura, esBloqueo and
	 * puedeGanarMano start from.
	 */
	private void inicializarMesa(final Tablero mesa)
	{
		this.compatibles = new HashMap();
		this.noCompatibles = new HashMap();
		this.restantes = new HashMap();
		this.noDobles = new ArrayList<Integer>();
		for (int i = 0; i < 7; ++i)
		{
			final ArrayList<Integer> jugados = new ArrayList<Integer>();
			final ArrayList<Integer> pendientes = new ArrayList<Integer>();
			int cantidad = 0;
			for (int j = 0; j < 7; ++j)
			{
				if (mesa.estaJugada(i, j))
				{
					jugados.add(j);
				}
				else
				{
					pendientes.add(j);
					++cantidad;
				}
			}
			this.compatibles.put(i, jugados);
			this.noCompatibles.put(i, pendientes);
			this.restantes.put(i, cantidad);
			if (!mesa.estaJugada(i, i))
			{
				this.noDobles.add(i);
			}
		}
		this.extremoUno = mesa.getExtremo(true);
		this.extremoDos = mesa.getExtremo(false);
		this.extremosIguales = (this.extremoUno.getValor() == this.extremoDos.getValor());
	}

	/**
	 * aFavor selects which side's advantage to test: positive for the current player's side,
	 * negative for the opponents'.
	 */
	private boolean tieneVentaja(final boolean aFavor, final int valor)
	{
		if (aFavor)
		{
			return (int) this.ventajaPorValor.get(valor) > 0;
		}
		return (int) this.ventajaPorValor.get(valor) < 0;
	}
}
