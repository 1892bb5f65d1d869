/*
 * Runs the title menu as a state machine on the byte state: 0 is the main list, 1 and 2 hand off
 * to StageScene, 3 is the sound choice, 4 shows the help image and 5 the about text. update reads
 * KeyInput, handlePointer maps taps to regions through HudRenderer.hitTestRegion, and paintScene
 * draws the current state plus any timed popup. Sub-screens keep the opening entry in
 * previousState and return through returnToMenuState or resetState. loadMenuResources must run
 * before painting and releaseResources drops what it loaded. paintIntro plays the story sequence
 * with its fades.
 */
package app.game;

import android.graphics.Bitmap;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.yc.space.plugin.graphics.image.BitmapImage;
import yc.audio.AudioManager2;
import app.billing.ShopData;
import yc.resource.bitmap.BitmapLoader;

public final class MenuController {
    /**
     * Current screen, 0 to 5; update and the return helpers change it, and paintScene, update and
     * handlePointer branch on it.
     */
    public static byte state;
    public static int selectedIndex;
    /**
     * Menu index that opened the current sub-screen; returning copies it into selectedIndex so the
     * cursor lands on that entry again.
     */
    public static int previousState;
    public static boolean growDone;
    public static String[] menuLabels;
    /**
     * Non-zero picks a panel drawn over the scene, 1 from state 3, 2 from state 4 and 3 from state
     * 5, while popupTimer counts paints down to its expiry.
     */
    public static int popupState;
    public static int popupTimer;
    private static Image[] popupImages;
    public static boolean inputLocked;
    public static boolean helpOpen;
    static int fadeStep;
    static int blinkTimer;
    static int cursorFrame;
    static int pageIndex;
    static int pageCount;
    static int lastIndex;
    static boolean introActive;
    static int fadeAlpha;
    public static int scrollPos;
    public static int maxScroll;
    private static int menuWidth;
    public static boolean soundOn;
    static byte musicState;
    public static int stateTimer;
    private static final String[] soundLabels;
    private static int helpEntryCount;
    public static Image helpImage;
    public static short helpScroll;
    static boolean dialogOpen;
    static int creditScroll;
    static short[] leftPos;
    static short[] rightPos;
    static short[] topPos;
    static short[] frontPos;
    static short[] backPos;
    static short[] lowPos;
    static short[] highPos;
    public static Image titleImage;
    public static Image helpBgImage;
    public static Image jianImage;
    public static Image jian2Image;
    public static Image extraImage;
    public static Panel panel;
    public static short[][] slotRects;
    public static int sceneWidth;
    public static int scrollOffset;
    public static int sceneStep;
    public static byte nextScene;
    /**
     * Current half-height of a growing frame; paintGrow and paintCredits add 8 per paint until it
     * reaches half the layout height.
     */
    public static int growHeight;
    public static int accentColor;
    public static int textColor;
    public static int borderColor;
    public static byte transitionFlag;
    public static byte alphaLimit2;
    /**
     * Four rows of five-int entries reached through getLayout; this class reads only the last
     * value of an entry, as a height.
     */
    private static int[][][] layoutTable;
    /**
     * Alpha of paintIntro's closing black overlay, lowered by 8 per paint from 255.
     */
    private static short fadeLevel;
    /**
     * Alpha of the black overlay on the story picture; fadeSpeed is subtracted from it each paint.
     */
    private static short fadeValue;
    private static byte fadeSpeed;
    private static byte animPhase;
    private static int animFrame;
    private static byte animState;
    private static int textLength;
    public static Hashtable pendingImages;
    public static Hashtable pendingSounds;

