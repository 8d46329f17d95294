package game.board;

import modelo.DominoTile;

import java.util.List;

/**
 * Callbacks for game events. isTurnOver, getPosition and pickTile return values; the others only
 * notify.
 */
public interface BoardListener {
    
    boolean isTurnOver();
    
    void onTilesDealt(List tiles);
    
    void onTurnStart();
    
    int[] getPosition(int x, int y);
    
    TileView pickTile(DominoTile domino);
    
    void onPassTurn();
    
    void onGameOver();
    
    void onScoreChanged(int score);
    
    void onHandUpdated(List tiles);
    
    void onRoundEnd();
}
