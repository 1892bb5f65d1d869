/*
 * Holds the default font, read once when the class loads, and a line step two pixels taller than
 * it.
 */
package app.game;

import javax.microedition.lcdui.Font;

public final class FontHolder {
    public static Font font;
    public static int lineSpacing;

    static {
        FontHolder.font = Font.getDefaultFont();
        FontHolder.lineSpacing = FontHolder.font.getHeight() + 2;
    }
}