    static {
        MenuController.menuLabels = new String[] { "\u5f00\u59cb\u6e38\u620f", "\u7ee7\u7eed\u6e38\u620f", "\u8bbe\u7f6e", "\u5e2e\u52a9", "\u5173\u4e8e" };
        MenuController.popupState = 0;
        MenuController.popupTimer = 0;
        MenuController.popupImages = new Image[2];
        MenuController.inputLocked = false;
        MenuController.helpOpen = false;
        MenuController.fadeStep = 0;
        MenuController.blinkTimer = 0;
        MenuController.cursorFrame = 0;
        MenuController.pageIndex = 0;
        MenuController.pageCount = 0;
        MenuController.lastIndex = 0;
        MenuController.introActive = true;
        MenuController.fadeAlpha = 0;
        MenuController.scrollPos = 0;
        MenuController.maxScroll = 150;
        MenuController.menuWidth = 21;
        MenuController.soundOn = false;
        MenuController.musicState = 0;
        MenuController.stateTimer = 0;
        soundLabels = new String[] { "\u58f0\u97f3\u5f00\u542f", "\u58f0\u97f3\u5173\u95ed" };
        MenuController.helpEntryCount = 0;
        MenuController.helpImage = null;
        MenuController.helpScroll = 0;
        MenuController.dialogOpen = true;
        MenuController.creditScroll = 0;
        MenuController.leftPos = new short[2];
        MenuController.rightPos = new short[2];
        MenuController.topPos = new short[2];
        MenuController.frontPos = new short[2];
        MenuController.backPos = new short[2];
        MenuController.lowPos = new short[2];
        MenuController.highPos = new short[2];
        MenuController.titleImage = null;
        MenuController.helpBgImage = null;
        MenuController.jianImage = null;
        MenuController.jian2Image = null;
        MenuController.extraImage = null;
        MenuController.panel = null;
        MenuController.slotRects = new short[4][4];
        MenuController.sceneWidth = 0;
        MenuController.scrollOffset = 0;
        MenuController.sceneStep = 0;
        MenuController.nextScene = 0;
        MenuController.growHeight = 8;
        MenuController.accentColor = -1358102484;
        MenuController.textColor = 16777215;
        MenuController.borderColor = 2434103;
        MenuController.transitionFlag = 0;
        MenuController.alphaLimit2 = 100;
        MenuController.layoutTable = new int[4][][];
        // paintLayoutAt and paintCredits use the first entry of a row, halving its last value for
        // the grow target.
        MenuController.layoutTable[0] = new int[][] { { -1, 8, 240, 584, 90 }, { -1, 2, 267, 103, 15 } };
        MenuController.layoutTable[1] = new int[][] { { -1, 8, 240, 584, 90 }, { -1, 483, 267, 103, 15 } };
        MenuController.layoutTable[2] = new int[][] { { -1, 0, 302, 600, 58 }, { -1, 0, 286, 16, 16 } };
        MenuController.layoutTable[3] = new int[][] { { -1, 8, 116, 584, 78 } };
        MenuController.fadeLevel = 255;
        MenuController.fadeValue = 255;
        MenuController.fadeSpeed = 0;
        MenuController.pendingImages = new Hashtable();
        MenuController.pendingSounds = new Hashtable();
    }

    /**
     * Prepares the main list: cursor on entry 0, input on, flag 44 cleared, entity 19 loaded,
     * music started and the fm images loaded. scrollOffset starts at 200 and paintCharacters eases
     * it to 0 by 20 per paint, so the characters slide in over ten paints. The four slotRects are
     * regions 3, 5, 6 and 7 of sheet 10, where those characters stand.
     */
    public static void loadMenuResources() {
        MenuController.selectedIndex = 0;
        InputState.enabled = true;
        MenuController.creditScroll = 0;
        GameCore.loadEntities(GameSetup.instance, new int[] { 19 }, GameCore.entities, GameCore.images);
        MenuController.helpScroll = 0;
        GameCore.flags[44] = 0;
        if (ShopData.cachedIndex != 2 && ShopData.cachedIndex != 0) {
            final int index = ShopData.cachedIndex;
        }
        AudioManager2.playMusic();
        final Bitmap bmp = BitmapLoader.load("fm/fengmian");

        // A failed load leaves titleImage at its previous value.
        if (bmp != null) {
            MenuController.titleImage = new BitmapImage(bmp);
        }
        MenuController.jianImage = ImageLoader.load("fm/jian", MenuController.jianImage);
        MenuController.jian2Image = ImageLoader.load("fm/jian2", MenuController.jian2Image);
        MenuController.sceneWidth = 400;
        MenuController.scrollOffset = 200;

        MenuController.panel = new Panel();
        MenuController.sceneStep = 0;

        MenuController.slotRects[0] = ScreenLayout.slot(10, 3);

        MenuController.slotRects[1] = ScreenLayout.slot(10, 5);

        MenuController.slotRects[2] = ScreenLayout.slot(10, 6);

        MenuController.slotRects[3] = ScreenLayout.slot(10, 7);
    }

