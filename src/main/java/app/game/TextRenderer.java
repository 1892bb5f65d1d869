/*
 * Draws a string in a colour: it sets the colour, then draws the string at the anchor.
 */
package app.game;

import javax.microedition.lcdui.Graphics;

public final class TextRenderer {
    public static void draw(final Graphics g, final String text, final int x, final int y, final int anchor, final int colour) {
        g.setColor(colour);
        g.drawString(text, x, y, anchor);
    }
}
