/*
 * Draws HUD pieces and menu panels into a private 600 x 360 image with the activity destroyed, so
 * no game frame can overwrite the pixels. It then compares pixels and static fields with what each
 * call should leave. Cell checks compare every pixel against the source strip. endTutorial clears
 * the tutorial flag that a test may set, so later tests find it off.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.yc.space.core.AppHarness;
import com.yc.space.plugin.graphics.image.BitmapImage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** HudRenderer and MenuController's panels, drawn into an image of their own with the game stopped. */
public class HudRendererTest extends AppHarness {
    private Bitmap bitmap;
    private Graphics g;

    @Before
    public void stopTheGame() throws InterruptedException {
        // Destroying the activity stops the game, and the sleep gives its thread time to end
        // before any drawing starts.
        controller.destroy();
        Thread.sleep(100);
        // A new transparent image, so any pixel left untouched reads 0.
        this.bitmap = Bitmap.createBitmap(600, 360, Bitmap.Config.ARGB_8888);
        this.g = new BitmapImage(this.bitmap).getGraphics();
    }

    @After
    public void endTutorial() {
        Tutorial.active = false;
    }

    /** The w x h cell at sx of strip stands at x, y. */
    private void assertCell(final Image strip, final int sx, final int w, final int h, final int x, final int y) {
        // Strips hold their cells side by side, so a cell starting at column sx spans row 0
        // downwards.
        final Bitmap cells = ((BitmapImage) strip).getBitmap();
        for (int i = 0; i < w; ++i) {
            for (int j = 0; j < h; ++j) {
                assertEquals("pixel " + i + "," + j, cells.getPixel(sx + i, j), this.bitmap.getPixel(x + i, y + j));
            }
        }
    }

    @Test
    public void numbersAreDrawnWithTheCellsOfTheirStrips() {
        HudRenderer.drawScoreNumber(this.g, 70);
        // layout 1/21 is at 460, 12: one left, four down, cells of 12 x 16
        assertCell(GameCore.goldenNumImage, 84, 12, 16, 459, 16);
        assertCell(GameCore.goldenNumImage, 0, 12, 16, 471, 16);
        // Each character of "2/ 1" takes a 6-pixel step: 2 is column 12, the slash column 60, the
        // space only advances, and 1 is column 6.
        HudRenderer.drawNumberString(this.g, "2/ 1", 0, 100, 0);
        assertCell(GameCore.shuziImage, 12, 6, 7, 0, 100);
        assertCell(GameCore.shuziImage, 60, 6, 7, 6, 100);
        assertCell(GameCore.shuziImage, 6, 6, 7, 18, 100);
        // The last argument picks the strip: 1 the downward digits, 2 the 9 x 12 strip, 3 the blue
        // one.
        HudRenderer.drawNumberString(this.g, "9", 0, 120, 1);
        assertCell(GameCore.shuziDownImage, 54, 6, 7, 0, 120);
        HudRenderer.drawNumberString(this.g, "/", 0, 140, 2);
        assertCell(GameCore.shuziNImage, 90, 9, 12, 0, 140);
        HudRenderer.drawNumberString(this.g, "3", 0, 160, 3);
        assertCell(GameCore.blueNumImage, 36, 12, 16, 0, 160);
        // style 4 is the second golden strip, also after the score has been drawn
        HudRenderer.drawNumberString(this.g, "5", 0, 180, 4);
        assertCell(ImageLoader.load("num_golden2"), 60, 12, 16, 0, 180);
        // cells 1-9 then 0; two digits move 5 left and overlap by one
        HudRenderer.drawDigitImage(this.g, GameCore.blueNumImage, 1, 100, 200);
        assertCell(GameCore.blueNumImage, 0, 13, 16, 100, 200);
        // Clears the single digit, so its pixels cannot satisfy the two-digit checks.
        this.bitmap.eraseColor(0);
        // For 10, the 1 sits 5 to the left at 95, and the 0, from column 117, sits 12 further on
        // at 107.
        HudRenderer.drawDigitImage(this.g, GameCore.blueNumImage, 10, 100, 200);
        assertCell(GameCore.blueNumImage, 0, 12, 16, 95, 200);
        assertCell(GameCore.blueNumImage, 117, 13, 16, 107, 200);
    }

