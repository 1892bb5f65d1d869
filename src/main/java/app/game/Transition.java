package app.game;

import javax.microedition.lcdui.Graphics;

/** A fade in from black over the next frames. */
public final class Transition {
    static int alpha;

    public static void begin() {
        Transition.alpha = 255;
    }

    static void paint(final Graphics g) {
        if (Transition.alpha > 0) {
            // Starting at 255, the fade draws 8 frames: 255, 223 and so on down to 31.
            ImageLoader.fillRect(g, 0, 360, Transition.alpha << 24);
            Transition.alpha -= 32;
        }
    }
}