    /**
     * Draws the screen for state, then any popup. In state 3 the highlighted option panel is
     * region selectedIndex + 7 of sheet 12, the same regions handlePointer tests for taps.
     */
    public static void paintScene(final Graphics g) {
        switch (MenuController.state) {
            case 0: {
                paintCharacters(g);
                break;
            }
            case 1:
            case 2: {
                GameCore.drawLayer(g, 0);
                paintCharacters(g);
                StageScene.paint(g);
                break;
            }
            case 3: {
                paintCharacters(g);
                GameFlags.drawFrame(g, 12);
                ScreenLayout.drawPanel(g, 12, MenuController.selectedIndex + 7);
                break;
            }
            case 4:
            case 5: {
                paintCharacters(g);
                if (MenuController.state == 4) {
                    if (MenuController.helpImage != null) {
                        // Without a loaded help bitmap only the menu scene shows.
                        g.drawImage(MenuController.helpImage, 0, 0, 0);
                    }
                    break;
                }
                GameFlags.drawFrame(g, 13);
                TextPanel.draw(g, "\u6e38\u620f\u540d\u79f0\uff1a\u7075\u9b42\u80fd\u529b&\u6e38\u620f\u7c7b\u578b\uff1a\u52a8\u4f5c\u6a2a\u7248&\u7248\u672c\u53f7\uff1a1.1.0", 0, 180, 100, 280, 260, 20, 65280, 0);
                break;
            }
        }
        // From a timer of 3 the panel shows on three paints and the third clears it; expiry then
        // sends key 7 to CMIDlet.display.
        if (MenuController.popupState != 0) {
            switch (MenuController.popupState) {
                case 1: {
                    ScreenLayout.drawPanel(g, 12, 6);
                    break;
                }
                case 2: {
                    ScreenLayout.drawPanel(g, 11, 3);
                    break;
                }
                case 3: {
                    ScreenLayout.drawPanel(g, 13, 5);
                    break;
                }
            }
            if (--MenuController.popupTimer <= 0) {
                MenuController.popupState = 0;
                MenuController.popupTimer = 0;
                CMIDlet.display.keyPressed(7);
            }
        }
    }

    /**
     * sheetId must be one of the ids getLayout knows, or its null result throws
     * NullPointerException here.
     */
    public static final void paintLayoutAt(final Graphics g, final int sheetId) {
        paintGrow(g, getLayout(sheetId)[0]);
    }

    /**
     * With layout[4] of 90 the target is 45: from 8 the value goes 16, 24, 32, 40, 48, and the
     * next call clamps it to 45 and sets growDone.
     */
    public static final void paintGrow(final Graphics g, final int[] layout) {
        if (MenuController.growHeight < layout[4] >> 1) {
            MenuController.growHeight += 8;
        }
        else {
            MenuController.growHeight = layout[4] >> 1;
            MenuController.growDone = true;
        }
        GameFlags.drawFrame(g, 21);
    }

    /**
     * Turns a tap at (px, py) into the key, selection or popup effect of the current state; each
     * hitTestRegion call may also advance the tutorial.
     */
    public static void handlePointer(final GameCore core, final int px, final int py) {
        switch (MenuController.state) {
            case 0: {
                // The five entries are regions 3 to 7 of sheet 10; the first hit selects its entry
                // and sends key 6 to core.
                for (int i = 0; i < 5; ++i) {
                    if (HudRenderer.hitTestRegion(10, i + 3, px, py)) {
                        MenuController.selectedIndex = i;
                        core.keyPressed(6);
                        AudioManager2.sfx.play(12);
                        break;
                    }
                }
                break;
            }
            case 1:
            case 2: {
                StageScene.handlePointer(core, px, py);
                break;
            }
            case 3: {
                // Labelled block so a hit skips all remaining region tests at once.
                settingsTap: {
                    if (HudRenderer.hitTestRegion(12, 6, px, py)) {
                        // Region (12, 6) only starts popup 1; its expiry in paintScene then sends
                        // key 7.
                        MenuController.popupState = 1;
                        MenuController.popupTimer = 3;
                        AudioManager2.sfx.play(11);
                        break;
                    }
                    for (int j = 0; j < 2; ++j) {
                        if (HudRenderer.hitTestRegion(12, j + 7, px, py)) {
                            // A tap on the option already selected sends key 5 to core; a tap on
                            // the other option only moves the selection.
                            if (MenuController.selectedIndex == j) {
                                core.keyPressed(5);
                                AudioManager2.sfx.play(12);
                                break settingsTap;
                            }
                            MenuController.selectedIndex = j;
                            AudioManager2.sfx.play(11);
                            break settingsTap;
                        }
                    }
                    break;
                }
                break;
            }
            case 4: {
                // Any tap in state 4 starts popup 2, wherever it lands.
                MenuController.popupState = 2;
                MenuController.popupTimer = 3;
                AudioManager2.sfx.play(11);
                break;
            }
            case 5: {
                if (HudRenderer.hitTestRegion(13, 5, px, py)) {
                    MenuController.popupState = 3;
                    MenuController.popupTimer = 3;
                    AudioManager2.sfx.play(11);
                }
                break;
            }
        }
    }