    @Test
    public void barTintAndTextBandFillWhatTheirCallsSay() {
        // layout 2/16 is 584, 40, 8 x 280: step 2 of 4 is 70 high from 40 + 278 * 2 / 4
        HudRenderer.drawProgressBar(this.g, 2, 4);
        // The filled rows, 179 through 248, are exactly 70, and the rows on either side stay
        // empty.
        assertEquals(0, this.bitmap.getPixel(588, 178));
        assertEquals(0xff000000, this.bitmap.getPixel(588, 179));
        assertEquals(0xff000000, this.bitmap.getPixel(588, 248));
        assertEquals(0, this.bitmap.getPixel(588, 249));
        // The checks bound the tint to x 10 to 59 and y 98 to 117, in black with alpha 0x99.
        HudRenderer.drawTintRect(this.g, 10, 50, 20);
        assertEquals(0x99000000, this.bitmap.getPixel(10, 98));
        assertEquals(0x99000000, this.bitmap.getPixel(59, 117));
        assertEquals(0, this.bitmap.getPixel(60, 117));
        assertEquals(0, this.bitmap.getPixel(10, 118));

        // Three calls leave the text still sliding, and the fourth finishes it.
        for (int i = 0; i < 3; ++i) {
            HudRenderer.drawScrollingText(this.g, "ab&cd");
        }
        assertFalse(HudRenderer.textFinished);
        HudRenderer.drawScrollingText(this.g, "ab&cd");
        assertTrue(HudRenderer.textFinished);
        // The ampersand splits the text into two lines.
        assertEquals(2, GameCore.textLines.length);
        // The band's top is 180 minus textHeight, which for two lines is 20 plus the font height,
        // less 9.
        final int top = 180 - (20 + FontHolder.font.getHeight() - 9);
        assertEquals(top, 180 - HudRenderer.textHeight);
        assertEquals(0xffabe53c, this.bitmap.getPixel(5, top));
        // Below its top row the band is translucent, with alpha 0xd0.
        assertEquals(0xd0, this.bitmap.getPixel(5, top + 2) >>> 24);
        GameCore.wideText = true;
        // With wideText set, three lines give a height of 20 plus two line spacings.
        HudRenderer.drawScrollingText(this.g, "ab&cd&ef");
        assertEquals(20 + 2 * FontHolder.lineSpacing, HudRenderer.textHeight);
        HudRenderer.reset();
        assertEquals(20, HudRenderer.slideAmount);
        assertFalse(HudRenderer.textFinished);
        assertNull(GameCore.textLines);
    }

    @Test
    public void whileTheTutorialRunsOnlyItsCurrentStepIsHit() {
        // layout 10/3 is 450, 110, 140 x 40
        assertTrue(HudRenderer.hitTestRegion(10, 3, 450, 110));
        // x 590 and y 150 lie just past the 140 x 40 box, so its right and bottom edges are
        // excluded.
        assertFalse(HudRenderer.hitTestRegion(10, 3, 590, 110));
        assertFalse(HudRenderer.hitTestRegion(10, 3, 450, 150));
        Tutorial.instance = new Tutorial();
        // A two-step tutorial, in which only the current step's region can be hit.
        Tutorial.instance.steps = new int[][] { { 10, 3 }, { 10, 5 } };
        Tutorial.active = true;
        // Step 2 is refused while step 1 is current, even inside its own region.
        assertFalse(HudRenderer.hitTestRegion(10, 5, 500, 210));
        assertTrue(HudRenderer.hitTestRegion(10, 3, 500, 120));
        // Hitting step 1 advances to index 1, and the refusal that follows shows stepTriggered
        // blocks step 2 until it is cleared.
        assertEquals(1, Tutorial.instance.stepIndex);
        assertFalse(HudRenderer.hitTestRegion(10, 5, 500, 210));
        Tutorial.instance.stepTriggered = false;
        assertTrue(HudRenderer.hitTestRegion(10, 5, 500, 210));
        // Region 4 is no step, so only its own box decides the hit.
        assertTrue(HudRenderer.hitTestRegion(10, 4, 500, 160));
        assertFalse(HudRenderer.hitTestRegion(10, 4, 500, 110));
    }

    @Test
    public void panelsGrowToHalfTheirLayoutAndReleaseFreesTheMenu() {
        // A layout id with no entry gives null.
        assertNull(MenuController.getLayout(327684));
        // growHeight starts at 8 and gains 8 per paint, so five paints reach 48.
        MenuController.growHeight = 8;
        MenuController.growDone = false;
        for (int i = 0; i < 5; ++i) {
            MenuController.paintLayoutAt(this.g, 327680);
        }
        assertEquals(48, MenuController.growHeight);
        assertFalse(MenuController.growDone);
        this.bitmap.eraseColor(0);
        // The sixth paint passes half the layout height, 90 / 2 = 45, so growHeight is clamped
        // there and growDone is set.
        MenuController.paintLayoutAt(this.g, 327680);
        assertEquals(45, MenuController.growHeight);
        assertTrue(MenuController.growDone);
        // the panel of layout 327680 (8, 240, 584 x 90) stands 45 each side of its middle
        assertEquals(0xffabe53c, this.bitmap.getPixel(300, 240));
        assertEquals(0, this.bitmap.getPixel(300, 239));
        MenuController.paintCredits(this.g);
        // After paintCredits, growHeight reads 39, six below the clamped 45.
        assertEquals(39, MenuController.growHeight);

        // Releasing drops the menu and game images and the loader cache, and marks the game as
        // unloaded.
        MenuController.releaseResources();
        assertNull(MenuController.titleImage);
        assertNull(GameCore.entities[19]);
        assertNull(GameCore.images[19]);
        assertNull(ImageLoader.cache);
        assertFalse(GameCore.loaded);
    }
}
