/*
 * Checks InicioActivity's buttons and its subscription handling under Robolectric. pulsar clicks a
 * view and returns the intent it started. sinAnuncios reads the no-ads extra on the play intent
 * with a default of true, so a missing extra cannot pass as false. estadisticas opens the stats
 * dialog and returns its message. The billing tests add purchases to the activity's billingClient
 * and run its setup through BillingSetupListener before reading subscribed.
 */
package ixrabex.domino.actividades;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.stats.GameStats;
import ixrabex.domino.R;

@RunWith(RobolectricTestRunner.class)
public class InicioActivityTest {

	private static final String SUSCRIPCION = "domino.ixrabex.subs.quitar_anuncios";

	private static InicioActivity abrir() {
		return Robolectric.buildActivity(InicioActivity.class).setup().get();
	}

	private static Intent pulsar(InicioActivity a, int id) {
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	private static boolean sinAnuncios(InicioActivity a) {
		return pulsar(a, R.id.inicio_jugar).getBooleanExtra("ixrabex.domino.sin_anuncios", true);
	}

	private static String estadisticas(InicioActivity a) {
		pulsar(a, R.id.inicio_estadisticas);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void losBotonesAbrenAjustesTutorialYEstadisticasQueSeBorran() {
		InicioActivity a = abrir();
		Intent ajustes = pulsar(a, R.id.inicio_jugar);
		assertEquals(ConfigActivity.class.getName(), ajustes.getComponent().getClassName());
		assertFalse(ajustes.getBooleanExtra("ixrabex.domino.sin_anuncios", true));
		assertEquals(TutorialActivity.class.getName(), pulsar(a, R.id.inicio_tutorial).getComponent().getClassName());

		GameStats guardadas = new GameStats();
		guardadas.gamesWon1 = 2;
		guardadas.roundsWonMe = 3;
		// Saving with the activity as context writes the same file that the stats button reads.
		guardadas.save(a);
		String texto = estadisticas(a);
		assertTrue(texto, texto.startsWith(a.getString(R.string.de_partidas_ganadas, 2L) + "\n"));
		// The negative button resets the stats; idling the main looper runs any posted work before
		// load reads the file.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		GameStats leidas = new GameStats();
		leidas.load(a);
		assertEquals(0, leidas.gamesWon1);
		assertEquals(0, leidas.roundsWonMe);
		// After the reset, the dialog text is only the no-closed-rounds line.
		assertEquals(a.getString(R.string.de_rondas_cierre_no), estadisticas(a));
	}

	@Test
	public void sinPagoOConFalloDeConexionSeQuedanLosAnuncios() {
		InicioActivity a = abrir();
		assertFalse(a.adsRemoved);
		assertFalse(sinAnuncios(a));

		a.billingClient.addPurchase(new Purchase(SUSCRIPCION, "t1", true));
		// This setup code makes the connection fail, so the owned subscription must not set
		// subscribed.
		a.billingClient.setSetupCode(3);
		a.billingClient.startConnection(new BillingSetupListener(a));
		assertFalse(a.subscribed);
		assertFalse(sinAnuncios(a));
	}

	@Test
	public void conLaSuscripcionCompradaReconocidaONoSeQuitanLosAnuncios() {
		// Both an acknowledged and an unacknowledged purchase must leave the activity subscribed
		// and without ads.
		for (boolean reconocida : new boolean[] {false, true}) {
			InicioActivity a = abrir();
			Purchase compra = new Purchase(SUSCRIPCION, "t1", reconocida);
			a.billingClient.addPurchase(compra);
			a.billingClient.startConnection(new BillingSetupListener(a));
			assertTrue(compra.f());
			assertTrue(a.subscribed);
			assertTrue(sinAnuncios(a));
		}
	}
}
