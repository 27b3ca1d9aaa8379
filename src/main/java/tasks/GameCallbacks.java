package tasks;

/**
 * The role of the game's activity (StartActivity) as the host of the game's callbacks; it asks for
 * no members.
 */
public interface GameCallbacks {
}
