package app.game;

import javax.microedition.lcdui.Graphics;

public final class TextPanel {
    /**
     * Draws text wrapped to width ('&' breaks a line) from line firstLine down, as many lines as
     * fit in height; the wrapped lines are kept in GameCore.textLines until it is cleared.
     */
    public static void draw(final Graphics g, final String text, final int firstLine, final int x, final int y, final int width, final int height, final int lineHeight, final int colour, final int anchor) {
        // Text is wrapped once; new text shows only after GameCore.textLines is set to null.
        if (GameCore.textLines == null) {
            GameCore.textLines = ImageLoader.wrapText(text, width);
        }
        // For example, height 60 with lineHeight 20 draws at most three lines.
        for (int i = firstLine; i < GameCore.textLines.length && (i - firstLine + 1) * lineHeight <= height; ++i) {
            TextRenderer.draw(g, GameCore.textLines[i], x, y + (i - firstLine) * lineHeight, anchor, colour);
        }
    }
}
