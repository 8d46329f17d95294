/*
 * A tilesOnBoard of 1 marks the round's first tile, which the game screen takes as the opener's
 * seat; seat also picks the side of the board the tile enters from.
 */
package events;

import modelo.DominoTile;

/**
 * A tile laid on end one (endOne) or end two, the tiles on the board after it and the seat
 * that played it.
 */
public class TilePlayedEvent extends GameEvent {
    public final DominoTile tile;
    public final boolean endOne;
    public final int tilesOnBoard;
    public final int seat;

    public TilePlayedEvent(DominoTile tile, boolean endOne, int tilesOnBoard, int seat) {
        this.tile = tile;
        this.endOne = endOne;
        this.tilesOnBoard = tilesOnBoard;
        this.seat = seat;
    }
}
