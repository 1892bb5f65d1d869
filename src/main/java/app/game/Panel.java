package app.game;

/** The menu's panel, made by loadMenuResources and dropped by releaseResources. */
public final class Panel {
}
