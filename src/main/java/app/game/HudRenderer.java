/*
 * Draws heads-up elements from static state: digit strings cut from strip images, a progress bar,
 * a translucent tint and a text band that opens out from row 180 over several calls. Positions
 * come from ScreenLayout.rect minus ScreenLayout.offsetX and offsetY, so those offsets must be
 * current before any draw. Strip images load on first use and stay in GameCore fields.
 * drawScrollingText advances its animation on each call and reset rewinds it for the next message,
 * while hitTestRegion can also advance the Tutorial.
 */
package app.game;

import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HudRenderer {
    static Image iconImage;
    static Image frameImage;
    static Entity sprite;
    static short[] rectBuffer;
    static Image[] numberImages;
    public static short textOffset;
    /**
     * Pixels still to open on each side of the text band; drawScrollingText lowers it by 5 per
     * call from 20, so the band is fully open on the fourth call and only then draws its text.
     */
    public static short slideAmount;
    /**
     * Half the band's height, recomputed from the wrapped line count on every drawScrollingText
     * call.
     */
    public static short textHeight;
    public static boolean textFinished;
    private static short[] flagTable;
    public static int[] slotX;
    public static int[] slotY;
    public static int cursorX;
    public static int cursorY;
    private static int scoreX;
    private static int scoreY;
    private static int holdTicks;
    private static int dragX;
    private static int dragY;
    private static int blinkTicks;
    private static int gridCols;
    private static int gridRows;
    private static boolean autoPlay;
    private static short lastKey;
    private static String pendingText;

    static {
        // Runs when the class is first used, so GameCore.entities must exist by then; the entry at
        // GameCore.entityIndex is read only this once.
        HudRenderer.sprite = GameCore.entities[GameCore.entityIndex];
        HudRenderer.rectBuffer = new short[4];
        HudRenderer.numberImages = new Image[4];
        HudRenderer.slideAmount = 20;
        HudRenderer.textHeight = 20;
        HudRenderer.flagTable = new short[45];
        HudRenderer.slotX = new int[4];
        HudRenderer.slotY = new int[4];
        HudRenderer.cursorX = 0;
        HudRenderer.cursorY = 0;
        HudRenderer.scoreX = 0;
        HudRenderer.scoreY = 0;
        HudRenderer.holdTicks = 0;
        HudRenderer.dragX = 0;
        HudRenderer.dragY = 0;
        HudRenderer.gridCols = 10;
        HudRenderer.gridRows = 10;
        HudRenderer.autoPlay = true;
        HudRenderer.pendingText = "";
    }

    /**
     * Rewinds the band to fully closed so the next drawScrollingText call replays the opening, and
     * drops the wrapped lines.
     */
    public static void reset() {
        HudRenderer.textFinished = false;
        HudRenderer.slideAmount = 20;
        HudRenderer.textHeight = 20;
        GameCore.textLines = null;
    }

    /**
     * Draws value from the top-left of region (1, 21), nudged 1 px left and 4 px down, using an
     * 11-cell strip with digits in cells 0 to 9 and '/' in cell 10. With a 220 px strip each cell
     * is 20 px, so '7' is cut from x 140 and the i-th digit lands 20 * i px to the right.
     */
    public static void drawScoreNumber(final Graphics g, int value) {
        HudRenderer.rectBuffer = ScreenLayout.rect(1, 21);
        final int x = HudRenderer.rectBuffer[0] - 1 - ScreenLayout.offsetX;
        final int y = HudRenderer.rectBuffer[1] + 4 - ScreenLayout.offsetY;
        // Clamping keeps '-' out of the string, where it would give a negative cell offset.
        if (value < 0) {
            value = 0;
        }
        if (GameCore.goldenNumImage == null) {
            GameCore.goldenNumImage = ImageLoader.load("num_golden");
        }
        final Image goldenNumImage = GameCore.goldenNumImage;
        final String str = String.valueOf(value);
        for (int i = 0; i < str.length(); ++i) {
            g.drawRegion(goldenNumImage, (str.charAt(i) == '/') ? (goldenNumImage.getWidth() / 11 * 10) : ((str.charAt(i) - '0') * goldenNumImage.getWidth() / 11), 0, goldenNumImage.getWidth() / 11, goldenNumImage.getHeight(), 0, x + goldenNumImage.getWidth() * i / 11, y, 20);
        }
    }

    /**
     * Draws a black bar in region (2, 16) one total-th of the region high, whose top moves down
     * with current. With a 100 px region and total 10 the bar is 10 px high, and current 3 puts it
     * 98 * 3 / 10 = 29 px below the top. A total of 0 throws ArithmeticException.
     */
    public static void drawProgressBar(final Graphics g, int current, final int total) {
        final short[] box = ScreenLayout.rect(2, 16);
        final int h = box[3] / total;
        final int top = box[1] - ScreenLayout.offsetY + (box[3] - 2) * current / total;
        g.setColor(0);
        g.fillRect(box[0] - ScreenLayout.offsetX, top, box[2], h);
    }

    /**
     * Fills rows 98 to 98 + h with black at alpha 0x99 through the Nokia DirectGraphics polygon
     * fill, since plain Graphics has no alpha fill.
     */
    public static void drawTintRect(final Graphics g, final int x, final int w, final int h) {
        final int[] xs = {x, x + w, x + w, x};
        final int[] ys = {98, 98, h + 98, h + 98};
        DirectUtils.getDirectGraphics(g).fillPolygon(xs, 0, ys, 0, 4, 0x99000000);
    }

    /**
     * Each call opens the band 5 px further and rewraps text to 575 px when GameCore.wideText is
     * set, else 505 px. The band spans 180 - textHeight + slideAmount to 180 + textHeight -
     * slideAmount, and pairs of lines mark both edges.
     */
    public static void drawScrollingText(final Graphics g, final String text) {
        if ((HudRenderer.slideAmount -= 5) <= 0) {
            HudRenderer.slideAmount = 0;
            HudRenderer.textFinished = true;
        }
        if (GameCore.wideText) {
            GameCore.textLines = ImageLoader.wrapText(text, 575);
        }
        else {
            GameCore.textLines = ImageLoader.wrapText(text, 505);
        }
        // Narrow text with a 17 px font and three lines gives 20 + (17 - 1 - 8) * 2 = 36, so the
        // open band runs from y 144 to 216.
        HudRenderer.textHeight = (short) (GameCore.wideText ? (FontHolder.lineSpacing * (GameCore.textLines.length - 1) + 20) : (20 + (FontHolder.font.getHeight() - 1 - 8) * (GameCore.textLines.length - 1)));
        // Passes the band's top and its full height, 2 * (textHeight - slideAmount).
        ImageLoader.fillRect(g, 180 - HudRenderer.textHeight + HudRenderer.slideAmount, HudRenderer.textHeight * 2 - HudRenderer.slideAmount * 2, -802610135);
        g.setColor(11265340);
        g.drawLine(0, 180 - HudRenderer.textHeight + HudRenderer.slideAmount, 600, 180 - HudRenderer.textHeight + HudRenderer.slideAmount);
        g.drawLine(0, 180 - HudRenderer.textHeight - 1 + HudRenderer.slideAmount, 600, 180 - HudRenderer.textHeight - 1 + HudRenderer.slideAmount);
        g.drawLine(0, HudRenderer.textHeight + 180 - 1 - HudRenderer.slideAmount, 600, HudRenderer.textHeight + 180 - 1 - HudRenderer.slideAmount);
        g.drawLine(0, HudRenderer.textHeight + 180 - HudRenderer.slideAmount, 600, HudRenderer.textHeight + 180 - HudRenderer.slideAmount);
        // Text waits for the fully open band so no line spills past it while it is still narrow.
        if (HudRenderer.slideAmount == 0) {
            for (int i = 0; i < GameCore.textLines.length; ++i) {
                if (GameCore.wideText) {
                    TextRenderer.draw(g, GameCore.textLines[i], 300, 180 - (FontHolder.lineSpacing >> 1) * (GameCore.textLines.length - 1) + FontHolder.lineSpacing * i, 3, 16764023);
                }
                else {
                    g.setColor(16764023);
                    // Narrow lines start 3 px under the band top, one font height less a pixel
                    // apart; anchor 17 is TOP|HCENTER at x 300.
                    g.drawString(GameCore.textLines[i], 300, 180 - HudRenderer.textHeight + 3 + (FontHolder.font.getHeight() - 1) * i, 17);
                }
            }
        }
    }

    /**
     * Same placement rule as drawScoreNumber, in region (0, slot), drawn with style 4.
     */
    public static void drawMenuText(final Graphics g, final String text, final int slot) {
        HudRenderer.rectBuffer = ScreenLayout.rect(0, slot);
        drawNumberString(g, text, HudRenderer.rectBuffer[0] - 1 - ScreenLayout.offsetX, HudRenderer.rectBuffer[1] + 4 - ScreenLayout.offsetY, 4);
    }

    /**
     * Draws str one cell per character from (x, y); a space draws nothing but still takes its
     * cell. Expects digits, '/' and spaces only. Styles 0 and 1 use 6x7 cells, 2 uses 9x12 cells
     * with '/' at x 90, 3 and 4 use 11-cell strips sized from the image, and any other style draws
     * nothing.
     */
    public static void drawNumberString(final Graphics g, final String str, final int x, final int y, final int style) {
        for (int i = 0; i < str.length(); ++i) {
            if (str.charAt(i) != ' ') {
                switch (style) {
                    case 0: {
                        if (GameCore.shuziImage == null) {
                            GameCore.shuziImage = ImageLoader.load("UI_shuzi");
                        }
                        g.drawRegion(GameCore.shuziImage, (str.charAt(i) == '/') ? 60 : ((str.charAt(i) - '0') * 6), 0, 6, 7, 0, x + i * 6, y, 20);
                        break;
                    }
                    case 1: {
                        if (GameCore.shuziDownImage == null) {
                            GameCore.shuziDownImage = ImageLoader.load("UI_shuzi_down");
                        }
                        g.drawRegion(GameCore.shuziDownImage, (str.charAt(i) == '/') ? 60 : ((str.charAt(i) - '0') * 6), 0, 6, 7, 0, x + i * 6, y, 20);
                        break;
                    }
                    case 2: {
                        if (GameCore.shuziNImage == null) {
                            GameCore.shuziNImage = ImageLoader.load("UI_shuzi_n");
                        }
                        g.drawRegion(GameCore.shuziNImage, (str.charAt(i) == '/') ? 90 : ((str.charAt(i) - '0') * 9), 0, 9, 12, 0, x + i * 9, y, 20);
                        break;
                    }
                    case 3: {
                        if (GameCore.blueNumImage == null) {
                            GameCore.blueNumImage = ImageLoader.load("blue_num");
                        }
                        final Image blueNumImage = GameCore.blueNumImage;
                        g.drawRegion(blueNumImage, (str.charAt(i) == '/') ? (blueNumImage.getWidth() / 11 * 10) : ((str.charAt(i) - '0') * blueNumImage.getWidth() / 11), 0, blueNumImage.getWidth() / 11, blueNumImage.getHeight(), 0, x + blueNumImage.getWidth() * i / 11, y, 20);
                        break;
                    }
                    case 4: {
                        if (GameCore.goldenNum2Image == null) {
                            GameCore.goldenNum2Image = ImageLoader.load("num_golden2");
                        }
                        final Image goldenNumImage2 = GameCore.goldenNum2Image;
                        g.drawRegion(goldenNumImage2, (str.charAt(i) == '/') ? (goldenNumImage2.getWidth() / 11 * 10) : ((str.charAt(i) - '0') * goldenNumImage2.getWidth() / 11), 0, goldenNumImage2.getWidth() / 11, goldenNumImage2.getHeight(), 0, x + goldenNumImage2.getWidth() * i / 11, y, 20);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Uses a 10-cell strip ordered 1 to 9 then 0, so '0' maps to cell 9 and digit n to cell n - 1.
     * Multi-digit numbers start 5 px left of x and digits step subW - 1 px; with a 100 px strip,
     * 12 draws cell 0 at x - 5 and cell 1 at x + 4.
     */
    public static void drawDigitImage(final Graphics g, final Image img, final int value, final int x, final int y) {
        final String str = String.valueOf(value);
        final int subW = img.getWidth() / 10;
        final int startX = (str.length() > 1) ? (x - 5) : x;
        for (int i = 0; i < str.length(); ++i) {
            g.drawRegion(img, ((str.charAt(i) == '0') ? 9 : (str.charAt(i) - '0' - 1)) * subW, 0, subW, img.getHeight(), 0, startX + (subW - 1) * i, y, 20);
        }
    }

    /**
     * The last two inRect arguments are the region's right and bottom edges after the offset.
     */
    public static boolean hitTestRegion(final int slot, final int index, final int x, final int y) {
        final short[] rectBuffer = ScreenLayout.rect(slot, index);
        final int left = rectBuffer[0] - ScreenLayout.offsetX;
        final int top = rectBuffer[1] - ScreenLayout.offsetY;
        final boolean hit = ImageLoader.inRect(x, y, left, top, rectBuffer[2] + rectBuffer[0] - ScreenLayout.offsetX, rectBuffer[3] + rectBuffer[1] - ScreenLayout.offsetY);
        // While the tutorial runs, only the region of its current step counts as a hit.
        if (Tutorial.active && hit) {
            // Once every step has passed, hits count normally again.
            if (Tutorial.instance.stepIndex < Tutorial.instance.steps.length) {
                if (slot == Tutorial.instance.steps[Tutorial.instance.stepIndex][0] && index == Tutorial.instance.steps[Tutorial.instance.stepIndex][1] && !Tutorial.instance.stepTriggered) {
                    // A matching hit advances the tutorial and sets stepTriggered, after which
                    // every further hit is refused until stepTriggered is cleared.
                    ++Tutorial.instance.stepIndex;
                    Tutorial.instance.stepTriggered = true;
                }
                else {
                    return false;
                }
            }
        }
        return hit;
    }
}
