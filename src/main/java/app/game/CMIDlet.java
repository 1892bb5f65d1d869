/*
 * Starts the game and ends it. startApp stores one GameCore in display, shows it and runs its loop
 * on a new thread. destroyApp stops that loop, then stops the music.
 */
package app.game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import yc.audio.AudioManager2;

public final class CMIDlet extends MIDlet {
    public static GameCore display;

    /** Shows a new game canvas and runs its loop. */
    public void startApp() {
        CMIDlet.display = new GameCore();
        Display.getDisplay(this).setCurrent(CMIDlet.display);
        new Thread(CMIDlet.display, "GameCore").start();
    }

    public void destroyApp(final boolean unconditional) {
        // display is set only in startApp, so destroyApp relies on startApp having run.
        CMIDlet.display.stop();
        AudioManager2.stopMusic();
    }
}