    /**
     * Maps ids 327680 to 327683 onto rows 0 to 3 of layoutTable and returns null for any other id.
     * The row returned is the table's own array, so a caller's changes persist.
     */
    public static final int[][] getLayout(final int id) {
        int[][] array = null;
        switch (id) {
            case 327680: {
                array = MenuController.layoutTable[0];
                break;
            }
            case 327681: {
                array = MenuController.layoutTable[1];
                break;
            }
            case 327682: {
                array = MenuController.layoutTable[2];
                break;
            }
            case 327683: {
                array = MenuController.layoutTable[3];
                break;
            }
        }
        return array;
    }

    /**
     * Undoes loadMenuResources: clears the image cache and loaded flag, unloads entity 19 when
     * both GameCore arrays exist, and drops the menu images and panel. Painting the menu
     * afterwards needs another loadMenuResources.
     */
    public static void releaseResources() {
        MenuController.selectedIndex = 0;
        GameCore.loaded = false;
        MenuController.creditScroll = 0;
        ImageLoader.cache = null;
        if (GameCore.entities != null && GameCore.images != null) {
            GameCore.unloadEntities(new int[] { 19 }, GameCore.entities, GameCore.images);
        }
        MenuController.titleImage = null;
        MenuController.helpBgImage = null;
        MenuController.jianImage = null;
        MenuController.jian2Image = null;
        MenuController.extraImage = null;
        MenuController.panel = null;
    }

    /**
     * Same growth as paintGrow on layout 327683, whose height 78 gives a target of 39, then draws
     * frame 22.
     */
    public static final void paintCredits(final Graphics g) {
        final int[] layout = getLayout(327683)[0];
        if (MenuController.growHeight < layout[4] >> 1) {
            MenuController.growHeight += 8;
        }
        else {
            MenuController.growHeight = layout[4] >> 1;
            MenuController.growDone = true;
        }
        GameFlags.drawFrame(g, 22);
    }

