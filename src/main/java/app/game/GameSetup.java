package app.game;

/** The game's setup, handed to GameCore.loadEntities. */
public final class GameSetup {
    /**
     * Null until assigned, as with any static reference.
     */
    public static GameSetup instance;
}
