/*
 * Draws menu frames over the screen. drawFrame picks boxes and buttons by frame id. Each box is a
 * translucent fill with a one-pixel edge. Button rectangles come from ScreenLayout or from
 * MenuController layouts, and their words are centred on them.
 */
package app.game;

import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;

public final class GameFlags {
    /** A frame is open over the menu. */
    public static boolean active;

    /**
     * Draws frame id: 12 the settings frame, 13 the about frame, 21 the panel MenuController grows
     * and 22 the credits panel, both growHeight pixels each side of their layout's middle.
     */
    public static void drawFrame(final Graphics g, final int id) {
        // Ids other than 12, 13, 21 and 22 draw nothing, but they still set active.
        switch (id) {
            case 12: {
                drawBox(g, 180, 80, 240, 200, MenuController.accentColor);
                drawButton(g, 12, 7, "\u58f0\u97f3\u5f00\u542f");
                drawButton(g, 12, 8, "\u58f0\u97f3\u5173\u95ed");
                drawButton(g, 12, 6, "\u8fd4\u56de");
                break;
            }
            case 13: {
                drawBox(g, 170, 90, 300, 260, MenuController.accentColor);
                drawButton(g, 13, 5, "\u8fd4\u56de");
                break;
            }
            case 21:
            case 22: {
                final int[] layout = MenuController.getLayout((id == 21) ? 327680 : 327683)[0];
                // The box spans growHeight above and below the layout's vertical middle. For
                // example, y 100, height 80 and growHeight 8 give a box at y 132 that is 16 tall.
                drawBox(g, layout[1], layout[2] + (layout[4] >> 1) - MenuController.growHeight, layout[3], MenuController.growHeight * 2, MenuController.accentColor);
                break;
            }
        }
        GameFlags.active = true;
    }

    /** A translucent box with an edge. */
    static void drawBox(final Graphics g, final int x, final int y, final int w, final int h, final int argb) {
        // Filling through DirectGraphics keeps argb's alpha, which Graphics.setColor would drop.
        DirectUtils.getDirectGraphics(g).fillPolygon(new int[] { x, x + w, x + w, x }, 0, new int[] { y, y, y + h, y + h }, 0, 4, argb);
        g.setColor(11265340);
        // Edge lines end at w - 1 and h - 1, so they lie on the last pixels of the filled area.
        g.drawLine(x, y, x + w - 1, y);
        g.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
        g.drawLine(x, y, x, y + h - 1);
        g.drawLine(x + w - 1, y, x + w - 1, y + h - 1);
    }

    private static void drawButton(final Graphics g, final int layout, final int index, final String word) {
        // region is {x, y, w, h}, read from layout.txt by layout and index.
        final short[] region = ScreenLayout.rect(layout, index);
        drawButton(g, region[0], region[1], region[2], region[3], word);
    }

    /** A button with its word. */
    static void drawButton(final Graphics g, final int x, final int y, final int w, final int h, final String word) {
        drawBox(g, x, y, w, h, MenuController.accentColor);
        // Anchor 3 is HCENTER | VCENTER, which centres the word on the button.
        TextRenderer.draw(g, word, x + w / 2, y + h / 2, 3, MenuController.textColor);
    }
}