    /**
     * Applies one tick of key input for the current state; states 1 and 2 defer to StageScene and
     * 4 and 5 to updateHelp.
     */
    public static void update() {
        switch (MenuController.state) {
            case 0: {
                // While helpOpen is set, navigation is ignored: key 327680 starts a Transition
                // after a 100 ms pause and key 131072 clears helpOpen. An interrupted sleep skips
                // Transition.begin, as both sit in one try.
                if (MenuController.helpOpen) {
                    if (KeyInput.pressed(327680)) {
                        KeyInput.clear();
                        try {
                            Thread.sleep(100L);
                            Transition.begin();
                        }
                        catch (Exception ex) {}
                    }
                    if (KeyInput.pressed(131072)) {
                        KeyInput.clear();
                        MenuController.helpOpen = false;
                    }
                    break;
                }
                final String[] labels = MenuController.menuLabels;
                int index = MenuController.selectedIndex;
                // Key 10 moves forward and key 5 back, both wrapping; with five entries, 4 goes to
                // 0 forward and 0 goes to 4 back.
                if (KeyInput.pressed(10)) {
                    index = (index + 1) % labels.length;
                    // Needs at least one non-empty label, or this loop never ends.
                    while (labels[index] == null || labels[index].equals("")) {
                        index = (index + 1) % labels.length;
                    }
                }
                else if (KeyInput.pressed(5)) {
                    --index;
                    if (index < 0) {
                        index = labels.length - 1;
                    }
                    while (labels[index] == null || labels[index].equals("")) {
                        --index;
                        if (index > labels.length - 1) {
                            index = 0;
                        }
                    }
                }
                MenuController.selectedIndex = index;
                // On key 327680, entries 1 to 4 record their index in previousState before
                // switching state; entry 0 resets the game and loads the stage without changing
                // state here.
                if (KeyInput.pressed(327680)) {
                    KeyInput.clear();
                    switch (MenuController.selectedIndex) {
                        case 0: {
                            GameCore.resetGame();
                            StageScene.reset();
                            StageScene.load();
                            break;
                        }
                        case 1: {
                            StageScene.mode = 1;
                            MenuController.previousState = 1;
                            MenuController.state = 2;
                            GameCore.resetGame();
                            StageScene.reset();
                            break;
                        }
                        case 2: {
                            MenuController.previousState = 2;
                            MenuController.state = 3;
                            // Option 0 stands for sound on, so the cursor starts on the current
                            // setting.
                            MenuController.selectedIndex = AudioManager2.musicOn ? 0 : 1;
                            break;
                        }
                        case 3: {
                            MenuController.previousState = 3;
                            MenuController.state = 4;
                            // helpImage stays null if the bitmap fails, and paintScene then skips
                            // it.
                            final Bitmap tmpbmp = BitmapLoader.load("help");

                            if (tmpbmp != null) {
                                MenuController.helpImage = new BitmapImage(tmpbmp);
                            }
                            break;
                        }
                        case 4: {
                            MenuController.previousState = 4;
                            MenuController.state = 5;
                            break;
                        }
                    }
                    break;
                }
                break;
            }
            case 1:
            case 2: {
                StageScene.update();
                break;
            }
            case 3: {
                if (KeyInput.pressed(131072)) {
                    KeyInput.clear();
                    returnToMenuState();
                }
                // Index 0 turns sound on and starts music, index 1 turns it off and stops music;
                // both then return to the list.
                if (KeyInput.pressed(327680)) {
                    if (MenuController.selectedIndex == 0) {
                        AudioManager2.setSoundEnabled(true);
                        AudioManager2.playMusic();
                    }
                    else {
                        AudioManager2.setSoundEnabled(false);
                        AudioManager2.stopMusic();
                    }
                    returnToMenuState();
                    break;
                }
                break;
            }
            case 4:
            case 5: {
                updateHelp();
                break;
            }
        }
    }

