/*
 * Creates the Games client: the options are cast to Games.GamesOptions, replaced by builder
 * defaults when null, and passed with the context, looper, settings and callbacks to a new z2.g_2.
 */
package games.api;

import android.content.Context;
import android.os.Looper;

abstract class BaseClientBuilder extends j2.a_2.a_3 {
    BaseClientBuilder(ClientBuilderAccess access) {
    }

    @Override
    public final j2.a_2.f_2 a(Context context, Looper looper, m2.c_2 settings, Object options, j2.f_2.a_2 connectionCallbacks, j2.f_2.b_2 failedListener) {
        // Any other options type fails this cast with ClassCastException.
        Games.GamesOptions gamesOptions = (Games.GamesOptions) options;
        // Without supplied options the builder defaults are used.
        if (gamesOptions == null) {
            // This one-argument builder keeps every field at its initializer default.
            Games.GamesOptions.GamesOptionsBuilder builder = new Games.GamesOptions.GamesOptionsBuilder(null);
            gamesOptions = builder.build();
        }

        return new z2.g_2(context, looper, settings, gamesOptions, connectionCallbacks, failedListener, z2.n_2.a());
    }
}
