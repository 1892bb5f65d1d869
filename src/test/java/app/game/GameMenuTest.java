/*
 * Runs the whole app and steers its main menu with keys, taps and swipes. It checks the game's
 * static state and the window's pixels. Taps are given in game-screen coordinates, and pixel
 * checks are in window pixels. Every wait goes through await, because the game updates on its own
 * thread.
 */
package app.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import com.yc.space.core.AppHarness;

import org.junit.Test;

import yc.audio.AudioManager2;

public class GameMenuTest extends AppHarness {

    private void awaitMenu(final int index) throws InterruptedException {
        // The menu has settled on this index: the game is loaded, state is 0 and no popup is
        // shown.
        await("menu, entry " + index, () -> GameCore.loaded && MenuController.state == 0 && MenuController.popupState == 0 && MenuController.selectedIndex == index);
    }

    @Test
    public void theMainMenuSlidesInAndMovesItsSelectionWithWrap() throws InterruptedException {
        // scrollOffset 0 marks the end of the slide-in, so the buttons are in place before any
        // pixels are read.
        await("slid in", () -> GameCore.loaded && MenuController.scrollOffset == 0);
        final Bitmap window = window();
        // new game, settings, help and about at twice their place; continue has no button
        assertEquals(0xffc0392b, window.getPixel(1040, 230));
        assertEquals(0xff1b2a49, window.getPixel(1040, 350));
        assertEquals(0xff2471a3, window.getPixel(1040, 410));
        assertEquals(0xff1e8449, window.getPixel(1040, 500));
        assertEquals(0xff7d3c98, window.getPixel(1040, 590));
        // From entry 0, up wraps to the last entry, 4, and right then wraps forward to 0 again.
        key(KeyEvent.KEYCODE_DPAD_UP);
        awaitMenu(4);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        awaitMenu(0);
        // A leftward swipe inside the centre zone acts as a direction key, wrapping from 0 back to
        // 4.
        swipe(300, 180, 220, 180);
        awaitMenu(4);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        awaitMenu(0);
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        awaitMenu(3);
        // Entry 3 is help, which opens state 4.
        key(KeyEvent.KEYCODE_ENTER);
        await("help", () -> MenuController.state == 4);
    }

    @Test
    public void settingsSwitchSoundByTapsAndKeysAndBackReturnsToTheirEntry() throws InterruptedException {
        awaitMenu(0);
        // The settings button opens a screen with sound on, entry 0, selected and the music
        // playing.
        tap(520, 220);
        await("settings, sound on", () -> MenuController.state == 3 && MenuController.selectedIndex == 0 && AudioManager2.musicOn);
        // A first tap on an option only selects it; the short sleep shows that it does not also
        // leave settings.
        tap(300, 190);
        await("sound off selected", () -> MenuController.selectedIndex == 1);
        Thread.sleep(200);
        assertEquals(3, MenuController.state);
        // A second tap on the selected option applies it and returns to the menu on the settings
        // entry, 2.
        tap(300, 190);
        awaitMenu(2);
        assertEquals(false, AudioManager2.musicOn);
        key(KeyEvent.KEYCODE_ENTER);
        await("settings, sound off", () -> MenuController.state == 3 && MenuController.selectedIndex == 1);
        // Taps at y 130 and y 190 pick sound on and sound off.
        tap(300, 130);
        await("sound on selected", () -> MenuController.selectedIndex == 0);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        awaitMenu(2);
        assertEquals(true, AudioManager2.musicOn);
        key(KeyEvent.KEYCODE_ENTER);
        // The back button raises popup 1 before the menu settles back on settings.
        tap(375, 255);
        await("back popup", () -> MenuController.popupState == 1);
        awaitMenu(2);
    }

    @Test
    public void aTapOnHelpShowsItsPictureAndAnyTapReturns() throws InterruptedException {
        awaitMenu(0);
        tap(520, 265);
        await("help", () -> MenuController.state == 4 && MenuController.helpImage != null);
        assertEquals(0xff1d4a32, window().getPixel(100, 100));
        tap(100, 100);
        await("popup", () -> MenuController.popupState == 2);
        awaitMenu(3);
        assertNull(MenuController.helpImage);
    }

    @Test
    public void aboutShowsTheNameTypeAndVersionOnThreeLines() throws InterruptedException {
        awaitMenu(0);
        tap(520, 310);
        await("about", () -> MenuController.state == 5 && GameCore.textLines != null);
        assertArrayEquals(new String[] { "\u6e38\u620f\u540d\u79f0\uff1a\u7075\u9b42\u80fd\u529b", "\u6e38\u620f\u7c7b\u578b\uff1a\u52a8\u4f5c\u6a2a\u7248", "\u7248\u672c\u53f7\uff1a1.1.0" }, GameCore.textLines);
        tap(425, 320);
        awaitMenu(4);
        assertNull(GameCore.textLines);
    }

    @Test
    public void newGameAndContinueOpenTheStagePanelAndANewGamePlaysTheIntro() throws InterruptedException {
        awaitMenu(0);
        // Down, then enter, opens entry 1 as the stage panel in mode 1.
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_ENTER);
        await("continue", () -> MenuController.state == 2 && StageScene.mode == 1);
        // The right soft key leaves the panel for the menu, still on entry 1.
        key(KeyEvent.KEYCODE_SOFT_RIGHT);
        awaitMenu(1);
        key(KeyEvent.KEYCODE_DPAD_UP);
        key(KeyEvent.KEYCODE_ENTER);
        // Entry 0 opens the same panel in mode 0, and the wait lasts until the panel has finished
        // growing.
        await("new game", () -> MenuController.state == 1 && StageScene.mode == 0 && MenuController.growDone);
        // A tap at 50, 274 on the grown panel starts intro scene 1, which frees the title image
        // and entity 19.
        tap(50, 274);
        await("intro", () -> GameCore.scene == 1 && GameCore.gushiImage != null);
        assertNull(MenuController.titleImage);
        assertNull(GameCore.entities[19]);
        assertNotNull(GameCore.dialogCover);
        // Key 5 moves the game from the intro on to scene 2 with no popup ids.
        key(KeyEvent.KEYCODE_5);
        await("popup", () -> GameCore.scene == 2 && GameCore.popupIds == 0);
    }
}