    /**
     * In phase 0 the story text scrolls up one pixel per paint with dialogCover drawn twice around
     * it, and a picture fades in and out behind it; when the scroll ends, phase 1 shows popup 0
     * each paint. The closing black fade, animState 1, runs over either phase.
     * GameCore.dialogCover must be loaded first, through loadDialogCover.
     */
    public static void paintIntro(final Graphics g) {
        GameCore.drawLayer(g, 0);
        switch (MenuController.animPhase) {
            case 0: {
                // Pre-increment moves the text one row up per paint; drawStory's result becomes
                // textLength, which ends the phase once animFrame reaches it.
                MenuController.textLength = ImageLoader.drawStory(g, "\u5973\u795e\u739b\u5a1c\u7528\u81ea\u5df1\u7684\u68a6\u521b\u9020\u4e86\u739b\u5c14\u7279\u5a1c\u5927\u9646\u6240\u5728\u7684\u4e16\u754c\uff0c\u4f46\u662f\u5979\u7684\u5b6a\u751f\u59d0\u59b9\u7ef4\u65af\u63d0\u5185\u5bf9\u6b64\u975e\u5e38\u5ac9\u5992\uff0c\u5582\u5979\u559d\u4e0b\u4e86\u6bd2\u836f\u3002\u8ba9\u5979\u9677\u5165\u4e86\u6c89\u7761\u3002\u739b\u5a1c\u9677\u5165\u6c89\u7761\u4e4b\u540e\uff0c\u5f00\u59cb\u505a\u6076\u68a6\uff0c\u6076\u68a6\u7ed9\u739b\u5c14\u7279\u5a1c\u5927\u9646\u6240\u5728\u7684\u4e16\u754c\u9020\u6210\u4e86\u5f71\u54cd\u3002&" + "\u4e00\u90e8\u5206\u53e4\u4ee3\u4eba\u7684\u652f\u914d\u6b32\u548c\u5bf9\u529b\u91cf\u7684\u6b32\u671b\u5f00\u59cb\u81a8\u80c0\uff0c\u79f0\u81ea\u8eab\u4e3a\u5723\u88c1\u8005\uff0c\u53e4\u4ee3\u4eba\u4e4b\u95f4\u53d1\u751f\u4e86\u6218\u4e89\u3002" + "\u5723\u88c1\u8005\u4e3a\u4e86\u5bf9\u6297\u81ea\u5df1\u7684\u654c\u4eba\uff0c\u521b\u9020\u4e86\u6df7\u6c8c\u9f99\u3002\u6df7\u6c8c\u9f99\u51e0\u4e4e\u6467\u6bc1\u4e86\u53e4\u4ee3\u4eba\u7684\u6240\u6709\u62b5\u6297\u529b\u91cf\uff0c\u795e\u79d8\u5c11\u5e74\u6770\u5170\u7279" + "\u5e26\u9886\u7684\u5de8\u9f99\u8ba8\u4f10\u961f\u5219\u6210\u4e3a\u4e86\u4eba\u4eec\u552f\u4e00\u7684\u5e0c\u671b\uff01", 120 - ++MenuController.animFrame, new short[] { -1, 120, 210, 360, 130 }, 16764536);
                g.drawImage(GameCore.dialogCover, 300, 210, 17);
                // Transform 3 rotates the cover 180 degrees and anchor 33, BOTTOM|HCENTER, puts
                // its lower edge at y 350, facing the upright copy whose top is at y 210.
                g.drawRegion(GameCore.dialogCover, 0, 0, GameCore.dialogCover.getWidth(), GameCore.dialogCover.getHeight(), 3, 300, 350, 33);
                // At frame 4 the picture loads once under a fully black cover with fadeSpeed 2, at
                // frame 155 the fade reverses, and at frame 255 the picture is dropped.
                switch (MenuController.animFrame) {
                    case 4: {
                        if (GameCore.gushiImage == null) {
                            MenuController.fadeValue = 255;

                            final Bitmap tmpbmp = BitmapLoader.load("gushi1");

                                if (tmpbmp != null) {
                                    GameCore.gushiImage = new BitmapImage(tmpbmp);
                                }

                            MenuController.fadeSpeed = 2;
                            break;
                        }
                        break;
                    }
                    case 155: {
                        MenuController.fadeSpeed = -2;
                        break;
                    }
                    case 255: {
                        GameCore.gushiImage = null;
                        break;
                    }
                }
                if (GameCore.gushiImage != null) {
                    g.drawImage(GameCore.gushiImage, 300, 4, 17);
                    // Positive fadeSpeed lowers the overlay alpha: from 255 at 2 per paint it
                    // reaches 0 on the 128th paint. The clamp keeps a valid alpha byte before it
                    // is shifted into the colour's top eight bits.
                    MenuController.fadeValue -= MenuController.fadeSpeed;
                    if (MenuController.fadeValue < 0) {
                        MenuController.fadeValue = 0;
                    }
                    if (MenuController.fadeValue > 255) {
                        MenuController.fadeValue = 255;
                    }
                    ImageLoader.fillRect(g, 0, 280, MenuController.fadeValue << 24);
                }
                // Capping at 255 bounds phase 0 to 255 paints whatever length drawStory reports.
                if (MenuController.textLength > 255) {
                    MenuController.textLength = 255;
                }
                if (MenuController.animFrame >= MenuController.textLength) {
                    MenuController.animFrame = 0;
                    MenuController.animPhase = 1;
                    MenuController.animState = 1;
                }
                break;
            }
            case 1: {
                GameCore.showPopup(0);
                break;
            }
        }
        switch (MenuController.animState) {
            case 1: {
                // From 255 in steps of 8 the overlay is drawn 31 times, down to alpha 7; the next
                // step goes negative and sets animState to -1, ending the fade.
                MenuController.fadeLevel -= 8;
                if (MenuController.fadeLevel >= 0) {
                    ImageLoader.fillRect(g, 0, 360, MenuController.fadeLevel << 24);
                    break;
                }
                MenuController.animState = -1;
                break;
            }
        }
    }

