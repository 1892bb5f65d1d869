/*
 * Runs the game on a Canvas. run() loops on its own thread, and each pass takes the keys gathered
 * since the last pass, updates the current scene, repaints and waits for the paint before it
 * sleeps. Key presses only set KeyInput bits, so the loop acts on them at its next pass. The scene
 * and the resources are static and shared with MenuController and StageScene, which change scenes
 * through startStage and showPopup. Entities and their images sit in two parallel arrays, indexed
 * by entity id.
 */
package app.game;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game canvas and its loop: each frame runs the update of the current scene (0 the menu, 1
 * the story intro, 2 the stage), paints it into the screen and flushes it.
 */
public final class GameCore extends Canvas implements Runnable {
    /**
     * Each pass sleeps 40 ms, so there are at most 25 passes a second; the time spent updating and
     * painting is added to each pass.
     */
    static final int FRAME_MILLIS = 40;
    /**
     * entities[id] and images[id] belong together; with 20 slots, ids run from 0 to 19.
     */
    public static final Entity[] entities;
    public static int entityIndex;
    public static final Image[] images;
    public static final int[] flags;
    public static String[] textLines;
    public static boolean wideText;
    /**
     * Set once menu resources are loaded. The constructor clears it, so a new canvas loads them
     * again.
     */
    public static boolean loaded;
    public static int popupIds;
    public static byte scene;
    public static Image goldenNumImage;
    public static Image goldenNum2Image;
    public static Image shuziImage;
    public static Image shuziDownImage;
    public static Image shuziNImage;
    public static Image blueNumImage;
    public static Image gushiImage;
    public static Image dialogCover;
    private static Image background;
    /**
     * Volatile because stop() is called from the host's thread while run() reads the flag on the
     * game thread.
     */
    private volatile boolean running;

    static {
        entities = new Entity[20];
        images = new Image[20];
        flags = new int[45];
    }

    /** A new game canvas starts at the menu. */
    public GameCore() {
        GameCore.scene = 0;
        GameCore.loaded = false;
        MenuController.state = 0;
        this.running = true;
    }

    public void run() {
        while (this.running) {
            // This must come first. It moves pending presses into current, so each update sees a
            // press once, and presses made during this pass wait for the next one.
            KeyInput.next();
            switch (GameCore.scene) {
                case 0: {
                    if (!GameCore.loaded) {
                        MenuController.loadMenuResources();
                        GameCore.loaded = true;
                    }
                    MenuController.update();
                    break;
                }
                case 1: {
                    MenuController.advanceIntro();
                    break;
                }
            }
            repaint();
            // serviceRepaints blocks until paint returns, so painting never overlaps the next
            // update.
            serviceRepaints();
            try {
                Thread.sleep(GameCore.FRAME_MILLIS);
            }
            catch (InterruptedException e) {
                // An interrupt ends the loop at once, just as stop() does.
                return;
            }
        }
    }

    void stop() {
        this.running = false;
    }

    protected void paint(final Graphics g) {
        switch (GameCore.scene) {
            case 0: {
                MenuController.paintScene(g);
                break;
            }
            case 1: {
                MenuController.paintIntro(g);
                break;
            }
            case 2: {
                drawLayer(g, 0);
                // The background is drawn first, and the layout chosen by popupIds goes over it.
                MenuController.paintLayoutAt(g, 327680 + GameCore.popupIds);
                break;
            }
        }
        // The fade is painted last, over any scene. Each paint lowers alpha by 32, so starting
        // from 255 it is gone after 8 paints (255, 223, ..., 31).
        Transition.paint(g);
    }

    /**
     * Codes by absolute value: 1 to 4 the directions, 5 OK, 6 and 7 the soft keys, 50, 52, 54 and
     * 56 the directions on the number pad, 53 the 5 key.
     */
    public void keyPressed(final int keyCode) {
        // abs folds the negative codes NativeDevice gives the D-pad and soft keys (-1 to -7) into
        // these cases. Number keys arrive as 48 plus the digit. For example, DPAD_LEFT gives -3
        // and so mask 4 (left), and the 4 key gives 52, also mask 4. Other codes are ignored.
        switch (Math.abs(keyCode)) {
            case 1:
            case 50: {
                KeyInput.press(1);
                break;
            }
            case 2:
            case 56: {
                KeyInput.press(2);
                break;
            }
            case 3:
            case 52: {
                KeyInput.press(4);
                break;
            }
            case 4:
            case 54: {
                KeyInput.press(8);
                break;
            }
            case 5: {
                KeyInput.press(0x40000);
                break;
            }
            case 6: {
                KeyInput.press(0x10000);
                break;
            }
            case 7: {
                KeyInput.press(0x20000);
                break;
            }
            case 53: {
                KeyInput.press(16);
                break;
            }
        }
    }

    /** A held key presses again. */
    public void keyRepeated(final int keyCode) {
        // Repeats OR the same bit into pending, so any number of repeats within one pass count as
        // a single press.
        keyPressed(keyCode);
    }

    public void pointerPressed(final int x, final int y) {
        if (GameCore.scene == 0) {
            // Taps are handled only in the menu scene.
            MenuController.handlePointer(this, x, y);
        }
    }

    /** Leaves the menu for the stage; a new game plays the story intro first. */
    static void startStage(final boolean newGame) {
        // Menu resources are released before either branch, so neither the intro nor the stage
        // keeps them.
        MenuController.releaseResources();
        if (newGame) {
            MenuController.resetIntro();
            MenuController.loadDialogCover();
            GameCore.scene = 1;
        }
        else {
            // Continuing skips the intro and shows popup 0 at once.
            showPopup(0);
        }
    }

    /** Ends the intro with popup id: the panel of layout 327680 + id grows over the stage. */
    public static void showPopup(final int id) {
        GameCore.popupIds = id;
        // growHeight restarts at 8. GameFlags frame 21 draws a band 2 * growHeight tall, so 16
        // pixels here.
        MenuController.growHeight = 8;
        GameCore.scene = 2;
    }

    public static void loadEntities(final GameSetup setup, final int[] ids, final Entity[] entities, final Image[] images) {
        for (int i = 0; i < ids.length; ++i) {
            // Each Entity reads its table asset right away; its image stays null until
            // Entity.loadAll fills it.
            entities[ids[i]] = new Entity(ids[i]);
        }
    }

    public static void unloadEntities(final int[] ids, final Entity[] entities, final Image[] images) {
        for (int i = 0; i < ids.length; ++i) {
            entities[ids[i]] = null;
            // Clearing both slots matters because loadAll fills only null images, so a reloaded id
            // gets its image back.
            images[ids[i]] = null;
        }
    }

    /** Layer 0 is the background. */
    public static void drawLayer(final Graphics g, final int layer) {
        if (layer == 0) {
            if (GameCore.background == null) {
                // The image is loaded once and kept in a static field for later paints; anchor 0
                // places it top-left.
                GameCore.background = ImageLoader.load("bg");
            }
            g.drawImage(GameCore.background, 0, 0, 0);
        }
    }

    public static void resetGame() {
        // Clears all 45 flags. It also drops the wrapped lines, so TextPanel wraps the next text
        // afresh.
        Arrays.fill(GameCore.flags, 0);
        GameCore.textLines = null;
        GameCore.wideText = false;
        GameCore.popupIds = 0;
    }
}
