package app.game;

import android.graphics.Bitmap;

import com.nokia.mid.ui.DirectUtils;
import com.yc.space.core.AppContext;
import com.yc.space.plugin.graphics.image.BitmapImage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import yc.resource.bitmap.BitmapLoader;

public final class ImageLoader {
    /** Loaded images by asset name; null after MenuController.releaseResources. */
    public static Hashtable cache;

    /** The asset name + ".png" as an image, or null when there is none. */
    public static synchronized Image load(final String name) {
        // The cache is made again on demand after releaseResources drops it.
        if (ImageLoader.cache == null) {
            ImageLoader.cache = new Hashtable();
        }
        Image image = (Image) ImageLoader.cache.get(name);
        // A missing image is never cached, so each call looks it up again.
        if (image == null) {
            final Bitmap bmp = BitmapLoader.load(name);
            if (bmp != null) {
                image = new BitmapImage(bmp);
                ImageLoader.cache.put(name, image);
            }
        }
        return image;
    }

    public static Image load(final String name, final Image fallback) {
        final Image image = load(name);
        return (image != null) ? image : fallback;
    }

    /** Splits text into lines no wider than width; '&' breaks a line. */
    public static String[] wrapText(final String text, final int width) {
        final ArrayList<String> lines = new ArrayList<String>();
        final StringBuilder line = new StringBuilder();
        for (int i = 0; i < text.length(); ++i) {
            final char c = text.charAt(i);
            // Width is checked only on a non-empty line, so a glyph wider than width still gets a
            // line of its own. '&' ends a line even when it is empty: "a&&b" gives "a", "", "b".
            if (c == '&' || (line.length() > 0 && FontHolder.font.stringWidth(line.toString() + c) > width)) {
                lines.add(line.toString());
                line.setLength(0);
            }
            if (c != '&') {
                line.append(c);
            }
        }
        // Empty text, or text ending in '&', adds no last line.
        if (line.length() > 0) {
            lines.add(line.toString());
        }
        return lines.toArray(new String[lines.size()]);
    }

    /** Fills a full-width band from y down h pixels with argb, alpha included. */
    public static void fillRect(final Graphics g, final int y, final int h, final int argb) {
        // 600 is the screen width.
        DirectUtils.getDirectGraphics(g).fillPolygon(new int[] { 0, 600, 600, 0 }, 0, new int[] { y, y, y + h, y + h }, 0, 4, argb);
    }

    /** True when x, y lies in the rectangle from x1, y1 (inside) to x2, y2 (outside). */
    public static boolean inRect(final int x, final int y, final int x1, final int y1, final int x2, final int y2) {
        // The rectangle is half-open: x2 and y2 are outside it.
        return x >= x1 && x < x2 && y >= y1 && y < y2;
    }

    /**
     * Draws text wrapped to the width of box {-1, x, y, w, h} and clipped to it, its first line y
     * pixels under the box's top; returns the frames the text takes to scroll through the box at
     * one pixel a frame.
     */
    public static int drawStory(final Graphics g, final String text, final int y, final short[] box, final int colour) {
        final String[] lines = wrapText(text, box[3]);
        g.setClip(box[1], box[2], box[3], box[4]);
        for (int i = 0; i < lines.length; ++i) {
            TextRenderer.draw(g, lines[i], box[1] + box[3] / 2, box[2] + y + i * FontHolder.lineSpacing, 17, colour);
        }
        // This restores the full 600 by 360 screen clip.
        g.setClip(0, 0, 600, 360);
        // For example, a box 200 high holding 10 lines at 14 pixels gives 340 frames.
        return box[4] + lines.length * FontHolder.lineSpacing;
    }

    /** The rows of a text asset, split at white space; blank lines and '#' comments are left out. */
    static String[][] readTable(final String asset) {
        final ArrayList<String[]> rows = new ArrayList<String[]>();
        // Try-with-resources closes the asset on every path; a missing asset fails at once with an
        // unchecked exception.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(AppContext.getInstance().getHost().getAssets().open(asset), "UTF-8"))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                // Lines are trimmed first so leading spaces give no empty first field.
                line = line.trim();
                if (line.length() > 0 && !line.startsWith("#")) {
                    rows.add(line.split("\\s+"));
                }
            }
        }
        catch (IOException e) {
            throw new IllegalStateException("Missing asset " + asset, e);
        }
        return rows.toArray(new String[rows.size()][]);
    }
}
