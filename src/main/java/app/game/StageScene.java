package app.game;

import javax.microedition.lcdui.Graphics;

/**
 * The panel over the menu that starts a stage: menu state 1 for a new game, 2 to continue
 * (mode 1). Confirm starts the stage, back returns to the list.
 */
public final class StageScene {
    public static int mode;

    public static void reset() {
        MenuController.growHeight = 8;
        MenuController.growDone = false;
    }

    public static void load() {
        StageScene.mode = 0;
        MenuController.previousState = 0;
        MenuController.state = 1;
    }

    public static void paint(final Graphics g) {
        MenuController.paintLayoutAt(g, 327680);
        if (MenuController.growDone) {
            final int[] panel = MenuController.getLayout(327680)[0];
            TextRenderer.draw(g, MenuController.menuLabels[StageScene.mode], 300, panel[2] + panel[4] / 2, 3, MenuController.textColor);
            final int[] ok = MenuController.getLayout(327680)[1];
            final int[] back = MenuController.getLayout(327681)[1];
            GameFlags.drawButton(g, ok[1], ok[2], ok[3], ok[4], "\u786e\u5b9a");
            GameFlags.drawButton(g, back[1], back[2], back[3], back[4], "\u8fd4\u56de");
        }
    }

    public static void update() {
        // 327680 is 0x50000, so the OK key (0x40000) or the left soft key (0x10000) confirms.
        if (KeyInput.pressed(327680)) {
            // Cleared so nothing else in this update sees the same press.
            KeyInput.clear();
            GameCore.startStage(StageScene.mode == 0);
        }
        else if (KeyInput.pressed(131072)) {
            KeyInput.clear();
            MenuController.resetState();
        }
    }

    /** A tap on the confirm button is the left soft key, one on the back button the right. */
    public static void handlePointer(final GameCore core, final int px, final int py) {
        final int[] ok = MenuController.getLayout(327680)[1];
        final int[] back = MenuController.getLayout(327681)[1];
        if (ImageLoader.inRect(px, py, ok[1], ok[2], ok[1] + ok[3], ok[2] + ok[4])) {
            // Taps go through keyPressed, so they take effect in the next update just like keys.
            core.keyPressed(6);
        }
        else if (ImageLoader.inRect(px, py, back[1], back[2], back[1] + back[3], back[2] + back[4])) {
            core.keyPressed(7);
        }
    }
}
