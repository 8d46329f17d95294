/*
 * Drives the app as a scripted session under Robolectric. run builds the start activity, then
 * hands each step to hacer. hacer clicks, waits, taps a hand tile or touches the board, idles the
 * main looper and calls seguir, which keeps a stack of live activities in step with those started
 * and finished. After each step, mostrar prints the visible texts of the top activity and of its
 * dialog, and saves a PNG of both. Every step acts on the top of the stack, so steps after a
 * launch act on the new screen.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import ixrabex.domino.actividades.InicioActivity;

/**
 * The start (README): opens InicioActivity under Robolectric and follows -Dsteps, space- or
 * comma-separated: an id name to click (an id not in the app is Android's: button1, button2 are a
 * dialog's buttons), wait:MS, hand:N (the N-th tile, from 1, of the view "mano"), board:X,Y (a touch
 * at X,Y inside the view "tablero"). After each step it prints the visible texts and writes
 * target/screens/step-N.png. Not a test: it runs only with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	/**
	 * The top is the current screen. An activity is pushed when another one starts it and popped
	 * when it finishes.
	 */
	private final Deque<Activity> pila = new ArrayDeque<>();

	@Test
	public void run() throws Exception {
		// setup() takes the activity through create, start and resume, so the layout and click
		// listeners exist before step 0 is printed.
		pila.push(Robolectric.buildActivity(InicioActivity.class).setup().get());
		mostrar(0, "inicio");
		String pasos = System.getProperty("steps", "").trim();
		int n = 0;
		// Splits on whitespace or on a comma not followed by a digit. So "board:10,20" stays whole
		// while "a,b" gives two steps. An empty property yields no steps, only the start screen.
		for (String paso : pasos.isEmpty() ? new String[0] : pasos.split("\\s+|,(?!\\d)")) {
			hacer(paso);
			mostrar(++n, paso);
		}
	}

	private void hacer(String paso) {
		Activity a = pila.peek();
		// Example: wait:50 idles for 20, 20 and then 10 ms.
		if (paso.startsWith("wait:")) {
			// In small steps, so that the screen moves on as it would in real time.
			for (long ms = Long.parseLong(paso.substring(5)); ms > 0; ms -= 20)
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(20, ms)));
		} else if (paso.startsWith("hand:")) {
			// N counts from 1, so hand:1 clicks child 0 of "mano". An N beyond the child count
			// gets null from getChildAt, and the step fails.
			ViewGroup mano = (ViewGroup) vista(a, "mano");
			mano.getChildAt(Integer.parseInt(paso.substring(5)) - 1).performClick();
		} else if (paso.startsWith("board:")) {
			String[] xy = paso.substring(6).split(",");
			View tablero = vista(a, "tablero");
			// Down and up land on the same point 50 ms apart. They are dispatched straight to the
			// view, so X and Y are in the view's own coordinates.
			long t = SystemClock.uptimeMillis();
			float x = Float.parseFloat(xy[0]), y = Float.parseFloat(xy[1]);
			tablero.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			tablero.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		} else {
			// A showing dialog of this activity is searched first, so button1 reaches the dialog's
			// button. Otherwise the activity's views are searched, and a name found in neither
			// throws.
			View d = dialogo(a);
			View v = d != null ? buscar(d, a, paso) : null;
			(v != null ? v : vista(a, paso)).performClick();
		}
		// Runs the work the step posted before seguir looks for activities that were started.
		shadowOf(Looper.getMainLooper()).idle();
		seguir();
	}

	/** Follows started and finished activities. */
	private void seguir() {
		Activity a = pila.peek();
		// The next started intent is read from the current activity before it may be popped, so a
		// screen that finishes and launches another is replaced by that one.
		Intent siguiente = shadowOf(a).getNextStartedActivity();
		if (a.isFinishing()) pila.pop();
		if (siguiente != null) {
			try {
				// Built with the started intent, so extras such as the ads flag reach the new
				// activity.
				Class<? extends Activity> c = Class.forName(siguiente.getComponent().getClassName()).asSubclass(Activity.class);
				pila.push(Robolectric.buildActivity(c, siguiente).setup().get());
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		// A finished last activity that started nothing leaves no screen for later steps.
		if (pila.isEmpty()) throw new IllegalStateException("the app closed");
	}

	/** The view of the dialog that activity a shows, if any. */
	private static View dialogo(Activity a) {
		// Only the latest dialog is considered. Its context is unwrapped until it reaches a, so a
		// dialog owned by another activity on the stack is ignored.
		Dialog d = ShadowDialog.getLatestDialog();
		if (d == null || !d.isShowing()) return null;
		Context c = d.getContext();
		while (c instanceof ContextWrapper && c != a) c = ((ContextWrapper) c).getBaseContext();
		return c == a ? d.getWindow().getDecorView() : null;
	}

	/** An id of the app, or else of Android (button1, button2: a dialog's buttons). */
	private static View buscar(View raiz, Activity a, String nombre) {
		// App ids are tried first, then Android's. getIdentifier returns 0 when a package has no
		// id of that name.
		int id = a.getResources().getIdentifier(nombre, "id", a.getPackageName());
		if (id == 0) id = a.getResources().getIdentifier(nombre, "id", "android");
		return id == 0 ? null : raiz.findViewById(id);
	}

	private static View vista(Activity a, String nombre) {
		View v = buscar(a.getWindow().getDecorView(), a, nombre);
		if (v == null) throw new IllegalArgumentException("no view with id " + nombre + " in " + a.getClass().getSimpleName());
		return v;
	}

	private void mostrar(int n, String paso) {
		Activity a = pila.peek();
		System.out.println("== step " + n + " (" + paso + "): " + a.getClass().getSimpleName());
		View raiz = a.getWindow().getDecorView();
		textos(raiz);
		View dialogo = dialogo(a);
		if (dialogo != null) {
			System.out.println("-- dialog");
			textos(dialogo);
		}
		try {
			// The root is drawn first. A dialog is then drawn on the same canvas, centred by
			// moving it half the size difference: a 1080x1920 root and an 800x400 dialog shift by
			// 140 and 760.
			Bitmap b = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);
			raiz.draw(c);
			if (dialogo != null) {
				c.translate((raiz.getWidth() - dialogo.getWidth()) / 2f, (raiz.getHeight() - dialogo.getHeight()) / 2f);
				dialogo.draw(c);
			}
			File f = new File("target/screens/step-" + n + ".png");
			// Creates target/screens the first time it is needed.
			f.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(f)) {
				b.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("   screenshot " + f);
		} catch (Throwable e) {
			System.out.println("   (no screenshot: " + e + ")");
		}
	}

	private static void textos(View v) {
		// A hidden view skips its whole subtree. Non-empty text is printed depth first, and that
		// includes buttons, since they are TextViews.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println("   " + ((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				textos(((ViewGroup) v).getChildAt(i));
	}
}
