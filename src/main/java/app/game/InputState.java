/*
 * One shared static flag, enabled, with no logic of its own.
 */
package app.game;

public final class InputState {
    public static boolean enabled;
}
