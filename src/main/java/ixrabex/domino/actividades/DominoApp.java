/*
 * Application subclass whose startup does nothing beyond BaseApplication's onCreate.
 */
package ixrabex.domino.actividades;

import base.BaseApplication;

public class DominoApp extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
