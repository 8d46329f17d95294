/*
 * Checks paging in TutorialActivity: the left and right buttons step through pages 0 to 4, each
 * disabled at its own end, and the home button finishes the activity. completions counts
 * tutorial_complete entries in the FirebaseAnalytics log. This shows that reaching the last page
 * logs the event once, and that leaving it and coming back does not log it again.
 */
package ixrabex.domino.actividades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import ixrabex.domino.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

    /**
     * Counts every matching entry logged so far in this test, so each assert sees the running
     * total.
     */
    private int completions() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            if (item.msg.startsWith("tutorial_complete")) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void pagesForwardAndBackClampingAtBothEnds() {
        TutorialActivity activity = Robolectric.setupActivity(TutorialActivity.class);
        TextView title = activity.findViewById(R.id.titulo_tutorial);
        assertEquals(activity.getString(R.string.titulo_tutorial_0), title.getText().toString());
        assertFalse(activity.findViewById(R.id.boton_izquierda).isEnabled());

        // Six clicks from page 0 run two past page 4, showing that the right button stops at the
        // last page.
        for (int i = 0; i < 6; i++) {
            activity.findViewById(R.id.boton_derecha).performClick();
        }
        assertEquals(activity.getString(R.string.titulo_tutorial_4), title.getText().toString());
        assertFalse(activity.findViewById(R.id.boton_derecha).isEnabled());
        assertEquals(1, completions());

        activity.findViewById(R.id.boton_izquierda).performClick();
        assertEquals(activity.getString(R.string.titulo_tutorial_3), title.getText().toString());
        TextView text = activity.findViewById(R.id.texto_tutorial);
        assertEquals(activity.getString(R.string.texto_tutorial_3), text.getText().toString());
        assertTrue(activity.findViewById(R.id.boton_derecha).isEnabled());
        // Arriving at page 4 a second time leaves the count at one.
        activity.findViewById(R.id.boton_derecha).performClick();
        assertEquals(1, completions());

        // Six clicks from page 4 run past page 0, showing that the left button stops at the first
        // page.
        for (int i = 0; i < 6; i++) {
            activity.findViewById(R.id.boton_izquierda).performClick();
        }
        assertEquals(activity.getString(R.string.titulo_tutorial_0), title.getText().toString());
        assertFalse(activity.findViewById(R.id.boton_izquierda).isEnabled());

        activity.findViewById(R.id.boton_casa).performClick();
        assertTrue(activity.isFinishing());
    }
}
