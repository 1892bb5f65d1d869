package app.game;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

/** The screen regions of the asset layout.txt, each {x, y, w, h} by layout and index. */
public final class ScreenLayout {
    public static int offsetX;
    public static int offsetY;
    private static Hashtable regions;

    public static synchronized short[] rect(final int layout, final int index) {
        if (ScreenLayout.regions == null) {
            ScreenLayout.regions = new Hashtable();
            // Each row is layout, index, then x y w h; the asset is read once, on first use.
            final String[][] rows = ImageLoader.readTable("layout.txt");
            for (int i = 0; i < rows.length; ++i) {
                final short[] region = new short[4];
                for (int j = 0; j < 4; ++j) {
                    region[j] = Short.parseShort(rows[i][j + 2]);
                }
                ScreenLayout.regions.put(rows[i][0] + "/" + rows[i][1], region);
            }
        }
        // Null for a layout and index pair the asset does not list.
        return (short[]) ScreenLayout.regions.get(layout + "/" + index);
    }

    public static short[] slot(final int layout, final int index) {
        return rect(layout, index);
    }

    /** Draws the region lit, as a selected or pressed button. */
    public static void drawPanel(final Graphics g, final int layout, final int index) {
        final short[] region = rect(layout, index);
        // The offsets are subtracted from the layout's position; alpha 0x80 makes the fill half
        // see-through.
        GameFlags.drawBox(g, region[0] - ScreenLayout.offsetX, region[1] - ScreenLayout.offsetY, region[2], region[3], 0x80abe53c);
    }
}
