package base;

import android.app.Application;

/**
 * Stand-in for the maker's base application class, which is not part of this source: an
 * Application that adds nothing.
 */
public class BaseApplication extends Application {
}
