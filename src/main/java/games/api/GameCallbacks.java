/*
 * Interface of the object that Games.getGamesClient returns.
 */
package games.api;

public interface GameCallbacks {
    s3.i_2 getPlayerTask();
    void onPopupShown(String popupKey, int gravity);
    void onAccountChanged(String accountKey);
}
