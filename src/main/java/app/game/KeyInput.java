package app.game;

/**
 * Key presses as bit sets: 1 up, 2 down, 4 left, 8 right, 16 the 5 key, 0x10000 left soft key,
 * 0x20000 right soft key, 0x40000 OK. A press counts in the one update after it.
 */
public final class KeyInput {
    private static int pending;
    private static int current;

    static synchronized void press(final int mask) {
        // Presses made between updates add up, and several keys can be held in one set.
        KeyInput.pending |= mask;
    }

    /** Starts an update with the presses made since the last one. */
    static synchronized void next() {
        // Copy and reset happen under one lock, so no press is lost between them.
        KeyInput.current = KeyInput.pending;
        KeyInput.pending = 0;
    }

    public static boolean pressed(final int mask) {
        return (KeyInput.current & mask) != 0;
    }

    public static void clear() {
        // Only this update's presses are dropped; pending ones still arrive in the next update.
        KeyInput.current = 0;
    }
}
