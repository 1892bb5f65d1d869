package app.game;

/**
 * While active, only the region of the current step counts as a hit (HudRenderer.hitTestRegion).
 */
public final class Tutorial {
    public static boolean active;
    /**
     * Null until assigned, as with any static reference.
     */
    public static Tutorial instance;
    /** steps[i] = {layout, index} of the region step i waits for */
    public int[][] steps;
    public int stepIndex;
    public boolean stepTriggered;
}