    /**
     * Same effect as returnToMenuState, callable from outside.
     */
    public static void resetState() {
        MenuController.selectedIndex = MenuController.previousState;
        MenuController.state = 0;
    }

    /**
     * Draws the title background and entity 19's animations 1 to 4, each centred in its slotRects
     * region and shifted left by scrollOffset, which falls by 20 per call to 0. Each draw takes
     * element 0 of its pose array as the frame, and setPose then receives that same array, so the
     * next paint reads what setPose left there. loadMenuResources must have filled slotRects
     * first.
     */
    private static void paintCharacters(final Graphics g) {
        GameCore.drawLayer(g, 0);
        Entity.loadAll(GameCore.images);
        g.drawImage(MenuController.titleImage, 0, 0, 0);
        MenuController.scrollOffset -= 20;
        if (MenuController.scrollOffset < 0) {
            MenuController.scrollOffset = 0;
        }
                    GameCore.entities[19].draw(g, 1, MenuController.frontPos[0], MenuController.slotRects[0][0] - MenuController.scrollOffset + MenuController.slotRects[0][2] / 2, MenuController.slotRects[0][1] + MenuController.slotRects[0][3] / 2, false);
                    GameCore.entities[19].setPose(1, MenuController.frontPos);
                    GameCore.entities[19].draw(g, 2, MenuController.backPos[0], MenuController.slotRects[1][0] - MenuController.scrollOffset + MenuController.slotRects[1][2] / 2, MenuController.slotRects[1][1] + MenuController.slotRects[1][3] / 2, false);
                    GameCore.entities[19].setPose(2, MenuController.backPos);
                    GameCore.entities[19].draw(g, 3, MenuController.lowPos[0], MenuController.slotRects[2][0] - MenuController.scrollOffset + MenuController.slotRects[2][2] / 2, MenuController.slotRects[2][1] + MenuController.slotRects[2][3] / 2, false);
                    GameCore.entities[19].setPose(3, MenuController.lowPos);
                    GameCore.entities[19].draw(g, 4, MenuController.highPos[0], MenuController.slotRects[3][0] - MenuController.scrollOffset + MenuController.slotRects[3][2] / 2, MenuController.slotRects[3][1] + MenuController.slotRects[3][3] / 2, false);
                    GameCore.entities[19].setPose(4, MenuController.highPos);
    }

    /**
     * Back leaves help or about for the main list and drops the help image; keys 8 and 4 move
     * within helpEntryCount entries.
     */
    public static void updateHelp() {
        if (KeyInput.pressed(131072)) {
            KeyInput.clear();
            MenuController.state = 0;
            GameCore.textLines = null;
            // Restoring previousState puts the main list cursor back on help or about.
            MenuController.selectedIndex = MenuController.previousState;
            MenuController.helpImage = null;
            GameFlags.active = false;
        }
        if (KeyInput.pressed(8)) {
            if (MenuController.selectedIndex < MenuController.helpEntryCount - 1) {
                ++MenuController.selectedIndex;
            }
        }
        else if (KeyInput.pressed(4) && MenuController.selectedIndex > 0) {
            --MenuController.selectedIndex;
        }
    }

    /**
     * Only the phase is rewound; animFrame, the fade levels and any loaded picture keep their
     * values.
     */
    public static void resetIntro() {
        MenuController.animPhase = 0;
    }

    public static void loadDialogCover() {
        // paintIntro draws this image and reads its size on every paint of phase 0, so this must
        // run first.
        GameCore.dialogCover = ImageLoader.load("dialogCover");
    }

    /**
     * Key 16 skips forward one phase, restarting the closing black fade from 255 and the frame
     * count. In any phase past 0 each call then shows the popups in GameCore.popupIds.
     */
    public static void advanceIntro() {
        if (KeyInput.pressed(16)) {
            MenuController.fadeLevel = 255;
            MenuController.animState = 1;
            MenuController.animFrame = 0;
            MenuController.animPhase++;
        }
        if (MenuController.animPhase > 0) {
            GameCore.showPopup(GameCore.popupIds);
        }
    }

    /**
     * Returns to state 0 with the cursor on the entry that opened the sub-screen.
     */
    private static void returnToMenuState() {
        MenuController.selectedIndex = MenuController.previousState;
        MenuController.state = 0;
    }
}
