/*
 * Start screen. Each of its three buttons opens something: the game setup screen, the tutorial, or
 * a dialog of saved statistics with an option to wipe them. onCreate also opens a billing
 * connection and hands this activity to the connection's listener. updateAds copies adsRemoved
 * into noAds, and onPlayClick passes noAds to ConfigActivity as an extra. A tap on play before
 * updateAds has run therefore sends false, the field's starting value.
 */
package ixrabex.domino.actividades;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.f_2;

import app.stats.GameStats;
import ixrabex.domino.R;

/**
 * Pantalla de inicio: jugar, tutorial y estadísticas. Al arrancar comprueba la suscripción que
 * quita los anuncios (BillingSetupListener).
 */
public class InicioActivity extends Activity {

    // Suscripción, leída y escrita por BillingSetupListener
    BillingClient billingClient;
    /**
     * Package-private like the fields around it, so code in this package, such as the listener
     * built in onCreate, can reach them directly.
     */
    f_2 subscriptionDetails;
    boolean subscribed;
    boolean adsRemoved;

    // Sin anuncios, se pasa a ConfigActivity
    private boolean noAds;

    /**
     * Fin de la comprobación de la suscripción: solo adsRemoved quita los anuncios.
     *
     * @param fallo     la comprobación falló
     * @param terminada la comprobación terminó
     */
    void updateAds(boolean fallo, boolean terminada) {

        // Read at call time. If adsRemoved changes later, noAds doesn't follow until updateAds
        // runs again.
        noAds = adsRemoved;

    }

    /**
     * Pulsado botón inicio_jugar
     */
    private void onPlayClick(View view) {

        Intent intent = new Intent(this, ConfigActivity.class);
        // A boolean extra under this key. It stays false until updateAds has copied adsRemoved in.
        intent.putExtra("ixrabex.domino.sin_anuncios", noAds);
        startActivity(intent);

    }

    /**
     * Pulsado botón inicio_tutorial
     */
    private void onTutorialClick(View view) {

        startActivity(new Intent(this, TutorialActivity.class));

    }

    /**
     * Pulsado botón inicio_estadisticas: las estadísticas guardadas, con un botón para borrarlas
     */
    private void onStatsClick(View view) {

        // A new GameStats is loaded on every tap, so the dialog shows the figures saved at that
        // moment.
        GameStats stats = new GameStats();
        stats.load(this);

        // The summary lines are joined by newlines. The negative button resets through the same
        // stats object, and the positive button has no listener, so it only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.inicio_estadisticas)
                .setMessage(TextUtils.join("\n", stats.buildSummary(this)))
                .setPositiveButton(R.string.inicio_cerrar, null)
                .setNegativeButton(R.string.inicio_borrar, (dialog, which) -> stats.reset(this))
                .show();

    }

    /**
     * Preparar layout y comprobar la suscripción
     *
     * @param savedInstanceState bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inicio);

        findViewById(R.id.inicio_jugar).setOnClickListener(this::onPlayClick);
        findViewById(R.id.inicio_tutorial).setOnClickListener(this::onTutorialClick);
        findViewById(R.id.inicio_estadisticas).setOnClickListener(this::onStatsClick);

        // Started after the views and listeners are in place. The listener gets this activity so
        // it can write the subscription fields and report back.
        billingClient = new BillingClient();
        billingClient.startConnection(new BillingSetupListener(this));

    }

}
