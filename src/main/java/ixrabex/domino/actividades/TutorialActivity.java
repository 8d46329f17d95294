/*
 * Shows a five-page tutorial with a title, a text and an optional image on each page. The previous
 * and next buttons page through it and the home button closes it. updatePage clamps pageIndex to
 * 0..4, sets the button states and scrolls back to the top. The first time the last page is
 * reached in this activity instance, it logs tutorial_complete to Firebase Analytics.
 */
package ixrabex.domino.actividades;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import ixrabex.domino.R;

public class TutorialActivity extends Activity {

    private ImageView imageView;
    private TextView titleView;
    private TextView textView;

    private String[] titles;
    private String[] texts;
    private int[] images;

    private ImageButton prevButton;
    private ImageButton nextButton;

    /**
     * Runs from 0 to 4; each button moves it by one and updatePage clamps it.
     */
    private int pageIndex;

    // Analytics
    private FirebaseAnalytics analytics;
    /**
     * Limits the completion event to once per activity instance. The flag is not saved, so a
     * recreated activity can log the event again.
     */
    private boolean completionSent;

    /**
     * Actualizar pantalla
     */
    private void updatePage() {

        // At either end only the button pointing past that end is disabled; the other keeps its
        // previous state, which is enabled after any middle page. For example, pressing next on
        // page 3 makes pageIndex 4, disables next and logs completion once.
        if (pageIndex <= 0) {
            pageIndex = 0;
            prevButton.setEnabled(false);
        } else if (pageIndex >= 4) {
            pageIndex = 4;
            nextButton.setEnabled(false);

            // Mensaje a Analytics de tutorial completado
            if (!completionSent) {
                completionSent = true;
                analytics.logEvent("tutorial_complete", new Bundle());
            }

        } else {
            updateButtons();
        }

        titleView.setText(titles[pageIndex]);
        textView.setText(texts[pageIndex]);
        imageView.setImageResource(images[pageIndex]);

        // Volver arriba del todo
        View scrollView = findViewById(R.id.scroll_tutorial);
        // Every page change starts the reader at the top of the scroll view.
        scrollView.scrollTo(0, 0);

    }

    /**
     * Actualizar botones pagina anterior y siguiente
     */
    private void updateButtons() {

        // Habilitar botones
        prevButton.setEnabled(true);
        nextButton.setEnabled(true);

    }

    /**
     * Pulsado botón boton_casa
     */
    private void onHomeClick(View view) {

        finish();

    }

    /**
     * Pulsado botón boton_izquierda
     */
    private void onPrevClick(View view) {

        pageIndex--;
        updatePage();

    }

    /**
     * Pulsado botón boton_derecha
     */
    private void onNextClick(View view) {

        pageIndex++;
        updatePage();

    }

    /**
     * Preparar layout
     *
     * @param savedInstanceState bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        // Analytics
        analytics = FirebaseAnalytics.getInstance(this);

        /* INICIALIZAR IMAGEN Y TEXTOS */
        imageView = findViewById(R.id.tutorial_view);

        titleView = findViewById(R.id.titulo_tutorial);
        textView = findViewById(R.id.texto_tutorial);

        titles = new String[5];
        titles[0] = getResources().getString(R.string.titulo_tutorial_0);
        titles[1] = getResources().getString(R.string.titulo_tutorial_1);
        titles[2] = getResources().getString(R.string.titulo_tutorial_2);
        titles[3] = getResources().getString(R.string.titulo_tutorial_3);
        titles[4] = getResources().getString(R.string.titulo_tutorial_4);

        texts = new String[5];
        texts[0] = getResources().getString(R.string.texto_tutorial_0);
        texts[1] = getResources().getString(R.string.texto_tutorial_1);
        texts[2] = getResources().getString(R.string.texto_tutorial_2);
        texts[3] = getResources().getString(R.string.texto_tutorial_3);
        texts[4] = getResources().getString(R.string.texto_tutorial_4);

        images = new int[5];
        // 0 means no drawable, so setImageResource clears the image on pages 0, 1 and 4.
        images[0] = 0;
        images[1] = 0;
        images[2] = R.drawable.tutorial1;
        images[3] = R.drawable.tutorial2;
        images[4] = 0;

        /* BOTÓN CASA */
        ImageButton homeButton = findViewById(R.id.boton_casa);
        homeButton.setOnClickListener(this::onHomeClick);

        /* BOTÓN ANTERIOR PÁGINA */
        prevButton = findViewById(R.id.boton_izquierda);
        prevButton.setOnClickListener(this::onPrevClick);

        /* BOTÓN SIGUIENTE PÁGINA */
        nextButton = findViewById(R.id.boton_derecha);
        nextButton.setOnClickListener(this::onNextClick);

        /* INICIALIZAR PANTALLA */
        pageIndex = 0;
        // Draws page 0 and disables the previous button.
        updatePage();

    }

}
