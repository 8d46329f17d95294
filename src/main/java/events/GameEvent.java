package events;

/**
 * Something GameController queued for the game screen, taken one at a time with pollEvent.
 */
public abstract class GameEvent {
}
